// Stand-in for the crash report SDK's upload listener.
package com.tencent.feedback.upload;

public interface UploadHandleListener {
    void onUploadStart(int requestKey);
    void onUploadEnd(int requestKey, int responseKey, long sent, long received, boolean result, String failReason);
}
