/*
 * Contract for presenters that mix ad placeholders into image lists. insertAds, populate and
 * populateDefault edit a list and a position-to-ad map, shuffle realigns placeholders to grid
 * rows, and loadAd or loadFallbackAd deliver ads through a LoadListener. WallpaperSourceView
 * supplies column count and offset.
 */
package com.telvatro.everydaywallpaper.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.telvatro.everydaywallpaper.base.ScreenHost;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;

import java.util.List;

public interface WallpaperSource
{
    interface WallpaperSourceView extends ScreenHost
    {
        void refresh();
        int getOffset();
        int getColumnCount();
        void loadAds();
    }

    CachedAdView loadAd(int position, AdCache.LoadListener listener);

    void populate(Context context, SparseArray<CachedAdView> adViewMap, List<EverydayImage> list);

    boolean shuffle(List<EverydayImage> list);

    CachedAdView loadFallbackAd(int position, AdCache.LoadListener listener);

    void insertAds(Context context, int position, SparseArray<CachedAdView> adViewMap, List<EverydayImage> list);

    void populateDefault(Context context, SparseArray<CachedAdView> adViewMap, List<EverydayImage> list);
}
