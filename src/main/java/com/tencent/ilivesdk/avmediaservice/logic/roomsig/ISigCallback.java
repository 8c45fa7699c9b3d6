/*
 * Result callback for sig requests; callers may also receive codes beyond these constants, and
 * message and data may be null.
 */
package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

import androidx.annotation.Nullable;

public interface ISigCallback<T> {
    /**
     * 业务成功
     */
    int SUCCESS = 0;
    /**
     * 业务超时
     */
    int TIMEOUT = -100;
    /**
     * 业务异常
     */
    int ERROR = -101;

    void onEvent(int errCode, @Nullable String errMsg, @Nullable T data);
}
