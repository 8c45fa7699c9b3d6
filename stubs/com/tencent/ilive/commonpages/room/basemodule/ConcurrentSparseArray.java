package com.tencent.ilive.commonpages.room.basemodule;

import android.util.SparseArray;

// Stand-in for the live SDK's sparse array that may be used from several threads.
public class ConcurrentSparseArray<T> {
    private final SparseArray<T> array = new SparseArray<>();

    public synchronized int size() { return array.size(); }
    public synchronized int keyAt(int index) { return array.keyAt(index); }
    public synchronized T get(int key) { return array.get(key); }
    public synchronized T get(int key, T valueIfMissing) { return array.get(key, valueIfMissing); }
    public synchronized void put(int key, T value) { array.put(key, value); }
    public synchronized void remove(int key) { array.remove(key); }
}
