/*
 * Body of the installations call, serialized by Gson under the field names; the access token
 * travels separately in the query.
 */
package com.privilor.passapp.model.request;

/**
 {
 appId: String,
 deviceType: String,
 deviceToken: String,
 userId: String
 }
 **/

public class InstallationsRequest {

    private String appId;
    private String deviceType;
    private String deviceToken;
    /**
     * The default Gson leaves null values out of the JSON, so an unset userId is simply absent
     * from the body.
     */
    private String userId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
