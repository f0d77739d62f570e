/*
 * Keeps process-wide singletons: the Application instance, a lazily built analytics tracker, the
 * logged-in user's session and a thin wrapper over the default shared preferences. The tracker and
 * the session reach the analytics library and the preferences through the static instance, so they
 * depend on onCreate having run first. The session reads the stored login once and keeps it in
 * memory, while each write updates both the memory copy and the preferences.
 */
package com.privilor.passapp.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.privilor.passapp.R;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.util.SettingsConstants;

public class PassappApplication extends Application {

    /**
     * Set in onCreate; until then it is null, and getDefaultTracker and Session both read it.
     */
    private static PassappApplication instance;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The application id is read from the manifest meta-data.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static PassappApplication getInstance() {
        return instance;
    }

    /**
     * The tracker is created on first use from the configuration in res/xml/global_tracker.xml.
     */
    public static synchronized Tracker getDefaultTracker() {
        // The method is synchronized so that concurrent first calls build one tracker, not two.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(instance).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * Holds the login of the current user. It is kept in the settings, so it survives a restart.
     */
    public static class Session {

        private static Session cache;

        private LoginResponse loginResponse;

        public static synchronized Session getCache() {
            if (cache == null) {
                cache = new Session();
            }
            return cache;
        }

        public LoginResponse getLoginResponse() {
            // While the field is null, every call reads the settings again. With nothing stored,
            // getString gives null and Gson's fromJson returns null for a null string, so the
            // result is null.
            if (loginResponse == null) {
                loginResponse = Settings.getPreferences(instance)
                        .getObject(SettingsConstants.KEY_LOGIN_RESPONSE, LoginResponse.class);
            }
            return loginResponse;
        }

        /**
         * A null login response logs the user out.
         */
        public void setLoginResponse(LoginResponse loginResponse) {
            this.loginResponse = loginResponse;
            // Gson writes a null value as the JSON text null, which getObject reads back as null,
            // so a cleared login stays cleared after a restart.
            Settings.getPreferences(instance).putObject(SettingsConstants.KEY_LOGIN_RESPONSE, loginResponse);
        }
    }

    /**
     * The app's shared preferences. Objects are stored as JSON.
     */
    public static class Settings {

        private static final Gson gson = new Gson();

        private final SharedPreferences preferences;

        private Settings(Context context) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        /**
         * Builds a fresh wrapper on each call, but every wrapper opens the same default
         * preferences file, so no state is lost between them.
         */
        public static Settings getPreferences(Context context) {
            return new Settings(context);
        }

        public <T> T getObject(String key, Class<T> type) {
            return gson.fromJson(preferences.getString(key, null), type);
        }

        public void putObject(String key, Object value) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read that follows in this process sees the new value.
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }

        public String getString(String key) {
            return preferences.getString(key, null);
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
