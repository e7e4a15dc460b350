package com.torritor.sy.sdk.core.http;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands the body of a successful reply on. An HTTP error, an empty body, or an exception thrown
 * while handling the body goes to onFailure.
 */
public abstract class EntityCallback<T> implements Callback<T> {

    public abstract void onResponse(T body) throws Exception;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new HttpException(response);
            }
            onResponse(response.body());
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w("sy-http", "request failed: " + call.request().url() + " " + t);
    }
}
