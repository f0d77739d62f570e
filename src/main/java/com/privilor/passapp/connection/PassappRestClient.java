/*
 * Lazily builds one Retrofit implementation of PassappApi with a Gson converter and hands it out
 * through a synchronized singleton.
 */
package com.privilor.passapp.connection;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PassappRestClient {

    private static PassappRestClient instance;

    private final PassappApi api;

    /**
     * The backend's base URL comes from the system property passapp.api.url.
     */
    private PassappRestClient() {
        // Without the property, a local default base URL is used. Retrofit requires the base URL
        // to end in a slash so that the relative paths in PassappApi resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("passapp.api.url", "http://127.0.0.1:8080/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(PassappApi.class);
    }

    public static synchronized PassappRestClient getInstance() {
        if (instance == null) {
            instance = new PassappRestClient();
        }
        return instance;
    }

    public PassappApi getApi() {
        return api;
    }
}
