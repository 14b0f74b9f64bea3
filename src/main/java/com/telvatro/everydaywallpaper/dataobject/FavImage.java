/*
 * Represents a chosen image as an EverydayImage and moves it between components through Android
 * parcels. Instances are made with Builder, which copies its values through the setters, or
 * rebuilt from a Parcel by CREATOR. writeToParcel and the Parcel constructor handle the same eight
 * fields in the same order, so adding a field means editing both at the same place. It never
 * counts as local, because getCaption gives an empty string and isFeatured gives false.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvatro.everydaywallpaper.dataobject.unsplash.User;

/**
 * Image entry whose identifier is the id field, set through setId. Its download and full-size
 * address is imageUrl.
 */
public class FavImage implements Parcelable, EverydayImage {

    String id;
    String title;
    String thumbnailUrl;
    String imageUrl;
    String previewUrl;
    boolean selected;
    int rank;

    @Override
    public int getRank() {
        return rank;
    }

    public String getDownloadUrl() {
        return getUrl();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return imageUrl;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Through EverydayImage's defaults, getPath and getLocalPath therefore return an empty string,
     * and isFeatured below makes isLocal false.
     */
    @Override
    public String getCaption() {
        return "";
    }

    @Override
    public boolean isFeatured() {
        return false;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Sets the id, which getIdentifier returns.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Declared apart from the other fields and left out of Builder, so a built instance has
     * position 0. Only a parcel sets it.
     */
    int position;

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public User getUser() {
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.previewUrl);
        // selected goes as one byte, 1 for true, and the reader treats any nonzero byte as true.
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.rank);
        parcel.writeInt(this.position);

    }

    @Override
    public String getIdentifier() {
        return id;
    }

    /**
     * getUrl gives imageUrl, but previews use the separate previewUrl, so the two can differ.
     */
    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Copies every Builder value through the public setters. position is not among them and stays
     * 0.
     */
    private FavImage(FavImage.Builder builder) {
        setId(builder.id);
        setTitle(builder.title);

        setThumbnailUrl(builder.thumbnailUrl);
        setImageUrl(builder.imageUrl);
        setPreviewUrl(builder.previewUrl);
        setSelected(builder.selected);
        setRank(builder.rank);
    }

    protected FavImage(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.thumbnailUrl = in.readString();
        this.imageUrl = in.readString();
        this.previewUrl = in.readString();
        this.selected = in.readByte() != 0;
        this.rank = in.readInt();
        this.position = in.readInt();

    }

    public static final Parcelable.Creator<FavImage> CREATOR = new Parcelable.Creator<FavImage>() {
        @Override
        public FavImage createFromParcel(Parcel source) {
            return new FavImage(source);
        }

        @Override
        public FavImage[] newArray(int size) {
            return new FavImage[size];
        }
    };

    /**
     * Fluent builder: each setter stores one value and returns this, so calls chain. Unset strings
     * stay null, selected stays false and rank stays 0. Each build call produces a new FavImage
     * from the current values.
     */
    public static final class Builder {
        private String id;
        private String title;
        private String previewUrl;
        private String imageUrl;
        private String thumbnailUrl;
        private boolean selected;
        private int rank;

        public Builder() {
        }

        public FavImage build() {
            return new FavImage(this);
        }


        public FavImage.Builder setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
            return this;
        }


        public FavImage.Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public FavImage.Builder setId(String val) {
            id = val;
            return this;
        }

        public FavImage.Builder setThumbnailUrl(String val) {
            thumbnailUrl = val;
            return this;
        }

        public FavImage.Builder setTitle(String val) {
            title = val;
            return this;
        }

        public FavImage.Builder setImageUrl(String val) {
            imageUrl = val;
            return this;
        }


        public FavImage.Builder setRank(int rank) {
            this.rank = rank;
            return this;
        }
    }
}
