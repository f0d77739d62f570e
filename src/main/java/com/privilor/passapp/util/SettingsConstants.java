/*
 * String keys for app settings, each prefixed with the class name so every key is distinct from
 * the others. Search preference text has separate keys for logged-in and logged-out use.
 */
package com.privilor.passapp.util;

public class SettingsConstants {

    public static final String KEY_REG_ID = "SettingsConstants.KEY_REG_ID";
    public static final String KEY_LOGIN_RESPONSE = "SettingsConstants.KEY_LOGIN_RESPONSE";
    public static final String KEY_WALKTHROUGH_SEEN = "SettingsConstants.KEY_WALKTHROUGH_SEEN";
    public static final String KEY_USER_LATITUDE = "SettingsConstants.KEY_USER_LATITUDE";
    public static final String KEY_USER_LONGITUDE = "SettingsConstants.KEY_USER_LONGITUDE";
    public static final String KEY_USER_NOTIFICATIONS_ON = "SettingsConstants.KEY_USER_NOTIFICATIONS_ON";
    public static final String KEY_CURRENT_CITY = "SettingsConstants.KEY_CURRENT_CITY";
    public static final String KEY_USER_SEARCH_PREFERENCES_TEXT = "SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT";
    public static final String KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT = "SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT";

}
