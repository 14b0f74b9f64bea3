package com.telvatro.everydaywallpaper.provider;

import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;

/**
 * Entry point of the chain. It never serves an image itself and only forwards to next, so setNext
 * must be called before any other method.
 */
class ProviderChainHead implements FavoriteManager {
    private FavoriteManager next;

    public ProviderChainHead(FavoriteListener listener) {
    }

    @Override
    public void requestImageFrom(FavGallery favGallery) {
        next.requestImageFrom(favGallery);
    }

    @Override
    public void setNext(FavoriteManager favoriteManager) {
        this.next = favoriteManager;
    }

    @Override
    public void requestRandomImage() {
        // If a favourite gallery is stored, the request goes through requestImageFrom. Otherwise it
        // takes the random-pick path down the chain.
        FavGallery randomFavGallary = DatabaseManager.getInstance().getRandomFavGallary();
        if(randomFavGallary != null) {
            requestImageFrom(randomFavGallary);
        }else{
            next.requestRandomImage();
        }
    }
}
