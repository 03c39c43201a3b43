/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a test-ad SDK with no network. */
package com.google.android.gms.ads;

/**
 * The controller of an ad with no video.
 */
public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
