/*
 * Gson target for a response that may hold photos, galleries or neither. The two empty checks let
 * callers test either one without handling null themselves.
 */
package com.telvatro.everydaywallpaper.dataobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlickrResponse {

    @Expose
    @SerializedName("photos")
    private Photos photos;


    @Expose
    @SerializedName("galleries")
    private Galleries galleries;

    public Galleries getGalleries() {
        return galleries;
    }

    public Photos getPhotos() {
        return photos;
    }


    public boolean isGalleriesEmpty() {
        return getGalleries() == null || getGalleries().isEmpty();
    }

    public boolean isPhotosEmpty() {
        // Short-circuits, so a missing photos object and a missing inner list both count as empty.
        return getPhotos() == null || getPhotos().getPhotos() == null || getPhotos().getPhotos().isEmpty();
    }
}
