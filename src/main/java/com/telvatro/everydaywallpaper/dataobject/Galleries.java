/*
 * Wraps the JSON gallery array in a list that starts empty. isEmpty treats a null list the same as
 * an empty one.
 */
package com.telvatro.everydaywallpaper.dataobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Galleries {

    @Expose
    @SerializedName("gallery")
    private List<Gallery> gallery = new ArrayList<>();

    public List<Gallery> getGalleries() {
        return gallery;
    }

    public boolean isEmpty() {
        return getGalleries() == null || getGalleries().size() == 0;
    }
}
