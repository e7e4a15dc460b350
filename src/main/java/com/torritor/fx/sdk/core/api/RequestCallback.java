package com.torritor.fx.sdk.core.api;

import retrofit2.Call;

/**
 * The outcome of a request made through {@link ApiManager}.
 */
public interface RequestCallback<T> {

    void onResponse(Call<Resp<T>> call, Resp<T> response);

    void onFailure(Call<Resp<T>> call, Throwable t);
}
