/*
 * Immutable value object: all four fields are final and set once in the constructor, so what
 * DownloadManager stores cannot change after the request is recorded.
 */
package com.telvatro.everydaywallpaper.jobSchduler;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;

/**
 * What DownloadManager keeps for one download request, keyed by the request's hash: the image,
 * whether it notifies, the id of its notification and the action (1 set, 2 save, 3 share). The
 * grey mode it is given is not kept: DownloadManager applies with its own.
 */
public class DownloadInfo {
    private final EverydayImage image;
    private final boolean notificationsEnabled;
    /**
     * Notification id, separate from the hash the instance is stored under.
     */
    private final int id;
    /**
     * Kept as given; nothing here checks the code.
     */
    private final int action;

    public DownloadInfo(EverydayImage image, boolean notificationsEnabled, boolean greyMode, int id, int action) {
        this.image = image;
        this.notificationsEnabled = notificationsEnabled;
        this.id = id;
        this.action = action;
    }

    public EverydayImage getImage() {
        return image;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public int getId() {
        return id;
    }

    public int getAction() {
        return action;
    }
}
