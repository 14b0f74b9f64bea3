package com.telvatro.everydaywallpaper.presenter.ads;

import com.facebook.ads.AdSize;

/**
 * Loads the 50 dp banner shown at the foot of the home and detail screens. Banners stay out of the
 * shared pool, so list slots never take a banner.
 */
public class BannerAdLoader extends AdViewLoader {

    private static BannerAdLoader instance;

    public static BannerAdLoader getInstance() {
        if (instance == null) {
            instance = new BannerAdLoader();
        }
        return instance;
    }

    /**
     * Prefetches one banner, which the next request gets without waiting.
     */
    public void load() {
        preload();
    }

    public void requestAd(LoadListener listener) {
        loadWithListener(listener);
    }

    public void loadAd(LoadListener listener, FailureListener failureListener) {
        loadWithCallbacks(listener, failureListener);
    }

    /**
     * Drops the held banner, so the next load fetches a fresh one.
     */
    public void reset() {
        cachedAd = null;
    }

    @Override
    protected AdSize getAdSize() {
        return AdSize.BANNER_HEIGHT_50;
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }

    @Override
    protected String getAdUnitId() {
        return "YOUR_BANNER_PLACEMENT_ID";
    }
}
