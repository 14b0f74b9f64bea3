/*
 * Lazily created singleton AdCache whose ads bypass the shared static list, because shouldCache
 * returns false. Its ads reach only the caller's listener or the instance's held slot.
 * FallbackInterstitialAdCache reuses it with another ad unit id.
 */
package com.telvatro.everydaywallpaper.presenter;

public class InterstitialAdCache extends AdCache
{

    private static InterstitialAdCache instance;

    public static InterstitialAdCache getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCache();
        }
        return instance;
    }

    @Override
    public void loadAdFromNetwork(String adUnitId, AdCallback callback) {
    }

    public void recordImpression(int offset) {
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }

    @Override
    protected String getAdUnitId() {
        return "YOUR_AD_UNIT_ID";
    }
}
