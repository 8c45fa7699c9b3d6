package com.qq.ac.android.aclog;

import com.tencent.mtt.log.access.UploadCallback;

/**
 * The callback of ACLogs.upload: writes the upload's result to the log.
 */
public final class UploadResultLogCallback implements UploadCallback {
    @Override
    public void onResult(int code, String msg) {
        ACLogs.INSTANCE.debug("ACLogs", "upload result: code=" + code + " msg=" + msg);
    }
}
