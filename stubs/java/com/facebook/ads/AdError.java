// Stand-in for Facebook Audience Network's load error (com.facebook.ads.AdError).
package com.facebook.ads;

public class AdError {
    /**
     * Both arguments are discarded. The real AdError returns them through getErrorCode and
     * getErrorMessage.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
