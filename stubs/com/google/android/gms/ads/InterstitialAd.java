/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a test-ad SDK with no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * show() reports the ad opened, then closed as soon as the main thread is free.
 */
public class InterstitialAd {
    private Context context;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = false;
        MobileAds.deliver(context, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        adListener.onAdOpened();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
