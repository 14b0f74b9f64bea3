/*
 * Caches Unsplash data in memory and in preferences, and tracks when it was last saved.
 * getUnsplashData loads from preferences only while the cache is null, so it can return null when
 * nothing was ever stored. saveUnsplashData stamps the time, replaces the cached object and
 * persists it.
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;

import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;

/**
 * Class for reading and writing the unsplash data
 */
public class UnsplashCache {

    private static UnsplashImageData unsplashData;

    public static UnsplashImageData getUnsplashData() {
        if (unsplashData == null) {
            Context context = AppController.getInstance();
            unsplashData = AppPreferences.getUnsplashData(context);
        }
        return unsplashData;
    }


    public static boolean isUnsplashDataStale() {
        // 1000 * 60 * 60 is 3600000 ms, or one hour. It is stale when more time than that has
        // passed since the last save.
        return System.currentTimeMillis() - AppPreferences.getLastUnsplashTime() > 1000 * 60 * 60;
    }

    public static void saveUnsplashData(UnsplashImageData data) {
        // The time is stamped even when data is null, so isUnsplashDataStale reads fresh for the
        // next hour either way.
        AppPreferences.saveLastUnsplashTime();
        unsplashData = data;
        Context context = AppController.getInstance();
        AppPreferences.saveUnsplashData(context, data);
    }
}
