/*
 * Two address fields of an Unsplash object. It is Serializable so it can be written into a Parcel
 * inside UnsplashImageData.
 */
package com.telvatro.everydaywallpaper.dataobject.unsplash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "links" object of an Unsplash photo or user.
 */
public class Links implements Serializable {

    /**
     * The page of the photo or of the user on Unsplash.
     */
    @Expose
    @SerializedName("html")
    private String html;

    /**
     * Called when the photo is downloaded, as the Unsplash API asks.
     */
    @Expose
    @SerializedName("download_location")
    private String downloadLocation;

    /**
     * Either getter returns null when the JSON lacks the key.
     */
    public String getHtml() {
        return html;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }
}
