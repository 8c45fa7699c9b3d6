/*
 * Receives the signature bytes from requestSig, or an error code.
 */
package com.tencent.ilivesdk.audiomediaservice.service;

public interface RequestSigCallback {

    void onSuccess( byte[] sig);

    void onFail(int errCode);
}
