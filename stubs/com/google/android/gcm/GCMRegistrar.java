/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry here serves; Google's push
 * service is not rebuilt. The device and manifest checks let the app run, and a registration keeps
 * a new id in the app's SharedPreferences at once.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * Accepts every device, whereas the library's checkDevice throws UnsupportedOperationException
     * on a device without GCM support.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /** The kept registration id, "" when there is none. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /** Keeps a new registration id for these senders. */
    public static void register(Context context, String... senderIds) {
        String regId = String.join(",", senderIds) + ":" + UUID.randomUUID();
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
