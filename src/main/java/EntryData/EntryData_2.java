/*
 * Static tables for the main list's native ads: the slot positions, and for each slot an
 * initializer that pairs the same position with an ad unit id.
 */
package EntryData;

import helper.NativeAdInitializer;

public class EntryData_2 {
    /**
     * Ascending list positions of the native ad slots.
     */
    public static final int[] nativeAdsPositionsInList = {2, 7};

    public static final NativeAdInitializer[] ADMOB_NATIVE_ADVANCED_ADS = {
            new NativeAdInitializer(2, "YOUR_ADMOB_NATIVE_AD_UNIT_ID_1"),
            new NativeAdInitializer(7, "YOUR_ADMOB_NATIVE_AD_UNIT_ID_2")
    };
}
