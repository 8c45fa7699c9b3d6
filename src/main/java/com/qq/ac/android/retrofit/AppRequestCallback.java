package com.qq.ac.android.retrofit;

import com.qq.ac.android.network.Callback;
import com.qq.ac.android.network.Response;

/**
 * A request callback whose failures arrive in onFailed; by default they are ignored.
 */
public abstract class AppRequestCallback<T> implements Callback<T> {
    @Override
    public void onFailure(Response<T> response, Throwable e) {
        onFailed(response, e);
    }

    public void onFailed(Response<T> response, Throwable e) {
    }
}
