/*
 * Gallery browser contract: refresh asks for galleries, and the ScreenHost callback receives
 * either a gallery list or a no-galleries signal.
 */
package com.telvatro.everydaywallpaper.presenter;

import com.telvatro.everydaywallpaper.base.ScreenHost;
import com.telvatro.everydaywallpaper.dataobject.Gallery;

import java.util.List;

public interface GalleryBrowserView {
    void refresh();

    interface GalleryBrowserCallback extends ScreenHost {
        void showGalleries(List<Gallery> galleryList);
        void showNoGalleries();
    }
}
