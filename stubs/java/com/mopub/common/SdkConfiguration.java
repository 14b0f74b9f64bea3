// Stand-in for MoPub's SDK configuration (com.mopub.common.SdkConfiguration): built from the ad
// unit id; only the members the app calls.
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        /**
         * The ad unit id is ignored.
         */
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
