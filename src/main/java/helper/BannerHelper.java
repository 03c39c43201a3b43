/*
 * Creates an AdMob smart banner, loads it and, once it loads, places it as the only child of a
 * given container view. Loading starts in the constructor, and each load schedules a check after
 * REFRESH_RATE_FOR_AD milliseconds that starts a new load only while the banner is still not
 * loaded. The bannerLoaded flag is shared between the listener that sets it and the runnable that
 * reads it. onDestroy cancels the pending check and destroys the current ad view.
 */
package helper;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerHelper {


    private AdView adMobbannerView;
    private Activity activityInstance = null;
    private final String LOG_TAG = "banner_helper_log";
    private boolean logEnabled = false;
    ViewGroup parrentViewForBanner = null;

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public void setBannerLoaded(boolean bannerLoaded) {
        this.bannerLoaded = bannerLoaded;
    }

    private boolean bannerLoaded;
    /**
     * Delay in milliseconds before the retry check runs: 10000 ms is 10 seconds.
     */
    public final static long REFRESH_RATE_FOR_AD = 10000 ;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this helper, and the retry runs on that thread too.
     */
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            // A loaded banner stays as it is; only a banner still not loaded ten seconds after its
            // request is replaced.
            if(!isBannerLoaded() )
            loadBanner();
        }
    };


    public BannerHelper(Activity activityInstance, ViewGroup parrentViewForBanner, boolean logEnabled) {
        LogToConsole("----> Banner helper initialized");
        this.activityInstance = activityInstance;
        this.parrentViewForBanner = parrentViewForBanner;
        this.logEnabled = logEnabled;
        loadBanner();

    }


    private void loadBanner() {
        LogToConsole("load banner called");
        // Cleared first so the retry check treats the new request as pending until onAdLoaded sets
        // it again.
        setBannerLoaded(false);
        // The previous view is destroyed before it is replaced, so only one AdView from this
        // helper is alive at a time.
        if (adMobbannerView != null) {
            adMobbannerView.destroy();
        }
        adMobbannerView = new AdView(activityInstance);
        adMobbannerView.setAdSize(AdSize.SMART_BANNER);
        adMobbannerView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

        if (activityInstance != null && parrentViewForBanner != null) {

            if (!((parrentViewForBanner) instanceof ViewGroup)) {
                LogToConsole("parrentViewForBanner must be instance of view group");
                return;
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            // Captured in a final local so the listener places the view it was attached to, even
            // after adMobbannerView is reassigned by a later load.
            final AdView loadedBannerView = adMobbannerView;
            adMobbannerView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int i) {
                    LogToConsole("AdmobBannerFailedToLoad");

                }

                @Override
                public void onAdLoaded() {
                    LogToConsole("AdmobBannerLoaded");


                    // Detaches the view from any earlier parent before it is added, since a view
                    // can have only one parent.
                    try {
                        ((ViewGroup) loadedBannerView.getParent()).removeView(loadedBannerView);
                        parrentViewForBanner.removeAllViews();
                    }
                    catch (Exception e)
                    {}

                    try {
                        parrentViewForBanner.removeAllViews();
                    }
                    catch (Exception e)
                    {}

                    if(parrentViewForBanner.getChildCount()==0) {
                        LogToConsole("adMobbannerView aded");
                        parrentViewForBanner.addView(loadedBannerView);
                    }

                    setBannerLoaded(true);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });

            adMobbannerView.loadAd(adRequest);
            // Removing any queued check before posting keeps at most one retry pending, even when
            // loadBanner runs again.
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.postDelayed(refreshRunnable, REFRESH_RATE_FOR_AD);
        } else {
            LogToConsole("Activity or view for banner are null");
        }

    }




    public void onDestroy() {
        refreshHandler.removeCallbacks(refreshRunnable);
        if (adMobbannerView != null) {
            adMobbannerView.destroy();
        }
    }

    private void LogToConsole(String text) {


        if (logEnabled) {
            Log.w(LOG_TAG, text);
        }
    }


}
