/*
 * Holds the list of photos from one Flickr page.
 */
package com.telvatro.everydaywallpaper.dataobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The "photos" object of a Flickr response: one page of photos.
 */
public class Photos {

    /**
     * Starts empty, and Gson keeps that when the key is absent, so getPhotos is non-null then.
     */
    @Expose
    @SerializedName("photo")
    private List<Photo> photo = new ArrayList<>();

    public List<Photo> getPhotos() {
        return photo;
    }
}
