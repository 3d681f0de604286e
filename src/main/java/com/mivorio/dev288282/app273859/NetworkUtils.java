package com.mivorio.dev288282.app273859;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks over the platform's ConnectivityManager.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether the active network is connected; asks through the running application. */
    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(ActivityThread.currentApplication());
        return info != null && info.isConnected();
    }

    /** Whether the active network is a connected Wi-Fi network. */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
