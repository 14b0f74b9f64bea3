// Stand-in for MoPub's error codes (com.mopub.mobileads.MoPubErrorCode): the codes a load can
// report.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_INVALID_STATE,
    UNSPECIFIED
}
