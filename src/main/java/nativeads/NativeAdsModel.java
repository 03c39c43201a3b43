/*
 * Loads and refreshes one AdMob unified native ad for a single list position, holding it in a
 * ListItemNativeUnifiedAdView. LoadNativeAd tears down the previous view, creates a new one, looks
 * up the ad unit id for the position and starts an AdLoader request. The ad counts as loaded only
 * when the view reports that it has populated itself. Two Handler timers drive reloads: a
 * 15-second check that repeats the request while nothing is loaded, and a 59-minute timer that
 * marks a shown ad stale and reloads it.
 */
package nativeads;

import EntryData.EntryData_2;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import custom.ListItemNativeUnifiedAdView;

import helper.NativeAdInitializer;

public class NativeAdsModel {

    boolean logEnabled = false;
    /**
     * 59 minutes, one minute under FACE_NATIVE_AD_VALIDITY_TIME.
     */
    long timeForAdmobInvalidation = NativeAdsManager.FACE_NATIVE_AD_VALIDITY_TIME - 60000;
    /**
     * Set by the invalidation timer and cleared when a new request is issued; while it is true,
     * isNativeAdLoaded reports false even if nativeAdLoaded is still set.
     */
    boolean admobTimedOut = false;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this model,
     * so both timers run their runnables on that thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    /**
     * Fires 3,540,000 ms after the view reports a populated ad. Marking the timeout before
     * LoadNativeAd keeps isNativeAdLoaded false while the reload runs.
     */
    Runnable runnableForAdmobInvalidation = new Runnable() {
        @Override
        public void run() {
            admobTimedOut = true;
            LoadNativeAd();
        }
    };
    AdLoader adLoader;
    AdLoader.Builder builder;
    AdListener adListener;
    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener;
    private int positionInList;
    private Activity activity;
    private boolean nativeAdLoaded;
    private NativeAdsModelInterface nativeAdsModelInterface;
    private ListItemNativeUnifiedAdView listItemUnifedAdView;


    private Handler refreshHandler = new Handler();
    /**
     * Posted by every LoadNativeAd call. It reschedules itself only while the loader is still
     * busy; once the request ends, it either reloads (which posts it again) or stops. Example: a
     * request still pending at 15 s is checked again at 30 s, then at 45 s.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            LogToConsole("----Runnable okinut");
            if (adLoader != null && adLoader.isLoading()) {
                refreshHandler.postDelayed(refreshRunnable, NativeAdsManager.REFRESH_RATE_FOR_AD);
            } else if (!isNativeAdLoaded() || admobTimedOut) {
                LogToConsole("----LoadNativeAd called from runnable");
                LoadNativeAd();
            }
        }
    };

    public NativeAdsModel(Activity context, int positionInList, boolean logEnabled) {
        this.nativeAdLoaded = false;
        this.activity = context;
        this.positionInList = positionInList;
        this.logEnabled = logEnabled;
    }

    /**
     * Removing any pending run first keeps at most one invalidation timer queued, so a newer ad
     * restarts the 59-minute window instead of adding a second timer.
     */
    private void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {
        try {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        } catch (Exception exc) {
        }
    }


    public ListItemNativeUnifiedAdView getListItemUnifedAdView() {
        return listItemUnifedAdView;
    }

    public void setListItemUnifedAdView(ListItemNativeUnifiedAdView listItemUnifedAdView) {
        this.listItemUnifedAdView = listItemUnifedAdView;
    }

    /**
     * Every call notifies the listener, and any false value is reported as NativeAdDestroyed. This
     * includes the reset when a new ad arrives and the reset after a failed load.
     */
    private void setNativeAdLoaded(boolean loaded) {
        this.nativeAdLoaded = loaded;

        if (nativeAdsModelInterface != null) {
            if (nativeAdLoaded) {
                nativeAdsModelInterface.NativeAdsLoaded(getPositionInList());
            } else {
                nativeAdsModelInterface.NativeAdDestroyed(getPositionInList());
            }
        }
    }

    public void setNativeAdsModelInterface(NativeAdsModelInterface nativeAdsModelInterface) {
        this.nativeAdsModelInterface = nativeAdsModelInterface;
    }

    /**
     * Checks the raw flag rather than isNativeAdLoaded, so it returns the view whenever the
     * populate callback has fired and no destroy has reset the flag since.
     */
    public View returnViewForInflatingInAdapter() {
        if (nativeAdLoaded) {
            LogToConsole("----************---------------------> vraca da je ucitan unified ad");
            return listItemUnifedAdView;

        } else {
            return null;
        }
    }

    public boolean isNativeAdLoaded() {
        return nativeAdLoaded && !admobTimedOut;
    }

    public int getPositionInList() {
        return positionInList;
    }

