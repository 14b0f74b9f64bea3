package com.telvatro.everydaywallpaper.presenter;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;

import java.util.List;

public interface AlbumView extends WallpaperSource {
    void loadPage(String url, int page);
    void search(String query);

    void selectAlbum(String albumId);

    void searchPage(String query, int page);

    /**
     * Three display targets for image lists: one album, a further page, or the first page of
     * search results.
     */
    interface AlbumViewCallback extends WallpaperSourceView {
        void showAlbumImages(List<? extends EverydayImage> images);
        void showMoreImages(List<? extends EverydayImage> images);
        void showSearchResults(List<? extends EverydayImage> images);
    }
}
