/*
 * Describes one image as an EverydayImage, with the same fields, parcel layout and builder as
 * HistoryImage. getUrl and getDownloadUrl return imageUrl, while the separate url field is only
 * stored and parcelled. getPreviewUrl returns thumbnailUrl. Through EverydayImage's defaults,
 * caption serves as the local path and featured as the local flag. writeToParcel and the Parcel
 * constructor handle ten fields in one matching order, so both change together.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvatro.everydaywallpaper.dataobject.unsplash.User;

public class NextWallpaperImage implements Parcelable, EverydayImage {

    String id;
    String title;
    String url;
    String imageUrl;
    String thumbnailUrl;
    boolean selected;

    /**
     * Builder has no setter for rank or position, so built instances start with both at 0. The
     * public setters below change them afterwards.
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
     * The only way to give a built instance a position, since Builder cannot set it.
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
     * Null unless Builder.setCaption was called, and then getPath and getLocalPath return null as
     * well.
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
        // selected and featured each go as one byte, 1 for true, and any nonzero byte reads back
        // as true. caption sits between them, so the reader must keep that order.
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.rank);
        parcel.writeInt(this.position);
        parcel.writeString(this.caption);
        parcel.writeByte(this.featured ? (byte) 1 : (byte) 0);
    }

    /**
     * The preview uses thumbnailUrl, while getUrl uses imageUrl, so a list can show a smaller
     * address than the one applied.
     */
    @Override
    public String getPreviewUrl() {
        return thumbnailUrl;
    }

    /**
     * Copies every Builder value. rank and position are copied even though Builder cannot set
     * them, so they arrive as 0.
     */
    private NextWallpaperImage(Builder builder) {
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

    protected NextWallpaperImage(Parcel in) {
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

    public static final Parcelable.Creator<NextWallpaperImage> CREATOR = new Parcelable.Creator<NextWallpaperImage>() {
        @Override
        public NextWallpaperImage createFromParcel(Parcel source) {
            return new NextWallpaperImage(source);
        }

        @Override
        public NextWallpaperImage[] newArray(int size) {
            return new NextWallpaperImage[size];
        }
    };

    /**
     * Fluent builder: each setter stores one value and returns this for chaining. Fields left
     * unset stay null, false or 0. Each build call creates a new NextWallpaperImage from the
     * current values.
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

        public NextWallpaperImage build() {
            return new NextWallpaperImage(this);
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
         * With setCaption holding a file path, this marks the image as local, because
         * EverydayImage maps isLocal to featured and getPath to caption.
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