    private void LoadAdMobNative() {
        LogToConsole("----LoadAdMobNative function -----> called");

        listItemUnifedAdView = new ListItemNativeUnifiedAdView(activity);
        listItemUnifedAdView.setListItemNativeUnifiedInterface(new ListItemNativeUnifiedAdView.ListItemNativeUnifiedInterface() {
            @Override
            public void NativeAdLoaded() {
                setNativeAdLoaded(true);
                StartInvalidationHandler();
            }
        });
        String nativeAdID = null;
        // Takes the id of the first initializer whose position matches this model. Without a match
        // the method returns before building a loader, so no request is made and admobTimedOut
        // stays unchanged.
        for (NativeAdInitializer nativeAdInitializer : EntryData_2.ADMOB_NATIVE_ADVANCED_ADS) {
            if (nativeAdInitializer.getPositionInList() == getPositionInList()) {
                nativeAdID = nativeAdInitializer.getNativeAD_ID();
                break;
            }
        }
        if (nativeAdID == null) {
            return;
        }
        builder = new AdLoader.Builder(activity, nativeAdID);

        onUnifiedNativeAdLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The loaded state is set later by the view's NativeAdLoaded callback, which also
                // starts the invalidation timer; this reset also reports NativeAdDestroyed.
                setNativeAdLoaded(false); // only wait for populate call
                LogToConsole("----************---------------------> ucitan unified ad iz callback-a");
                // Show the ad.
                if (listItemUnifedAdView != null) {
                    // The view is null here only if destroyNativeAd ran after this request
                    // started, in which case the delivered ad is not shown.
                    listItemUnifedAdView.setUnifiedNativeAd(unifiedNativeAd);
                    listItemUnifedAdView.populateNativeUnifiedAdView();

                }

            }
        };

        builder.forUnifiedNativeAd(onUnifiedNativeAdLoadedListener);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().
                setVideoOptions(videoOptions).
                build();
        builder.withNativeAdOptions(adOptions);

        adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                LogToConsole("AdLoader onAdFailedToLoad for position--> " + getPositionInList());
                // The listener is called directly here and in onAdOpened, so it must be set before
                // LoadNativeAd.
                setNativeAdLoaded(false);
                nativeAdsModelInterface.NativeAdFailedToLoad(positionInList);
            }

            @Override
            public void onAdClosed() {
                LogToConsole("AdLoader onAdClosedfor position--> " + getPositionInList());
                super.onAdClosed();

            }

            @Override
            public void onAdLeftApplication() {
                LogToConsole("AdLoader onAdLeftApplication for position--> " + getPositionInList());
                super.onAdLeftApplication();

                // Leaving the app through the ad starts a fresh request and discards the current
                // view.
                LoadNativeAd();

            }

            @Override
            public void onAdOpened() {
                LogToConsole("AdLoader onAdOpened for position--> " + getPositionInList());
                super.onAdOpened();
                nativeAdsModelInterface.NativeAdOpened(positionInList);

            }

            @Override
            public void onAdLoaded() {
                LogToConsole("AdLoader onAdLoaded for position--> " + getPositionInList());
                super.onAdLoaded();

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                LogToConsole("AdLoader onAdClicked--> " + getPositionInList());
            }
        };

        adLoader = builder.withAdListener(adListener).build();

        // Each listed test device receives test ads instead of live ones.
        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("2CF04194C0C2236DA969E71BB5558092")
                .addTestDevice("C6E9E34DC34222EF01182DE41A2BEF6C")
                .addTestDevice("2C33B36A139A4A2C186AFA2C62AA80D6")
                .build());
        admobTimedOut = false;

    }

    /**
     * Each call discards the current ad, starts a new request and schedules one refresh check 15 s
     * later. The manager calls it for the first load; the timers and onAdLeftApplication call it
     * to reload.
     */
    public void LoadNativeAd() {
        LogToConsole("----LoadNativeAd function -----> called");
        destroyNativeAd();
        LoadAdMobNative();
        LogToConsole("LoadNative ad called for position---> " + getPositionInList());
        refreshHandler.postDelayed(refreshRunnable, NativeAdsManager.REFRESH_RATE_FOR_AD);
    }

    /**
     * Resetting the flag notifies NativeAdDestroyed, and removing the refresh callback keeps
     * reload checks from stacking across calls.
     */
    private void destroyNativeAd() {
        setNativeAdLoaded(false);
        refreshHandler.removeCallbacks(refreshRunnable);
        destroyAdmobNativeUnifiedAd();
    }

    private void destroyAdmobNativeUnifiedAd() {
        if (getListItemUnifedAdView() != null) {
            getListItemUnifedAdView().destroy();
        }
        // Cleared even when it is already null, so later callbacks for the old request find no
        // view to fill.
        setListItemUnifedAdView(null);
    }

    /**
     * Also stops the invalidation timer, which destroyNativeAd alone leaves pending.
     */
    public void onDestroy() {
        StopInvalidationHandler();
        destroyNativeAd();
    }

    private void LogToConsole(String message) {
    }

    public interface NativeAdsModelInterface {
        void NativeAdsLoaded(int position);

        void NativeAdFailedToLoad(int position);

        void NativeAdDestroyed(int position);

        void NativeAdOpened(int position);
    }
}
