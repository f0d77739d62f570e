/*
 * Holds a music style's id and name and lets it travel between Android components as a Parcel. The
 * Parcel constructor reads id, then name, in the order writeToParcel writes them, so the two must
 * change together.
 */
package com.privilor.passapp.model.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 {
 id: String,
 name: String
 }
 **/

public class MusicStyle implements Parcelable {

    private String id;
    private String name;

    public MusicStyle() {
    }

    protected MusicStyle(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * The Parcelable framework looks this field up by name to rebuild instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<MusicStyle> CREATOR = new Creator<MusicStyle>() {
        @Override
        public MusicStyle createFromParcel(Parcel in) {
            return new MusicStyle(in);
        }

        @Override
        public MusicStyle[] newArray(int size) {
            return new MusicStyle[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
