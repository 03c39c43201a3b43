/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a test-ad SDK with no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: once loaded it shows a plain "Test ad" bar.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real banner, this stub fetches nothing: after the delay it adds a fixed "Test ad"
     * label, and setAdSize and setAdUnitId are ignored.
     */
    public void loadAd(AdRequest adRequest) {
        MobileAds.deliver(getContext(), new Runnable() {
            @Override
            public void run() {
                if (getChildCount() == 0) {
                    TextView label = new TextView(getContext());
                    label.setText("Test ad");
                    label.setGravity(Gravity.CENTER);
                    label.setTextColor(Color.BLACK);
                    label.setBackgroundColor(Color.rgb(255, 235, 59));
                    addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
                }
                adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public void destroy() {
    }
}
