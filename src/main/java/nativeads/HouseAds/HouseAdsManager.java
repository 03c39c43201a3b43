package nativeads.HouseAds;

import android.app.Activity;

import java.util.ArrayList;

import helper.Utils;

import lanbenix.wallpapersnewtemplate.R;

/**
 * Hands out the app's own house ads for list slots that have no native ad and remembers which
 * slots show one.
 */
public class HouseAdsManager {

    private Activity activity;
    private ArrayList<HouseAdItem> houseAds = new ArrayList<>();
    private ArrayList<Integer> markedPositions = new ArrayList<>();
    private HouseAdsManagerInterface houseAdsManagerInterface = null;

    public HouseAdsManager(Activity activity) {
        this.activity = activity;
        houseAds.add(new HouseAdItem("More wallpapers", "New backgrounds for your phone every week", "Install",
                R.drawable.house_ad_icon, "https://play.google.com/store/apps/details?id=com.example.morewallpapers"));
    }

    public void setHouseAdsManagerInterface(HouseAdsManagerInterface houseAdsManagerInterface) {
        this.houseAdsManagerInterface = houseAdsManagerInterface;
    }

    /**
     * Marks the slot as showing a house ad and returns the ad for it.
     */
    public HouseAdItem ReturnHouseAdForPosition(int position) {
        if (!markedPositions.contains(position)) {
            markedPositions.add(position);
        }
        return houseAds.get(position % houseAds.size());
    }

    /**
     * Drops the slot's mark once its native ad has loaded; the listener hears of it only when a
     * mark was there.
     */
    public void UnMarkAdForPosition(int position) {
        if (markedPositions.remove(Integer.valueOf(position)) && houseAdsManagerInterface != null) {
            houseAdsManagerInterface.loadedStateChanged();
        }
    }

    public void HouseAdClicked(HouseAdItem houseAdItem) {
        Utils.OpenUrl(activity, houseAdItem.getAppUrl());
    }

    public interface HouseAdsManagerInterface {
        void loadedStateChanged();
    }
}
