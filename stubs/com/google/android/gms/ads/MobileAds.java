/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a test-ad SDK with no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /**
     * How long a test ad takes to arrive.
     */
    static final long LOAD_TIME = 1000;

    public static void initialize(Context context, String appId) {
    }

    /**
     * Runs loaded on the main thread once the ad has arrived, or failed when there is no network.
     */
    static void deliver(final Context context, final Runnable loaded, final Runnable failed) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    loaded.run();
                } else {
                    failed.run();
                }
            }
        }, LOAD_TIME);
    }
}
