/*
 * Holds one text value that Gson maps from the JSON key _content. writeToParcel passes it through
 * a Parcel as a single string, and the Parcel constructor reads it back.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Description implements Parcelable {

    @Expose
    @SerializedName("_content")
    private String content;

    /**
     * No-argument constructor. On this path content stays null.
     */
    public Description() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.content);

    }

    public static final Creator<Description> CREATOR = new Creator<Description>() {
        @Override
        public Description createFromParcel(Parcel in) {
            return new Description(in);
        }

        @Override
        public Description[] newArray(int size) {
            return new Description[size];
        }
    };


    protected Description(Parcel in) {
        this.content = in.readString();
    }

}
