package com.privilor.passapp.connection;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs every answer of the backend. Subclasses handle the result and call through to super.
 */
public class PassappRestCallback<T> implements Callback<T> {

    private static final String TAG = PassappRestCallback.class.getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d(TAG, call.request().method() + " " + call.request().url() + " " + response.code());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, call.request().method() + " " + call.request().url() + " failed", t);
    }
}
