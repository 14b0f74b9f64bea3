/*
 * The Unsplash image sizes the app reads: full, small and thumb.
 */
package com.telvatro.everydaywallpaper.dataobject.unsplash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "urls" object of an Unsplash photo: the same image in several sizes.
 */
public class Urls implements Serializable {

    @Expose
    @SerializedName("full")
    private String full;

    @Expose
    @SerializedName("small")
    private String small;

    @Expose
    @SerializedName("thumb")
    private String thumb;

    /**
     * Named high here but mapped from the full key; UnsplashImageData returns it as its main url.
     */
    public String getHighUrl() {
        return full;
    }

    public String getSmallUrl() {
        return small;
    }

    public String getThumbUrl() {
        return thumb;
    }
}
