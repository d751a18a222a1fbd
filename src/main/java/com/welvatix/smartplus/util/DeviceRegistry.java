package com.welvatix.smartplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the licence check whether this device can reach the licence server now, so that the
 * online refresh of an expired licence is only started when it can run.
 */
public class DeviceRegistry {
    private final Context context;

    public DeviceRegistry(Context context) {
        this.context = context;
    }

    public boolean isRegistered() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
