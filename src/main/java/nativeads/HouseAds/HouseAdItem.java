/*
 * Immutable value: the constructor sets all five fields, and there are only getters.
 * HouseAdsManager builds these items and opens getAppUrl when one is tapped.
 */
package nativeads.HouseAds;

/**
 * One of the app's own ads: what HoseAdCustomView shows and the store address a tap opens.
 */
public class HouseAdItem {
    private String appTitle;
    private String appDescription;
    private String callToAction;
    /**
     * A drawable resource id; HouseAdsManager passes one from R.drawable.
     */
    private int appIconRID;
    private String appUrl;

    public HouseAdItem(String appTitle, String appDescription, String callToAction, int appIconRID, String appUrl) {
        this.appTitle = appTitle;
        this.appDescription = appDescription;
        this.callToAction = callToAction;
        this.appIconRID = appIconRID;
        this.appUrl = appUrl;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public int getAppIconRID() {
        return appIconRID;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
