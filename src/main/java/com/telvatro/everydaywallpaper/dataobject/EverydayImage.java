package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcelable;

import com.telvatro.everydaywallpaper.dataobject.unsplash.User;

/**
 * Common interface for every image type here. Each one must also be Parcelable.
 */
public interface EverydayImage extends Parcelable {

    String getTitle();

    String getUrl();

    String getIdentifier();

    String getPreviewUrl();

    void setSelected(boolean selected);

    String getCaption();

    boolean isFeatured();

    String getDownloadUrl();

    int getPosition();

    boolean isSelected();

    int getRank();

    User getUser();

    // The names below are read by the database, the jobs and the file cache. Each is the member
    // above that already holds the value, so one identifier names an image everywhere (rows,
    // history checks and cached file names) and one flag and one path mark a local image.

    default String getPhotoId() {
        return getIdentifier();
    }

    default String getId() {
        return getIdentifier();
    }

    default String getImageName() {
        return getIdentifier();
    }

    default String getThumbnail() {
        return getPreviewUrl();
    }

    default boolean isLocal() {
        return isFeatured();
    }

    default String getPath() {
        return getCaption();
    }

    default String getLocalPath() {
        return getCaption();
    }

    /**
     * A gallery the user ticked as a source for automatic changes.
     */
    default boolean isFav() {
        return isSelected();
    }

}
