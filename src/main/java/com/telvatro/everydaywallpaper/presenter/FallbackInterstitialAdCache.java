/*
 * Lazily created singleton InterstitialAdCache that differs from its parent only in the ad unit id
 * it returns; later calls reuse the first instance.
 */
package com.telvatro.everydaywallpaper.presenter;

public class FallbackInterstitialAdCache extends InterstitialAdCache {

    private static FallbackInterstitialAdCache fallbackInstance;

    public static FallbackInterstitialAdCache getFallbackInstance() {
        if (fallbackInstance == null) {
            fallbackInstance = new FallbackInterstitialAdCache();
        }
        return fallbackInstance;
    }

    @Override
    protected String getAdUnitId() {
        return "YOUR_FALLBACK_AD_UNIT_ID";
    }
}
