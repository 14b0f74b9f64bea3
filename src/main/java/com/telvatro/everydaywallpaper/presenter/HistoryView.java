/*
 * Adds loading and deleting a named album to the album contract; HistoryPresenter calls showAlbum
 * for non-empty results and showEmpty otherwise.
 */
package com.telvatro.everydaywallpaper.presenter;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;

import java.util.List;

public interface HistoryView extends AlbumView {
    void deleteAlbum(String name);
    void loadAlbum(String album);

    interface HistoryViewCallback extends AlbumViewCallback {
        void showAlbum(List<? extends EverydayImage> list);
        void showEmpty();
    }
}
