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
    public void addFavorite(FavGallery favGallery) {
        next.addFavorite(favGallery);
    }

    @Override
    public void setNext(FavoriteManager favoriteManager) {
        this.next = favoriteManager;
    }

    @Override
    public void clearFavorites() {
        // If a favourite gallery is stored, the request goes through addFavorite. Otherwise it
        // takes the random-pick path down the chain.
        FavGallery randomFavGallary = DatabaseManager.getInstance().getRandomFavGallary();
        if(randomFavGallary != null) {
            addFavorite(randomFavGallary);
        }else{
            next.clearFavorites();
        }
    }
}
