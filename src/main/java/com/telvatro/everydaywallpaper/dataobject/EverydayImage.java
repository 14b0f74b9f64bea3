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

}
