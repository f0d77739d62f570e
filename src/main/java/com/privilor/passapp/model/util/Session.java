package com.privilor.passapp.model.util;

/**
 {
 id: String
 }
 **/

public class Session {

    /**
     * The access token sent with every authenticated request.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
