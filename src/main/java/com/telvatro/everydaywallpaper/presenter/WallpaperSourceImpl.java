/*
 * Inserts placeholder Photo entries of rank 1 into a wallpaper list so ads can fill grid cells,
 * and realigns such entries to row boundaries. insertAds records an impression offset and places
 * an intro placeholder at index 1, mapped to an ad from AdCache's shared list. It then spaces
 * further placeholders every six grid rows. populateDefault instead replaces the list with a title
 * entry and four placeholders. Ad requests go through RectangleAdLoader, return null and deliver
 * the ad only via the listener.
 */
package com.telvatro.everydaywallpaper.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.telvatro.everydaywallpaper.base.LoadingHelper;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.presenter.ads.RectangleAdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperSourceImpl extends LoadingHelper implements WallpaperSource
{

    private final WallpaperSourceView view;

    public WallpaperSourceImpl(WallpaperSourceView view)
    {
        super(view);
        this.view = view;
    }

    // Inserts a placeholder photo every `interval` rows after introOffset; only the original items are scanned.
    private void insertSpacers(int introOffset, List<EverydayImage> items, int interval) {
        // Rows are counted as groups of columnCount gallery cells; clamping to 1 keeps the modulo
        // and division below from dividing by zero.
        int effectiveInterval = view.getColumnCount();
        if (effectiveInterval < 1) {
            effectiveInterval = 1;
        }
        // The size is fixed before any insertion, so indices past the original length are never
        // visited even as the list grows.
        int size = items.size();
        int galleryCount = 0;
        int insertedCount = 0;
        for (int position = 0; position < size; position++) {
            // Inserts at a row start past introOffset when rows seen plus placeholders so far form
            // a positive multiple of interval. With one column and a placeholder already at index
            // 1, placeholders land at index 6 (5 + 1 = 6) and index 12 (10 + 2 = 12).
            boolean shouldInsert = galleryCount % effectiveInterval == 0 && position > introOffset && (galleryCount / effectiveInterval + insertedCount) > 0 && (galleryCount / effectiveInterval + insertedCount) % interval == 0;
            if (shouldInsert) {
                Photo spacer = new Photo();
                spacer.setPosition(position);
                spacer.setRank(1);
                items.add(position, spacer);
                insertedCount++;
                // Skipping the switch means the new placeholder is counted once through
                // insertedCount, and the next pass examines the original item that was shifted
                // right.
                continue;
            }
            // Rank 0 is a gallery cell; ranks 1, 5, 6 and 12 each count as one placeholder row,
            // the same set shuffle treats as movable; other ranks count toward neither.
            switch (items.get(position).getRank()) {
                case 0:
                    galleryCount++;
                    continue;
                case 1:
                case 5:
                case 6:
                case 12:
                    insertedCount++;
                    continue;
            }
        }
    }
    private CachedAdView requestPrimaryAd(int rotation, AdCache.LoadListener listener) {
        // The ad arrives only through the listener; without a listener nothing is requested.
        if (listener != null) {
            RectangleAdLoader.getInstance().loadWithListener(listener);
        }
        return null;
    }

    private CachedAdView requestSecondaryAd(int rotation, AdCache.LoadListener listener) {
        if (listener != null) {
            RectangleAdLoader.getInstance().loadWithListener(listener);
        }
        return null;
    }

    private void insertIntroPhoto(int introOffset, SparseArray<CachedAdView> adMap, List<EverydayImage> items) {
        // Applies only when introOffset is 1 and the list has more than three items; the mapped ad
        // is null when the shared list is empty after purging.
        if (introOffset == 1 && items.size() > 3) {
            Photo spacer = new Photo();
            spacer.setPosition(introOffset);
            spacer.setRank(1);
            adMap.put(introOffset, AdCache.takeCachedAd());
            items.add(introOffset, spacer);
        }
    }

    @Override
    public CachedAdView loadAd(int position, AdCache.LoadListener listener) {
        // Rotation cycles 0, 1, 2 every six positions. For example, position 20 gives 20 / 6 = 3 and
        // 3 % 3 = 0.
        return requestPrimaryAd((position / 6) % 3, listener);
    }

    @Override
    public void populate(Context context, SparseArray<CachedAdView> adViewMap, List<EverydayImage> items) {
        // Always uses intro offset 1, so insertIntroPhoto can act.
        insertAds(context, 1, adViewMap, items);
    }

    // Moves each non-gallery item forward so it lines up with a row boundary of the grid.
    @Override
    public boolean shuffle(List<EverydayImage> items) {
        int interval = view.getColumnCount();
        // One column, or a non-positive count, needs no alignment: returns false without
        // refreshing.
        if (interval <= 1) {
            return false;
        }
        List<Integer> spacerIndices = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int rank = items.get(i).getRank();
            if (rank == 1 || rank == 12 || rank == 5 || rank == 6) {
                spacerIndices.add(i);
            }
        }
        boolean moved = false;
        for (int i = 0; i < spacerIndices.size(); i++) {
            int spacerPos = spacerIndices.get(i);
            // Assumes each earlier placeholder fills a whole row, adding interval - 1 extra cells.
            // With two columns, a placeholder at 3 gives 3 % 2 = 1 and swaps with 4. A second at 8
            // gives (8 + 1) % 2 = 1 and swaps with 9.
            int spacersBefore = (interval - 1) * i;
            if ((spacerPos + spacersBefore) % interval != 0) {
                int target = spacerPos + (interval - ((spacerPos + spacersBefore) % interval));
                // A target past the end leaves the placeholder where it is.
                if (target < items.size()) {
                    Collections.swap(items, spacerPos, target);
                    moved = true;
                }
            }
        }
        if (moved) {
            view.refresh();
        }
        return moved;
    }

    @Override
    public CachedAdView loadFallbackAd(int introOffset, AdCache.LoadListener listener) {
        return requestSecondaryAd(introOffset % 3, listener);
    }

    @Override
    public void insertAds(Context context, int introOffset, SparseArray<CachedAdView> adMap, List<EverydayImage> items) {
        // Without a context the list and the map are left untouched.
        if (context == null) {
            return;
        }
        InterstitialAdCache.getInstance().recordImpression(view.getOffset());
        // The intro placeholder goes in first, so insertSpacers counts it through its rank-1 case,
        // and the position > introOffset test keeps a new placeholder out of its slot.
        insertIntroPhoto(introOffset, adMap, items);
        insertSpacers(introOffset, items, 6);
    }

    @Override
    public void populateDefault(Context context, SparseArray<CachedAdView> adViewMap, List<EverydayImage> items) {
        FallbackInterstitialAdCache.getFallbackInstance().recordImpression(view.getOffset());
        // The list always ends with five entries: a rank-7 title at index 0 and rank-1
        // placeholders at indices 1 to 4; adViewMap is not changed.
        items.clear();
        Photo title = new Photo();
        title.setRank(7);
        items.add(title);
        for (int i = 1; i < 5; i++) {
            Photo ad = new Photo();
            ad.setPosition(i);
            ad.setRank(1);
            items.add(ad);
        }
    }

    protected void refreshAds() {
        // Hook for subclasses; HistoryPresenter calls it after showing a non-empty album.
        view.loadAds();
    }
}
