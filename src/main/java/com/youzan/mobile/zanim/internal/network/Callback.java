package com.youzan.mobile.zanim.internal.network;

import com.youzan.mobile.zanim.MessageException;

/**
 * Answer of one IM request, found again by its reqId: the data parsed to getDataType(), or the
 * failure.
 */
public interface Callback<T> {
    Class<T> getDataType();

    void onSuccess(T data);

    void onError(MessageException e);
}
