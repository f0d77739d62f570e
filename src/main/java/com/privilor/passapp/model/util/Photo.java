/*
 * Holds one photo, its owner's end user id and its image URL, and passes it between components as
 * a Parcel. All three fields are strings, so if the read order in the Parcel constructor stopped
 * matching the write order in writeToParcel, values would be swapped without any error.
 */
package com.privilor.passapp.model.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 {
 id: String,
 endUserId: String,
 imageURL: String
 }
 **/

public class Photo implements Parcelable {

    private String id;
    private String endUserId;
    private String imageURL;

    public Photo() {
    }

    protected Photo(Parcel in) {
        id = in.readString();
        endUserId = in.readString();
        imageURL = in.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEndUserId() {
        return endUserId;
    }

    public void setEndUserId(String endUserId) {
        this.endUserId = endUserId;
    }

    /**
     * ClubImagePagerAdapter loads this URL into each page's image view.
     */
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(endUserId);
        dest.writeString(imageURL);
    }
}
