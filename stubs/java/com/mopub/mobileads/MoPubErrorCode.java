// Stand-in for MoPub's error codes (com.mopub.mobileads.MoPubErrorCode): the one the stand-in
// interstitial reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_INVALID_STATE
}
