/*
 * One image row of the app's lists. It is filled by Gson from Flickr JSON, set by hand for album
 * images and placeholders, or made by its Builder. getUrl and getPreviewUrl pick among the three
 * Flickr sizes, and the list state (rank, position and selected) lives beside the data. All fields
 * are written to and read from a Parcel in one fixed order, so a photo survives being passed
 * between screens.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvatro.everydaywallpaper.dataobject.unsplash.User;

/**
 * A Flickr photo as the gallery photo list returns it (with the url_l, url_h and url_t extras), an
 * image of a local album (featured, with its uri as caption), or a placeholder row of a list
 * (rank set through setRank).
 */
public class Photo implements EverydayImage, Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url_l")
    private String urlLarge;

    @Expose
    @SerializedName("url_h")
    private String urlHigh;

    @Expose
    @SerializedName("url_t")
    private String urlThumb;

    /**
     * True for an image of a local album; its uri is then the caption.
     */
    private boolean featured;

    /**
     * Null until setCaption is called.
     */
    private String caption;

    /**
     * The view type the lists lay the photo out with: 0 grid image, 5 full-width image, 1 and 12
     * ad slots, 7 title row.
     */
    private int rank;

    /**
     * Set only through setPosition and kept through parcelling; Photo itself never reads it.
     */
    private int position;

    /**
     * Changed through setSelected and parcelled as a byte, so it survives passing between screens.
     */
    private boolean selected;

    public Photo() {
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The large size when Flickr has no high resolution one.
     */
    @Override
    public String getUrl() {
        return urlHigh != null ? urlHigh : urlLarge;
    }

    @Override
    public String getIdentifier() {
        return id;
    }

    public void setPhotoId(String id) {
        this.id = id;
    }

    public void setUrlHigh(String urlHigh) {
        this.urlHigh = urlHigh;
    }

    @Override
    public String getPreviewUrl() {
        // Thumbnail first, then the large size; a Builder photo has no large url, so without a
        // thumbnail this is null.
        return urlThumb != null ? urlThumb : urlLarge;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    @Override
    public String getDownloadUrl() {
        // The same high or large url the image is shown with; no separate download address is
        // kept.
        return getUrl();
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Flickr photos carry no user, so callers must allow null.
     */
    @Override
    public User getUser() {
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads in this same order.
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.urlLarge);
        parcel.writeString(this.urlHigh);
        parcel.writeString(this.urlThumb);
        // Booleans go as one byte, 1 or 0, and read back true for anything non-zero.
        parcel.writeByte(this.featured ? (byte) 1 : (byte) 0);
        parcel.writeString(this.caption);
        parcel.writeInt(this.rank);
        parcel.writeInt(this.position);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a new field must go at the same
     * place in both.
     */
    protected Photo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.urlLarge = in.readString();
        this.urlHigh = in.readString();
        this.urlThumb = in.readString();
        this.featured = in.readByte() != 0;
        this.caption = in.readString();
        this.rank = in.readInt();
        this.position = in.readInt();
        this.selected = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to rebuild photos from a Parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Only the id, title, rank, high and thumb urls are copied; the large url, caption and flags
     * keep their defaults, so a built photo is never featured.
     */
    private Photo(Builder builder) {
        this.id = builder.photoId;
        this.title = builder.title;
        this.rank = builder.rank;
        this.urlHigh = builder.urlHigh;
        this.urlThumb = builder.urlThumb;
    }

    /**
     * Builder for photos that do not come from Flickr, such as the photo of the day.
     */
    public static final class Builder {
        private String photoId;
        private String title;
        private int rank;
        private String urlHigh;
        private String urlThumb;

        public Builder() {
        }

        /**
         * Each call makes a new Photo, so one builder can build several.
         */
        public Photo build() {
            return new Photo(this);
        }

        public Builder withPhotoId(String val) {
            photoId = val;
            return this;
        }

        public Builder withTitle(String val) {
            title = val;
            return this;
        }

        /**
         * The place the lists give the photo: its rank, 5 for a full-width row.
         */
        public Builder withRank(int val) {
            rank = val;
            return this;
        }

        public Builder withUrlHigh(String val) {
            urlHigh = val;
            return this;
        }

        public Builder withUrlThumb(String val) {
            urlThumb = val;
            return this;
        }
    }
}
