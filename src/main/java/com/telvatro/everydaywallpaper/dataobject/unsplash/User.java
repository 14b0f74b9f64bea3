/*
 * The name, avatar and page link of an Unsplash photographer.
 */
package com.telvatro.everydaywallpaper.dataobject.unsplash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The photographer of an Unsplash photo, shown with a link to their page.
 */
public class User implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("profile_image")
    private ProfileImage profileImage;

    @Expose
    @SerializedName("links")
    private Links links;

    public String getDisplayName() {
        return name;
    }

    /**
     * Null when profile_image is absent from the JSON.
     */
    public ProfileImage getProfileImage() {
        return profileImage;
    }

    /**
     * Null when the links object is missing, so the page link must be checked before use.
     */
    public String getAttributionUrl() {
        return links == null ? null : links.getHtml();
    }
}
