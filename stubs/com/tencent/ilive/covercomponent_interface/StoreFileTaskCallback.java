package com.tencent.ilive.covercomponent_interface;

// Stand-in for the live SDK's interface StoreFileTaskCallback (not in the first commit).
public interface StoreFileTaskCallback {
}
