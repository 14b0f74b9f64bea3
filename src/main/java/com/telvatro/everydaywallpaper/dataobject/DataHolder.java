/*
 * Carries an int position and a list of images through an Android Parcel. writeToParcel writes the
 * position and then the list, and the Parcel constructor reads them back in that same order, so
 * the two must change together. CREATOR is what Android calls to rebuild an instance from a
 * parcel.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DataHolder implements Parcelable {
    private List<EverydayImage> images;

    int position;

    public DataHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.position);
        parcel.writeList(this.images);

    }

    public static final Creator<DataHolder> CREATOR = new Creator<DataHolder>() {
        @Override
        public DataHolder createFromParcel(Parcel in) {
            return new DataHolder(in);
        }

        @Override
        public DataHolder[] newArray(int size) {
            return new DataHolder[size];
        }
    };

    protected DataHolder(Parcel in) {
        this.position = in.readInt();
        // readList fills an existing list, so the list is created first. EverydayImage's class
        // loader lets each element's Parcelable class be resolved.
        this.images = new ArrayList<>();
        in.readList(this.images, EverydayImage.class.getClassLoader());
    }

}
