package com.tencent.ilive.commonpages.room.basemodule;

// Stand-in for the live SDK's class ConcurrentSparseArray (not in the first commit).
public class ConcurrentSparseArray<T> {
    public int size() { return 0; }
    public int keyAt(int i) { return 0; }
    public int get(int i) { return 0; }
    public void remove(int i) {}
    public void put(int i, int i2) {}
    public int get(int i, int i2) { return 0; }
}
