/*
 * Subclasses supply only the size; creating the view, failure cleanup and wrapping happen here,
 * and the result reaches callers through the AdCache callback.
 */
package com.telvatro.everydaywallpaper.presenter.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telvatro.everydaywallpaper.presenter.AdCache;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;

/**
 * Loads one ad view of the loader's size through the ad SDK and hands it on wrapped in a
 * CachedAdView.
 */
abstract class AdViewLoader extends AdCache {

    protected abstract AdSize getAdSize();

    @Override
    protected void loadAdFromNetwork(String adUnitId, AdCallback callback) {
        // context is inherited from AdCache; every load creates a new view.
        final AdView adView = new AdView(context, adUnitId, getAdSize());
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed view is destroyed before failure is reported, so it is not kept.
                adView.destroy();
                callback.onFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CachedAdView cachedAdView = new CachedAdView(adView);
                // Flagged two seconds after it is on screen, when it counts as seen.
                cachedAdView.setReadyDelayed(true);
                notifyLoaded(adUnitId, cachedAdView, callback);
            }
        });
        // The listener is attached before loading so no result is missed.
        adView.loadAd();
    }
}
