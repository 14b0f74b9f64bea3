/*
 * Builds the provider chain and returns its head, which callers use as their single
 * FavoriteManager.
 */
package com.telvatro.everydaywallpaper.provider;

import com.telvatro.everydaywallpaper.presenter.FavoriteManager;

public class ProviderFactory {
    /**
     * Replaced on each createChain call, so it holds only the most recently built head.
     */
    private static ProviderChainHead chainHead;

    // Chain order: push notification, local album, favourite images, Flickr, Unsplash
    public static FavoriteManager createChain(FavoriteManager.FavoriteListener listener) {
        chainHead = new ProviderChainHead(listener);
        FavoriteManager pushManager = new PushNotificationProvider(listener);
        FavoriteManager localAlbumManager = new LocalAlbumProvider(listener);
        FavoriteManager favImageManager = new FavImageProvider(listener);
        FavoriteManager flickrManager = new FlickrProvider(listener);
        // forceRefresh is true here. Unsplash sits last and gets no setNext call, since it ignores
        // next anyway.
        UnsplashProvider unsplashManager = new UnsplashProvider(listener, true);
        chainHead.setNext(pushManager);
        pushManager.setNext(localAlbumManager);
        localAlbumManager.setNext(favImageManager);
        favImageManager.setNext(flickrManager);
        flickrManager.setNext(unsplashManager);
        return chainHead;
    }
}
