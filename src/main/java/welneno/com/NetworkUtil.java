/*
 * Static helper that reduces the system's active network to one int: its ConnectivityManager type,
 * or a sentinel when nothing is connected.
 */
package welneno.com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network is active.
 */
public class NetworkUtil {

    /**
     * -1 lies outside the non-negative ConnectivityManager type constants, so it cannot be
     * mistaken for a real type.
     */
    public static final int TYPE_NOT_CONNECTED = -1;

    /**
     * The active network's type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or
     * TYPE_NOT_CONNECTED when none is connected.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (activeNetwork != null && activeNetwork.isConnected())
            return activeNetwork.getType();
        return TYPE_NOT_CONNECTED;
    }
}
