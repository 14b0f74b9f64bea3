/*
 * A single-string value object that Gson fills and that can travel in a Parcel.
 */
package com.telvatro.everydaywallpaper.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for a JSON object whose text sits under the "_content" key.
 */
public class Title implements Parcelable {

    /**
     * Null when the JSON lacks the key or when the empty constructor is used.
     */
    @Expose
    @SerializedName("_content")
    private String content;

    public Title() {
    }

    public Title(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The only field, so the Parcel holds just this string, possibly null, and the Parcel
        // constructor reads it back.
        parcel.writeString(this.content);
    }

    /**
     * Android looks this field up by name to rebuild titles from a Parcel.
     */
    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel in) {
            return new Title(in);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };

    protected Title(Parcel in) {
        this.content = in.readString();
    }
}
