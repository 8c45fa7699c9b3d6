package com.tencent.okweb.offline;

// Stand-in for the live SDK's class OfflinePackageManager (not in the first commit).
public class OfflinePackageManager {
    public void init() {}
    public OfflinePackageManager(Object o) {}
}
