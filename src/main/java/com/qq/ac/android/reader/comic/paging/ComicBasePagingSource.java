/*
 * Base paging source that lets a worker thread block until the main thread reports that a refresh
 * load has finished. startRefreshLoad raises refreshLoading, waitRefreshLoad waits on lock while
 * the flag is set, and onRefreshLoaded clears it and wakes every waiter. It does so right away, or
 * with jump from a Choreographer frame callback posted 16 ms later. The flag is changed only while
 * holding lock, and notifyAll is always called under the same lock.
 */
package com.qq.ac.android.reader.comic.paging;

import android.util.Log;
import android.view.Choreographer;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;
import androidx.paging.PagingSource;

import com.qq.ac.android.utils.LogUtil;

public abstract class ComicBasePagingSource<Key, Value> extends PagingSource<Key, Value> {

    public final Object lock = new Object();
    public boolean refreshLoading = false;
    private static final String TAG = "ComicBasePagingSource";

    @CallSuper
    @MainThread
    public void onRefreshLoaded(boolean jump) {
        synchronized (lock) {
            // Returns early when no refresh is pending, so a stray call neither posts a callback
            // nor notifies.
            if (!refreshLoading) {
                return;
            }
        }
        if (jump) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                LogUtil.infoWithTag(TAG, "onRefreshLoaded: post");
            }
            // With jump, release is delayed by one 16 ms frame interval, so waiters resume from a
            // later frame instead of at once.
            Choreographer.getInstance().postFrameCallbackDelayed(new Choreographer.FrameCallback() {
                @Override
                public final void doFrame(long nanos) {
                    synchronized (lock) {
                        refreshLoading = false;
                        lock.notifyAll();
                    }
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        LogUtil.infoWithTag(TAG, "onRefreshLoaded finish");
                    }
                }
            }, 16L);
        } else {
            synchronized (lock) {
                refreshLoading = false;
                lock.notifyAll();
            }
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                LogUtil.infoWithTag(TAG, "onRefreshLoaded: " + jump);
            }
        }
    }

    /**
     * Must run before waitRefreshLoad; if the flag is not set, the wait returns at once.
     */
    public final void startRefreshLoad() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "startRefreshLoad: " + refreshLoading);
        }
        synchronized (lock) {
            refreshLoading = true;
        }
    }

    @WorkerThread
    public final void waitRefreshLoad() {
        try {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "waitRefreshLoad: " + refreshLoading);
            }
            synchronized (lock) {
                // The loop re-checks the flag after every wakeup, so a spurious wakeup cannot
                // release the thread early.
                while (refreshLoading) {
                    lock.wait();
                }
            }

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "waitRefreshLoad: wait finish" );
            }
        } catch (Throwable thrown) {
            // Any throwable, including an InterruptedException from wait, propagates unchanged
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable is thrown as is.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
