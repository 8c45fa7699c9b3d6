package com.qq.ac.android.network;

/**
 * Result of a request run by RetrofitExecutor, delivered on the main thread.
 */
public interface Callback<T> {
    void onSuccess(Response<T> response);

    /** response is null when the request threw; e is null when the server answered an error code. */
    default void onFailure(Response<T> response, Throwable e) {
    }
}
