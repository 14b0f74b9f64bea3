/*
 * Gives one avatar url for an Unsplash user.
 */
package com.telvatro.everydaywallpaper.dataobject.unsplash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "profile_image" object of an Unsplash user.
 */
public class ProfileImage implements Serializable {

    @Expose
    @SerializedName("medium")
    private String medium;

    /**
     * Returns the medium size; other sizes in the JSON are not read.
     */
    public String getUrl() {
        return medium;
    }
}
