/* Stand-in for the MoPub SDK, whose served build brings the old support library beside AndroidX. */
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
