package com.telvatro.everydaywallpaper.provider;

import android.webkit.URLUtil;

import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.dataobject.PushNotification;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

/**
 * Turns a stored push notification whose image URL is valid into a one-off Photo.
 */
class PushNotificationProvider implements FavoriteManager {
    private FavoriteManager next;
    private final FavoriteListener listener;

    public PushNotificationProvider(FavoriteListener listener) {
        this.listener = listener;
    }

    private void fromNotification(String source){
        DatabaseManager instance = DatabaseManager.getInstance();
        PushNotification notification = instance.popNotification();
        // The notification's image URL becomes the high-resolution URL. A missing notification, or
        // one that is not a valid URL, sends the request on.
        if (notification != null && URLUtil.isValidUrl(notification.getImageUrl())) {
            Photo photo = new Photo();
            photo.setPhotoId(String.valueOf(notification.getNotificationId()));
            photo.setTitle("Random wallpaper");
            photo.setUrlHigh(notification.getImageUrl());
            listener.onImageFound(photo, source);
        } else {
            next.requestRandomImage();
        }
    }

    @Override
    public void requestImageFrom(FavGallery favGallery) {
        int randomInt = WallpaperUtils.randomInt(1000);
        // Only about one favourite request in ten checks notifications. Both the other nine and a
        // failed check pass the same gallery on through requestImageFrom, not requestRandomImage.
        if (randomInt % 10 == 0) {
            DatabaseManager instance = DatabaseManager.getInstance();
            PushNotification notification = instance.popNotification();
            if (notification != null && URLUtil.isValidUrl(notification.getImageUrl())) {
                Photo photo = new Photo();
                photo.setPhotoId(String.valueOf(notification.getNotificationId()));
                photo.setTitle("Random wallpaper");
                photo.setUrlHigh(notification.getImageUrl());
                listener.onImageFound(photo, getSourceName());
            } else {
                next.requestImageFrom(favGallery);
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
        fromNotification(getSourceName());
    }

    public String getSourceName(){
        return "Push Notification Provider";
    }
}
