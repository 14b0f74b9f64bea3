/*
 * A plain data holder with getters and setters for one pushed wallpaper.
 */
package com.telvatro.everydaywallpaper.dataobject;

/**
 * A pushed wallpaper: its image url and the gallery id it came with.
 */
public class PushNotification {

    /**
     * A boxed Long, so it is null until an id is set.
     */
    private Long notificationId;
    private String imageUrl;
    private String galleryId;

    public PushNotification() {
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }
}
