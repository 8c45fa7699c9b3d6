package com.tencent.ilivesdk.supervisionservice;

// Stand-in for the live SDK's interface SetAdminCallback (not in the first commit).
public interface SetAdminCallback {
    Object onSuccess(long l, Object o);
}
