package com.tencent.ilivesdk.coredataserviceinterface;

// Stand-in for the live SDK's interface OnGetCoreDataListener (not in the first commit).
public interface OnGetCoreDataListener {
    void onGetCoreDataList(java.util.ArrayList<com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceItem> coreDataList);
}
