/*
 * Builds the favorites list from DatabaseManager, puts a rank-6 "Current Wallpaper" entry at its
 * front, and shows it through the callback. A size of 1 afterwards means only that entry exists,
 * so the empty state is shown as well.
 */
package com.telvatro.everydaywallpaper.presenter.source;

import com.telvatro.everydaywallpaper.dataobject.FavImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.CurrentWallpaperView;
import com.telvatro.everydaywallpaper.presenter.WallpaperSourceImpl;

import java.util.List;

public class FavoritesPresenter extends WallpaperSourceImpl implements CurrentWallpaperView {

    private final CurrentWallpaperCallback favoritesCallback;

    public FavoritesPresenter(CurrentWallpaperCallback view) {
        super(view);
        this.favoritesCallback = view;
    }

    @Override
    public void loadCurrentWallpaper() {
        List<FavImage> images = DatabaseManager.getInstance().getFavImages();
        FavImage.Builder current = new FavImage.Builder();
        current.setTitle("Current Wallpaper");
        current.setRank(6);
        // Inserts into the list the database returned, so that list must allow add.
        images.add(0, current.build());
        favoritesCallback.showFavorites(images);
        // showFavorites has already run, so the header entry is shown even when there are no
        // favorites.
        if (images.size() == 1) {
            favoritesCallback.showEmptyFavorites();
        }
    }
}
