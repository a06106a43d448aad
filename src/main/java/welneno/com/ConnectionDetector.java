/*
 * Reports whether the device's active network is Wi-Fi or mobile data, using the system
 * ConnectivityManager from the context given at construction.
 */
package welneno.com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
 
    private Context _context;
 
    public ConnectionDetector(Context context){
        this._context = context;
    }
 
    /**
     * Checks whether the active network is Wi-Fi or mobile
     * **/
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = 
                             (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
          if (connectivity != null)
          {
              NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
              // When there is no active network this is null, and any other network type, such as
              // Ethernet or Bluetooth, also falls through to false.
              if (activeNetwork != null
                      && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                              || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE))
              {
                  return true;
              }
       
          }
          return false;
    }
}
