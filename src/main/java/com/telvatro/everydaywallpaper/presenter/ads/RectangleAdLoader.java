package com.telvatro.everydaywallpaper.presenter.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telvatro.everydaywallpaper.presenter.AdCache;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;

/**
 * Loads the 250 dp rectangles that fill the ad rows of the home feed, favourites, search and
 * support lists. Loaded rectangles also go into the shared pool (AdCache.takeCachedAd).
 */
public class RectangleAdLoader extends AdCache {

    private static RectangleAdLoader instance;

    /**
     * Created on the first call, on the main thread (SplashActivity), and reused afterwards.
     */
    public static RectangleAdLoader getInstance() {
        if (instance == null) {
            instance = new RectangleAdLoader();
        }
        return instance;
    }

    @Override
    protected void loadAdFromNetwork(String adUnitId, AdCallback callback) {
        final AdView adView = new AdView(context, adUnitId, AdSize.RECTANGLE_HEIGHT_250);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adView.destroy();
                callback.onFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CachedAdView cachedAdView = new CachedAdView(adView);
                // Flagged two seconds after it is on screen; a flagged ad leaves the pool and its
                // row asks for a new one on the next stale resume.
                cachedAdView.setReadyDelayed(true);
                notifyLoaded(adUnitId, cachedAdView, callback);
            }
        });
        adView.loadAd();
    }

    @Override
    protected String getAdUnitId() {
        return "YOUR_RECTANGLE_PLACEMENT_ID";
    }
}
