package com.telvatro.everydaywallpaper.presenter.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telvatro.everydaywallpaper.presenter.AdCache;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;

/**
 * Loads the 50 dp banner shown at the foot of the home and detail screens. Banners stay out of the
 * shared pool, so list slots never take a banner.
 */
public class BannerAdLoader extends AdCache {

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
    protected void loadAdFromNetwork(String adUnitId, AdCallback callback) {
        final AdView adView = new AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adView.destroy();
                callback.onFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CachedAdView cachedAdView = new CachedAdView(adView);
                // Counted as seen two seconds after the banner is on screen.
                cachedAdView.setReadyDelayed(true);
                notifyLoaded(adUnitId, cachedAdView, callback);
            }
        });
        adView.loadAd();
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
