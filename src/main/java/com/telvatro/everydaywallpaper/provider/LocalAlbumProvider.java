/*
 * Serves photos from local albums stored in the database, removing ones already in the history. A
 * favourite gallery marked featured is read as a local album by its name, and other favourites go
 * to next. For random requests, about one call in three reads the stored local albums, picks an
 * album and then a photo; an empty step at any point passes the request to
 * next.requestRandomImage.
 */
package com.telvatro.everydaywallpaper.provider;

import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.dataobject.HistoryImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

class LocalAlbumProvider implements FavoriteManager {
    private FavoriteManager next;
    private final FavoriteListener listener;

    public LocalAlbumProvider(FavoriteListener listener) {
        this.listener = listener;
    }

    /**
     * Matches are collected first and removed afterwards so the list is not modified while being
     * iterated. A photo matching several history entries is collected more than once, which
     * removeAll tolerates.
     */
    private void removeSeen(List<Photo> mainPhotos){
        DatabaseManager instance = DatabaseManager.getInstance();
        List<HistoryImage> historyImages = instance.getHistoryImages();
        List<Photo> removePhotos = new ArrayList<>();
        for (HistoryImage historyImage : historyImages) {
            for (Photo photo : mainPhotos) {
                if(photo.getIdentifier().equalsIgnoreCase(historyImage.getIdentifier())){
                    removePhotos.add(photo);
                }
            }
        }
        mainPhotos.removeAll(removePhotos);
    }

    @Override
    public void requestImageFrom(FavGallery favGallery) {
        if(favGallery.isFeatured()){
            DatabaseManager instance = DatabaseManager.getInstance();
            List<Photo> photos = instance.getAlbum(favGallery.getName());
            removeSeen(photos);
            // A featured favourite with nothing unseen ends here with NoUnique; only non-featured
            // favourites move on to next.
            if(photos.size() == 0)
                listener.onRequestFailed("NoUnique");
            else {
                int randomInt = WallpaperUtils.randomInt(photos.size());
                randomInt = WallpaperUtils.shuffledIndex(photos.size(), randomInt);
                Photo photo = photos.get(randomInt);
                listener.onImageFound(photo, "Fav Album Provider via " + getSourceName());
            }
        }else{
            next.requestImageFrom(favGallery);
        }
    }

    @Override
    public void setNext(FavoriteManager favoriteManager) {
        this.next = favoriteManager;
    }

    @Override
    public void requestRandomImage() {
        pickFromLocalAlbums(getSourceName());
    }

    /**
     * Public so a caller can supply its own source label; requestRandomImage passes
     * getSourceName().
     */
    public void pickFromLocalAlbums(String source) {
        int i = WallpaperUtils.randomInt(1000);
        // A draw of 300 gives 300 % 3 == 0 and reads the local albums, while 301 skips them and
        // goes to next.
        if (i % 3 == 0) {
            DatabaseManager instance = DatabaseManager.getInstance();
            List<Gallery> galleries = instance.getLocalAlbums();
            if (galleries.isEmpty())
                next.requestRandomImage();
            else {
                int randomInt = WallpaperUtils.randomInt(galleries.size());
                randomInt = WallpaperUtils.shuffledIndex(galleries.size(), randomInt);
                Gallery gallery = galleries.get(randomInt);
                // Here the album is looked up by gallery id; requestImageFrom looks it up by the
                // favourite's name, which holds the same id.
                List<Photo> photos = instance.getAlbum(gallery.getGalleryId());
                removeSeen(photos);
                // An album whose photos have all been seen moves the request to next rather than
                // trying another album.
                if(photos.size() == 0)
                    next.requestRandomImage();
                else {
                    int newRandomInt = WallpaperUtils.randomInt(photos.size());
                    newRandomInt = WallpaperUtils.shuffledIndex(photos.size(), newRandomInt);
                    Photo photo = photos.get(newRandomInt);
                    listener.onImageFound(photo, source);
                }
            }
        } else {
            next.requestRandomImage();
        }
    }

    public String getSourceName(){
        return "Local Album Provider";
    }
}
