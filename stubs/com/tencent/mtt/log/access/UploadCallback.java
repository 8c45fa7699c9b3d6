// Stand-in for the log SDK's upload callback.
package com.tencent.mtt.log.access;

public interface UploadCallback {
    void onResult(int code, String msg);
}
