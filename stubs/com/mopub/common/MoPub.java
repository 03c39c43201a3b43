/* Stand-in for the MoPub SDK, whose served build brings the old support library beside AndroidX. */
package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, Object sdkInitializationListener) {
    }
}
