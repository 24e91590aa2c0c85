/*
 * Answers whether the active network is connected, through the system ConnectivityManager; a
 * missing manager or no active network gives false.
 */
package com.evrerel.flagship.widgets.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is on a network now.
 */
public final class Connectivity {

    private Connectivity() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
