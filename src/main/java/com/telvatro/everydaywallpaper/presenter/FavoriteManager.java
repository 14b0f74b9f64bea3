/*
 * Contract for objects that fetch a favorite image from a gallery or at random; setNext links
 * another manager, and listeners receive an image with its source or a failure reason.
 */
package com.telvatro.everydaywallpaper.presenter;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;

public interface FavoriteManager {
    void requestImageFrom(FavGallery gallery);
    void requestRandomImage();
    void setNext(FavoriteManager next);

    public interface FavoriteListener {
        void onImageFound(EverydayImage image, String source);
        void onRequestFailed(String reason);
    }
}
