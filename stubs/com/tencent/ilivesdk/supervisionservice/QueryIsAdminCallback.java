package com.tencent.ilivesdk.supervisionservice;

// Stand-in for the live SDK's interface QueryIsAdminCallback (not in the first commit).
public interface QueryIsAdminCallback {
}
