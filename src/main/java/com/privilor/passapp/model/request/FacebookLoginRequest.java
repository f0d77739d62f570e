/*
 * Body of facebookLogin; Gson writes the single field under the JSON key facebookToken.
 */
package com.privilor.passapp.model.request;

/**
 {
 facebookToken: String
 }
 **/

public class FacebookLoginRequest {

    private String facebookToken;

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
