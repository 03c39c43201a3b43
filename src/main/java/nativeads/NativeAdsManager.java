/*
 * Creates one NativeAdsModel for each entry of EntryData_2.nativeAdsPositionsInList and forwards
 * their callbacks to a single listener, keyed by list position. The owner sets the listener and
 * calls LoadNativeAds to start every model loading. It can then ask, per position, whether an ad
 * is ready or for that position's model, and calls onDestroy to tear every model down. Lookups
 * scan the list in order and use the first model whose position matches.
 */
package nativeads;

import EntryData.EntryData_2;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

public class NativeAdsManager {
    private static final String LOG_TAG = "NA_MANAGER_LOG_TAG";
    /**
     * One hour in milliseconds (60 × 60000 = 3,600,000); NativeAdsModel subtracts one minute from
     * it for its invalidation timer.
     */
    public static final long FACE_NATIVE_AD_VALIDITY_TIME = 60 * 60000;
    /**
     * Delay of 15,000 ms (15 s) before a model checks again whether its ad request finished or
     * must be repeated.
     */
    public static final long REFRESH_RATE_FOR_AD = 15000;
    Activity activity;
    boolean logEnabled = false;
    private ArrayList<NativeAdsModel> listOfNativeAds = new ArrayList<>();
    private NativeAdsManagerInterface nativeAdsManagerInterface = null;

    public NativeAdsManager(Activity context, boolean logEnabled) {
        this.activity = context;
        this.logEnabled = logEnabled;
        for (int i = 0; i < EntryData_2.nativeAdsPositionsInList.length; i++) {

            // Each model is created with its logging flag set to true; logEnabled only gates this
            // class's own messages.
            NativeAdsModel nativeAdsModel = new NativeAdsModel(activity, EntryData_2.nativeAdsPositionsInList[i], true);
            nativeAdsModel.setNativeAdsModelInterface(new NativeAdsModel.NativeAdsModelInterface() {
                @Override
                public void NativeAdsLoaded(int position) {
                    LogToConsole("NativeAd loaded for position--> " + position);
                    // The listener may be set after construction, so each forward checks for null
                    // at call time; load failures are not forwarded.
                    if (nativeAdsManagerInterface != null) {
                        nativeAdsManagerInterface.nativeAdLoaded(position);
                    }
                }

                @Override
                public void NativeAdFailedToLoad(int position) {

                }

                @Override
                public void NativeAdDestroyed(int position) {
                    LogToConsole("NativeAd closed for position--> " + position);
                    if (nativeAdsManagerInterface != null) {
                        nativeAdsManagerInterface.nativeAdDestroyed(position);
                    }
                }

                @Override
                public void NativeAdOpened(int position) {
                    if (nativeAdsManagerInterface != null) {
                        nativeAdsManagerInterface.NativeAdOpened(position);
                    }
                }
            });

            listOfNativeAds.add(nativeAdsModel);
        }

    }

    public void setNativeAdsManagerInterface(NativeAdsManagerInterface nativeAdsManagerInterface) {
        this.nativeAdsManagerInterface = nativeAdsManagerInterface;
    }

    /**
     * Returns null when no model was created for the position, so callers must check the result
     * before using it.
     */
    public NativeAdsModel returnNativeAdModelForPositionInList(int positionInList) {
        for (NativeAdsModel model : listOfNativeAds) {
            if (positionInList == model.getPositionInList()) {
                return model;
            }
        }
        return null;
    }

    public void onPause() {

    }

    public void onResume() {
    }

    public void onDestroy() {
        for (NativeAdsModel model : listOfNativeAds) {
            model.onDestroy();
        }
    }

    public void LoadNativeAds() {
        for (NativeAdsModel model : listOfNativeAds) {
            model.LoadNativeAd();
        }
    }


    private void LogToConsole(String message) {
        if (logEnabled) {
            Log.i(LOG_TAG, message);
        }
    }

    /**
     * Returns false both for positions with no model and for models whose ad is not loaded or has
     * timed out.
     */
    public boolean isNativeAdForPositionLoaded(int positionInList) {
        for (NativeAdsModel model : listOfNativeAds) {
            if (positionInList == model.getPositionInList()) {
                return model.isNativeAdLoaded();
            }
        }
        return false;
    }

    public interface NativeAdsManagerInterface {
        void nativeAdLoaded(int positionInList);

        void nativeAdDestroyed(int positionInList);

        void NativeAdOpened(int positionInList);
    }
}
