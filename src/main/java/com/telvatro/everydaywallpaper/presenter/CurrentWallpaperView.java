/*
 * Favorites screen contract: FavoritesPresenter loads the current wallpaper entry, and the
 * callback shows the favorites list or an empty state.
 */
package com.telvatro.everydaywallpaper.presenter;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;

import java.util.List;

public interface CurrentWallpaperView extends WallpaperSource {
    void loadCurrentWallpaper();

    interface CurrentWallpaperCallback extends WallpaperSourceView {
        void showEmptyFavorites();
        void showFavorites(List<? extends EverydayImage> favImages);
    }
}
