/*
 * Receives a relay reply's payload bytes on success, or an error code on failure.
 */
package com.tencent.ilivesdk.audiomediaservice.service;

public interface RequestMediaChannelCallback {
    void onSuccess(int errCode, byte[] rsq);

    void onFail(int errCode);
}
