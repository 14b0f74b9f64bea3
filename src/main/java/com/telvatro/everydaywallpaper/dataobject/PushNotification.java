package com.telvatro.everydaywallpaper.dataobject;

/**
 * A pushed wallpaper: the title holds the image url and the message the gallery id it came with.
 */
public class PushNotification {

    private Long notificationId;
    private String title;
    private String message;

    public PushNotification() {
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
