/*
 * Answer of getBraintreeClientToken; Gson fills clientToken from the JSON key of the same name.
 */
package com.privilor.passapp.model.response;

/**
 {
 clientToken: String
 }
 **/

public class ClientTokenResponse extends Response {

    private String clientToken;

    public String getClientToken() {
        return clientToken;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }
}
