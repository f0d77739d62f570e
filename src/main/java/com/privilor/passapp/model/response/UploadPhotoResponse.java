/*
 * Carries the record of an uploaded photo: its id, the end user id tied to it, and the image
 * address as a String.
 */
package com.privilor.passapp.model.response;

/**
 {
 id: String,
 endUserId: String,
 imageURL: String
 }
 **/

public class UploadPhotoResponse extends Response {

    private String id;
    private String endUserId;
    private String imageURL;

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

    public String getImageURL() {
        // Returned as stored; nothing here parses or checks the URL.
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
