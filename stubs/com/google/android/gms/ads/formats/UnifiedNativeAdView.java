/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a test-ad SDK with no network. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Once an ad is set, a tap on its headline, body or call to action opens it.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setNativeAd(final UnifiedNativeAd unifiedNativeAd) {
        OnClickListener open = new OnClickListener() {
            @Override
            public void onClick(View view) {
                unifiedNativeAd.open();
            }
        };
        for (View view : new View[]{headlineView, bodyView, callToActionView}) {
            if (view != null) {
                view.setOnClickListener(open);
            }
        }
    }
}
