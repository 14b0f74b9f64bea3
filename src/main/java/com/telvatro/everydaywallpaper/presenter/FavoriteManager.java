package com.telvatro.everydaywallpaper.presenter;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;

public interface FavoriteManager {
    void addFavorite(FavGallery gallery);
    void clearFavorites();
    /**
     * Sets the manager that follows this one.
     */
    void setNext(FavoriteManager next);

    public interface FavoriteListener {
        void onImageFavorited(EverydayImage image, String albumName);
        void onGalleryFavorited(String albumId);
    }
}
