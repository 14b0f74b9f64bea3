/*
 * Loads or deletes albums through the DatabaseManager singleton, treating the name
 * xxxWallHistoryxxx, in any letter case, as the wallpaper history rather than a stored album.
 */
package com.telvatro.everydaywallpaper.presenter.source;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.HistoryView;

import java.util.List;

public class HistoryPresenter extends WallpaperListPresenter implements HistoryView {

    private final DatabaseManager database;
    private final HistoryViewCallback historyCallback;

    public HistoryPresenter(HistoryViewCallback view) {
        super(view);
        this.historyCallback = view;
        database = DatabaseManager.getInstance();
    }

    @Override
    public void loadAlbum(String album) {
        List<? extends EverydayImage> images;

        // album must be non-null, since equalsIgnoreCase is called on it.
        if (album.equalsIgnoreCase("xxxWallHistoryxxx")){
            images = database.getHistoryImages();
        }else {
            images = database.getAlbum(album);
        }
        // An empty result shows the empty state and skips refreshAds; a non-empty one shows the
        // album and then asks for ads.
        if (images.isEmpty()) {
            historyCallback.showEmpty();
        } else {
            historyCallback.showAlbum(images);
            refreshAds();
        }
    }

    @Override
    public void deleteAlbum(String name) {
        // The view gets no callback after deleting, so it must refresh itself.
        if (name.equalsIgnoreCase("xxxWallHistoryxxx")){
            database.deleteWallpaperHistory();
        }else{
            database.deleteAlbum(name);
        }
    }
}
