/*
 * Result of one request: either the parsed data, or the Retrofit call and the error that failed
 * it.
 */
package com.torritor.sy.sdk.core.http.host;

import retrofit2.Call;

public interface SyRequestCallback<T> {
    void onResponse(T data);

    void onFailure(Call<T> call, Throwable t);
}
