package com.telvatro.everydaywallpaper.presenter;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;

import java.util.List;

public interface AlbumView extends WallpaperSource {
    void addToAlbum(String albumName, int index);
    void removeFromAlbum(String albumName);

    void selectAlbum(String albumTitle);

    void addAlbumToLibrary(String title, int offset);

    /**
     * Three display targets for image lists: one album, all images, or the history.
     */
    interface AlbumViewCallback extends WallpaperSourceView {
        void showAlbumImages(List<? extends EverydayImage> images);
        void showAllImages(List<? extends EverydayImage> images);
        void showHistoryImages(List<? extends EverydayImage> images);
    }
}
