/*
 * Gallery list contract: GalleryListPresenter implements loadGalleries and passes the finished
 * list to onGalleriesLoaded on a ScreenHost callback.
 */
package com.telvatro.everydaywallpaper.presenter;

import com.telvatro.everydaywallpaper.base.ScreenHost;
import com.telvatro.everydaywallpaper.dataobject.Gallery;

import java.util.List;

public interface GalleryListView {
    void loadGalleries();

    interface GalleryListCallback extends ScreenHost {
        void onGalleriesLoaded(List<Gallery> galleryList);
    }
}
