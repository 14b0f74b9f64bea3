/*
 * Describes an image as an EverydayImage, built with Builder or restored from a Parcel. It keeps
 * two address fields: getUrl and getDownloadUrl return imageUrl, while url is kept alongside it
 * and carried through parcels. getPreviewUrl returns thumbnailUrl. caption and featured feed
 * EverydayImage's local-file defaults, so getPath and getLocalPath return caption and isLocal
 * returns featured. writeToParcel and the Parcel constructor handle ten fields in the same order,
 * so a new field must be added to both at the same place.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvatro.everydaywallpaper.dataobject.unsplash.User;

public class HistoryImage implements Parcelable, EverydayImage {

    String id;
    String title;
    String url;
    String imageUrl;
    String thumbnailUrl;
    boolean selected;

    /**
     * rank and position have public setters for use after construction. Builder offers no setter
     * for either, so built instances start at 0.
     */
    int rank;
    int position;
    /**
     * Private with no setter, so caption and featured are fixed once the object is built or
     * unparcelled.
     */
    private String caption;

    private boolean featured;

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

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public User getUser() {
        return null;
    }

    /**
     * Builder cannot set position, so this is how a built instance gets a place in a list.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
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

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean isFeatured() {
        return featured;
    }

    @Override
    public String getIdentifier() {
        return id;
    }

    /**
     * Null when Builder.setCaption was not called, and getPath and getLocalPath then return null
     * too.
     */
    @Override
    public String getCaption() {
        return caption;
    }


    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.url);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.thumbnailUrl);
        // Each boolean goes as one byte, 1 for true, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.rank);
        parcel.writeInt(this.position);
        parcel.writeString(this.caption);
        parcel.writeByte(this.featured ? (byte) 1 : (byte) 0);
    }

    @Override
    public String getPreviewUrl() {
        return thumbnailUrl;
    }

    /**
     * Copies each Builder value. rank and position are copied too, but Builder has no way to
     * change them from 0.
     */
    private HistoryImage(Builder builder) {
        setId(builder.id);
        setTitle(builder.title);

        setUrl(builder.url);
        setImageUrl(builder.imageUrl);
        setThumbnailUrl(builder.thumbnailUrl);
        setSelected(builder.selected);
        setRank(builder.rank);
        setPosition(builder.position);
        this.caption = builder.caption;
        this.featured = builder.featured;
    }

    protected HistoryImage(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.selected = in.readByte() != 0;
        this.rank = in.readInt();
        this.position = in.readInt();
        this.caption = in.readString();
        this.featured = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HistoryImage> CREATOR = new Parcelable.Creator<HistoryImage>() {
        @Override
        public HistoryImage createFromParcel(Parcel source) {
            return new HistoryImage(source);
        }

        @Override
        public HistoryImage[] newArray(int size) {
            return new HistoryImage[size];
        }
    };

    /**
     * Fluent builder: each setter stores one value and returns this. Unset strings stay null and
     * flags stay false. Each build call makes a new HistoryImage from the values at that moment.
     */
    public static final class Builder {
        private String id;
        private String title;
        private String url;
        private String imageUrl;
        private String thumbnailUrl;
        private boolean selected;
        private int rank;
        private int position;
        private String caption;
        private boolean featured;

        public Builder() {
        }

        public HistoryImage build() {
            return new HistoryImage(this);
        }

        public Builder setUrl(String val) {
            url = val;
            return this;
        }

        public Builder setSelected(boolean val) {
            selected = val;
            return this;
        }

        /**
         * Marks the image as held locally, with setCaption supplying its path, since EverydayImage
         * maps isLocal to featured and getPath to caption.
         */
        public Builder setFeatured(boolean featured) {
            this.featured = featured;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setId(String val) {
            id = val;
            return this;
        }

        public Builder setThumbnailUrl(String val) {
            thumbnailUrl = val;
            return this;
        }

        public Builder setTitle(String val) {
            title = val;
            return this;
        }

        public Builder setImageUrl(String val) {
            imageUrl = val;
            return this;
        }
    }
}
