/*
 * One Unsplash photo as the app uses it. Gson fills the id, the texts and the nested urls, links
 * and user. The EverydayImage methods map these onto the app's common image view, with a null
 * check wherever a nested object may be absent. rank, position and selected are list state kept
 * beside the data. Everything is parcelled in a fixed order, the nested objects as Serializable.
 */
package com.telvatro.everydaywallpaper.dataobject.unsplash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;

/**
 * An Unsplash photo as the API returns it (photos/random, photos, collections/id/photos); also
 * kept in the preferences as the photo of the day.
 */
public class UnsplashImageData implements EverydayImage, Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("alt_description")
    private String altDescription;

    @Expose
    @SerializedName("urls")
    private Urls urls;

    @Expose
    @SerializedName("links")
    private Links links;

    @Expose
    @SerializedName("user")
    private User user;

    /**
     * The view type the lists lay the photo out with; 0 is a grid image.
     */
    private int rank;

    /**
     * No setter here; it starts at 0 and is carried only through the Parcel.
     */
    private int position;

    private boolean selected;

    public UnsplashImageData() {
    }

    @Override
    public String getId() {
        return id;
    }

    public Urls getUrls() {
        return urls;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String getTitle() {
        // The description, or the alt description when there is none; null when both are missing.
        return description != null ? description : altDescription;
    }

    @Override
    public String getUrl() {
        // The full size; null when the urls object is missing.
        return urls == null ? null : urls.getHighUrl();
    }

    @Override
    public String getIdentifier() {
        return id;
    }

    @Override
    public String getPreviewUrl() {
        // The small size, not the thumb, serves as the preview.
        return urls == null ? null : urls.getSmallUrl();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getCaption() {
        // Always null; only Photo can carry a caption.
        return null;
    }

    @Override
    public boolean isFeatured() {
        return false;
    }

    /**
     * The address Unsplash asks to be called when the photo is downloaded.
     */
    @Override
    public String getDownloadUrl() {
        return links == null ? null : links.getDownloadLocation();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public User getUser() {
        // May be null when the JSON has no user object.
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads in this same order.
        parcel.writeString(this.id);
        parcel.writeString(this.description);
        parcel.writeString(this.altDescription);
        // The nested objects go as Serializable, which is why Urls, Links, User and ProfileImage
        // implement it; any of them may be null.
        parcel.writeSerializable(this.urls);
        parcel.writeSerializable(this.links);
        parcel.writeSerializable(this.user);
        parcel.writeInt(this.rank);
        parcel.writeInt(this.position);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected UnsplashImageData(Parcel in) {
        this.id = in.readString();
        this.description = in.readString();
        this.altDescription = in.readString();
        // The casts must match the write order above, or the read yields the wrong object or
        // throws a ClassCastException.
        this.urls = (Urls) in.readSerializable();
        this.links = (Links) in.readSerializable();
        this.user = (User) in.readSerializable();
        this.rank = in.readInt();
        this.position = in.readInt();
        this.selected = in.readByte() != 0;
    }

    /**
     * Android finds this by name to rebuild the photo from a Parcel.
     */
    public static final Parcelable.Creator<UnsplashImageData> CREATOR = new Parcelable.Creator<UnsplashImageData>() {
        @Override
        public UnsplashImageData createFromParcel(Parcel source) {
            return new UnsplashImageData(source);
        }

        @Override
        public UnsplashImageData[] newArray(int size) {
            return new UnsplashImageData[size];
        }
    };
}
