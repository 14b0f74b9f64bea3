/*
 * Represents a saved gallery as an EverydayImage. Its name serves as the identifier, and its url
 * is the preview, download and full address. Values come in through setters. writeToParcel and the
 * Parcel constructor move all eight fields in one fixed order. It has no rank or user, so getRank
 * gives 0 and getUser gives null.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvatro.everydaywallpaper.dataobject.unsplash.User;

public class FavGallery implements EverydayImage, Parcelable {

    /**
     * Nullable Long with no getter here; it only travels through a parcel.
     */
    private Long galleryId;

    private String name;

    private String url;

    private String caption;

    private boolean featured;

    private boolean selected;

    private String title;

    /**
     * Has no setter, so it stays 0 unless restored from a parcel.
     */
    int position;

    public FavGallery() {
    }

    @Override
    public String getDownloadUrl() {
        return getUrl();
    }

    @Override
    public int getRank() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setGalleryId(Long galleryId) {
        this.galleryId = galleryId;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean isFeatured() {
        return featured;
    }

    /**
     * The identifier is name, so EverydayImage's getId, getPhotoId and getImageName all return the
     * name too.
     */
    @Override
    public String getIdentifier() {
        return name;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public User getUser() {
        return null;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue tags the value with its type, so a null galleryId survives. The constructor
        // reads it back with readValue and a Long cast.
        parcel.writeValue(galleryId);
        parcel.writeString(name);
        parcel.writeString(url);
        parcel.writeString(caption);
        // Each boolean goes as one byte, 1 for true, and any nonzero byte reads back as true.
        parcel.writeByte(featured ? (byte) 1 : (byte) 0);
        parcel.writeByte(selected ? (byte) 1 : (byte) 0);
        parcel.writeString(title);
        parcel.writeInt(position);
    }

    @Override
    public String getPreviewUrl() {
        return url;
    }

    protected FavGallery(Parcel in) {
        this.galleryId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.url = in.readString();
        this.caption = in.readString();
        this.featured = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.title = in.readString();
        this.position = in.readInt();
    }

    public static final Parcelable.Creator<FavGallery> CREATOR = new Parcelable.Creator<FavGallery>() {
        @Override
        public FavGallery createFromParcel(Parcel source) {
            return new FavGallery(source);
        }

        @Override
        public FavGallery[] newArray(int size) {
            return new FavGallery[size];
        }
    };
}
