/*
 * Hands out one ReentrantLock per string id, creating it on first request while holding the map's
 * monitor. Concurrent callers with the same id therefore get the same lock.
 */
package com.qq.ac.android.reader.comic.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class CoroutineHelper {
    /**
     * Keys are weakly held, so an unreferenced id's entry may vanish and a later call creates a
     * new lock.
     */
    public final WeakHashMap<String, ReentrantLock> locks = new WeakHashMap<>();

    public final ReentrantLock getOrCreateLock(String lockId) {
        Intrinsics.checkNotNullParameter(lockId, "lockId");
        synchronized (this.locks) {
            ReentrantLock lock = this.locks.get(lockId);
            if (lock == null) {
                lock = new ReentrantLock();
                this.locks.put(lockId, lock);
            }

            return lock;
        }
    }
}
