/*
 * Body of facebookRegister: the Facebook token plus the city chosen for the new account, each
 * written by Gson under its field name.
 */
package com.privilor.passapp.model.request;

/**
 {
 facebookToken: String,
 cityId: String
 }
 **/

public class FacebookSignUpRequest {

    private String facebookToken;
    private String cityId;

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
