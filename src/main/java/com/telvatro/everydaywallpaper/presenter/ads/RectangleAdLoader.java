package com.telvatro.everydaywallpaper.presenter.ads;

import com.facebook.ads.AdSize;

/**
 * Loads the 250 dp rectangles that fill the ad rows of the home feed, favourites, search and
 * support lists. Loaded rectangles also go into the shared pool (AdCache.takeCachedAd).
 */
public class RectangleAdLoader extends AdViewLoader {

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
    protected AdSize getAdSize() {
        return AdSize.RECTANGLE_HEIGHT_250;
    }

    @Override
    protected String getAdUnitId() {
        return "YOUR_RECTANGLE_PLACEMENT_ID";
    }
}
