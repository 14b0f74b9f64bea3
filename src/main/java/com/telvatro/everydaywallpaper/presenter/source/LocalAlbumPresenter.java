package com.telvatro.everydaywallpaper.presenter.source;

import com.telvatro.everydaywallpaper.base.LoadingHelper;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.GalleryBrowserView;

import java.util.List;

/**
 * Lists the albums the user made on the device, read from the local database.
 */
public class LocalAlbumPresenter extends LoadingHelper implements GalleryBrowserView {

    private final GalleryBrowserCallback view;

    public LocalAlbumPresenter(GalleryBrowserCallback view) {
        super(view);
        this.view = view;
    }

    @Override
    public void refresh() {
        List<Gallery> galleries = DatabaseManager.getInstance().getLocalAlbums();
        if (galleries == null || galleries.isEmpty()) {
            view.showNoGalleries();
        } else {
            view.showGalleries(galleries);
        }
    }
}
