/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a test-ad SDK with no network. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Hands over one native test ad per request: a headline, a body and a call to action, no icon and
 * no video.
 */
public class AdLoader {
    private Builder builder;
    private boolean loading = false;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike the real SDK, which requests an ad from the network, this stub ignores the request
     * and the ad unit id. After MobileAds.deliver's delay it hands over one fixed test ad, or a
     * network error when offline.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        MobileAds.deliver(builder.context, new Runnable() {
            @Override
            public void run() {
                loading = false;
                builder.onUnifiedNativeAdLoadedListener.onUnifiedNativeAdLoaded(
                        new UnifiedNativeAd("Test native ad", "A native test ad with a headline, a body and a call to action.", "Open", builder.adListener));
                builder.adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                loading = false;
                builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private Context context;
        private String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.onUnifiedNativeAdLoadedListener = listener;
            return this;
        }

        /**
         * The options are ignored here, while the real builder applies them.
         */
        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
