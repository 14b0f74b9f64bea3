/*
 * Serves images from the stored favourite list as one link in a chain of providers, where each
 * link either answers the listener or hands the request to next. Both entry points load the
 * favourites, drop any whose identifier is already in the history through removeSeen, and pick one
 * by index. setNext must have been called first, since neither path checks next for null.
 */
package com.telvatro.everydaywallpaper.provider;

import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.FavImage;
import com.telvatro.everydaywallpaper.dataobject.HistoryImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves favourite images. It does so whenever the "xxxxfavimagesxxx" gallery is asked for, and
 * for about one plain requestRandomImage call in seven.
 */
class FavImageProvider implements FavoriteManager {
    private FavoriteManager next;
    private FavoriteListener listener;

    public FavImageProvider(FavoriteListener listener) {
        this.listener = listener;
    }

    /**
     * Matches are gathered in a separate list and removed after both loops, because removing from
     * favImages while iterating over it would throw ConcurrentModificationException. The passed
     * list is changed in place, so it must be modifiable.
     */
    private void removeSeen(List<FavImage> favImages){
        DatabaseManager instance = DatabaseManager.getInstance();
        List<HistoryImage> historyImages = instance.getHistoryImages();
        List<FavImage> removeImages = new ArrayList<>();
        for (HistoryImage historyImage : historyImages) {
            for (FavImage favImage : favImages) {
                if(favImage.getIdentifier().equalsIgnoreCase(historyImage.getIdentifier())){
                    removeImages.add(favImage);
                }
            }
        }
        favImages.removeAll(removeImages);
    }

    @Override
    public void requestImageFrom(FavGallery favGallery) {
        if (favGallery.getIdentifier().equalsIgnoreCase("xxxxfavimagesxxx")) {
            DatabaseManager instance = DatabaseManager.getInstance();
            List<FavImage> favImages = instance.getFavImages();
            removeSeen(favImages);
            // An empty result ends a favourites request here with NoUnique instead of passing it
            // on, so a request naming this gallery never reaches the other providers.
            if (favImages.isEmpty())
                listener.onRequestFailed("NoUnique");
            else {
                int randomInt = WallpaperUtils.randomInt(favImages.size());
                randomInt = WallpaperUtils.shuffledIndex(favImages.size(), randomInt);
                FavImage favImage = favImages.get(randomInt);
                listener.onImageFound(favImage, "Fav Album Provider via " + getSourceName());
            }
        } else {
            next.requestImageFrom(favGallery);
        }
    }

    @Override
    public void setNext(FavoriteManager favoriteManager) {
        this.next = favoriteManager;
    }

    @Override
    public void requestRandomImage() {
        DatabaseManager instance = DatabaseManager.getInstance();
        List<FavImage> favImages = instance.getFavImages();
        removeSeen(favImages);
        // The emptiness check comes first, so no random draw is made when nothing is left.
        // Otherwise a draw of 693 gives 693 % 7 == 0 and is served here, while 694 passes to next.
        if (!favImages.isEmpty() && WallpaperUtils.randomInt(1000) % 7 == 0) {
            int randomInt = WallpaperUtils.randomInt(favImages.size());
            randomInt = WallpaperUtils.shuffledIndex(favImages.size(), randomInt);
            FavImage favImage = favImages.get(randomInt);
            listener.onImageFound(favImage, getSourceName());
        } else {
            next.requestRandomImage();
        }
    }

    public String getSourceName(){
        return "Fav Image Provider";
    }
}
