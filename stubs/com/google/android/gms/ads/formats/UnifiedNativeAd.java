/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a test-ad SDK with no network. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private String headline;
    private String body;
    private String callToAction;
    private AdListener adListener;
    private VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline, String body, String callToAction, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * A tap on the ad: it is reported clicked, then opened.
     */
    void open() {
        adListener.onAdClicked();
        adListener.onAdOpened();
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
