/*
 * Models one gallery from a JSON response, with Gson mapping each @SerializedName key, and exposes
 * it as an EverydayImage. Its address is derived on each call: buildUrl fills a resource format
 * string with the primary photo's farm, server, id and secret. getUrl, getPreviewUrl and
 * getDownloadUrl all return that result. Instances also come from Builder, which sets a subset of
 * fields, or from a Parcel. writeToParcel and the Parcel constructor list all twenty-four fields
 * in matching order.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.unsplash.User;

public class Gallery implements EverydayImage, Parcelable {

    /**
     * The JSON id becomes galleryId, which getIdentifier returns, so EverydayImage's getId,
     * getPhotoId and getImageName return it too.
     */
    @Expose
    @SerializedName("id")
    private String galleryId;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("owner")
    private String owner;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("iconserver")
    private int iconServer;

    @Expose
    @SerializedName("iconfarm")
    private int iconFarm;

    @Expose
    @SerializedName("primary_photo_id")
    private String primaryPhotoId;

    @Expose
    @SerializedName("date_create")
    private String dateCreate;

    @Expose
    @SerializedName("date_update")
    private String dateUpdate;

    @Expose
    @SerializedName("count_photos")
    private int countPhotos;

    @Expose
    @SerializedName("count_videos")
    private int countVideos;

    @Expose
    @SerializedName("count_views")
    private int countViews;

    @Expose
    @SerializedName("count_comments")
    private int countComments;

    /**
     * Title and Description are nested JSON objects, not plain strings. getTitle unwraps title.
     */
    @Expose
    @SerializedName("title")
    private Title title;

    @Expose
    @SerializedName("description")
    private Description description;

    @Expose
    @SerializedName("primary_photo_server")
    private String primaryPhotoServer;

    @Expose
    @SerializedName("primary_photo_farm")
    private int primaryPhotoFarm;

    @Expose
    @SerializedName("primary_photo_secret")
    private String primaryPhotoSecret;

    /**
     * These fields have no JSON annotations and hold app-side state. featured and caption come
     * from setters, rank and hidden from Builder, selected from setSelected, and position only
     * from a parcel. Every one of them survives parcelling.
     */
    private boolean featured;

    private String caption;

    private int rank;

    int position;

    private boolean selected;

    private boolean hidden;

    // Falls back to the stored url when no primary photo server is known.
    private String buildUrl() {
        // A Builder-made gallery never sets primaryPhotoServer, so it always takes this branch and
        // returns the url given to the builder.
        if (getPrimaryPhotoServer() == null) {
            return url;
        }
        // Arguments go to the pic_url format in this order: farm as an int, then server, photo id,
        // secret and the fixed string "n". The format's placeholders must match that order and
        // those types. The format is read from app resources through AppController on every call,
        // so the result is not cached.
        return String.format(AppController.getInstance().getString(R.string.pic_url), getPrimaryPhotoFarm(),
                getPrimaryPhotoServer(),
                getPrimaryPhotoId(),
                getPrimaryPhotoSecret(),
                "n");
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getDownloadUrl() {
        return getUrl();
    }

    @Override
    public String getTitle() {
        // Returns an empty string rather than null when title is missing or its content is null or
        // empty, so callers always get a string.
        if (title != null && !TextUtils.isEmpty(title.getContent())) {
            return title.getContent();
        }
        return "";
    }

    @Override
    public String getUrl() {
        // Recomputed on each call rather than stored. buildUrl decides which source wins.
        return buildUrl();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public int getPrimaryPhotoFarm() {
        return primaryPhotoFarm;
    }

    @Override
    public User getUser() {
        return null;
    }

    public String getPrimaryPhotoId() {
        return primaryPhotoId;
    }

    public String getPrimaryPhotoSecret() {
        return primaryPhotoSecret;
    }

    public String getPrimaryPhotoServer() {
        return primaryPhotoServer;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isFeatured() {
        return featured;
    }

    @Override
    public String getIdentifier() {
        return galleryId;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.galleryId);
        parcel.writeString(this.url);
        parcel.writeString(this.owner);
        parcel.writeString(this.username);
        parcel.writeInt(this.iconServer);
        parcel.writeInt(this.iconFarm);
        parcel.writeString(this.primaryPhotoId);
        parcel.writeString(this.dateCreate);
        parcel.writeString(this.dateUpdate);
        parcel.writeInt(this.countPhotos);
        parcel.writeInt(this.countVideos);
        parcel.writeInt(this.countViews);
        parcel.writeInt(this.countComments);
        // writeParcelable records the concrete class with the value, so a null title or
        // description is written and read back as null. readParcelable below needs the matching
        // class loaders.
        parcel.writeParcelable(this.title, flags);
        parcel.writeParcelable(this.description, flags);
        parcel.writeString(this.primaryPhotoServer);
        parcel.writeInt(this.primaryPhotoFarm);
        parcel.writeString(this.primaryPhotoSecret);
        // Booleans travel as single bytes, 1 for true. caption, rank and position sit between
        // featured and selected, so the read order below must keep that interleaving.
        parcel.writeByte(this.featured ? (byte) 1 : (byte) 0);
        parcel.writeString(this.caption);
        parcel.writeInt(this.rank);
        parcel.writeInt(this.position);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.hidden ? (byte) 1 : (byte) 0);

    }


    @Override
    public String getPreviewUrl() {
        // Same value as getUrl, so previews and downloads load the same address.
        return buildUrl();
    }

    /**
     * Only five fields come from Builder. Every other field keeps its Java default, which makes
     * buildUrl return the builder's url.
     */
    private Gallery(Builder builder) {
        setGalleryId(builder.galleryId);
        setUrl(builder.url);
        setTitle(builder.title);
        this.rank = builder.rank;
        this.hidden = builder.hidden;
    }

    /**
     * All fields start at Java defaults. A gallery made this way has null url and title, so getUrl
     * gives null and getTitle gives an empty string until they are set.
     */
    public Gallery() {
    }

    protected Gallery(Parcel in) {
        this.galleryId = in.readString();
        this.url = in.readString();
        this.owner = in.readString();
        this.username = in.readString();
        this.iconServer = in.readInt();
        this.iconFarm = in.readInt();
        this.primaryPhotoId = in.readString();
        this.dateCreate = in.readString();
        this.dateUpdate = in.readString();
        this.countPhotos = in.readInt();
        this.countVideos = in.readInt();
        this.countViews = in.readInt();
        this.countComments = in.readInt();
        this.title = in.readParcelable(Title.class.getClassLoader());
        this.description = in.readParcelable(Description.class.getClassLoader());
        this.primaryPhotoServer = in.readString();
        this.primaryPhotoFarm = in.readInt();
        this.primaryPhotoSecret = in.readString();
        this.featured = in.readByte() != 0;
        this.caption = in.readString();
        this.rank = in.readInt();
        this.position = in.readInt();
        this.selected = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Gallery> CREATOR = new Parcelable.Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel source) {
            return new Gallery(source);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    /**
     * Each setter stores one value and returns this for chaining. setTitle wraps the string in a
     * new Title, so calling it always gives the built gallery a non-null Title.
     */
    public static final class Builder {
        private String galleryId;
        private String url;
        private Title title;
        private int rank;
        private boolean hidden;

        public Builder() {
        }

        public Gallery build() {
            return new Gallery(this);
        }

        public Builder setGalleryId(String val) {
            galleryId = val;
            return this;
        }


        public Builder setHidden(boolean val) {
            hidden = val;
            return this;
        }

        public Builder setTitle(String val) {
            this.title = new Title(val);
            return this;
        }

        public Builder setUrl(String val) {
            url = val;
            return this;
        }

        public Builder setRank(int rank) {
            this.rank = rank;
            return this;
        }
    }
}
