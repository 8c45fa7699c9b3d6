/*
 * A ViewModel that several owners share and that is released by reference count instead of by one
 * owner's clearing. Each owner calls acquireRef and each clearing calls releaseRef; when the count
 * reaches zero, dispose cancels the model's own coroutine scope and runs the cleared callback that
 * a factory installed.
 */
package com.qq.ac.android.jectpack.viewmodel;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import java.util.concurrent.atomic.AtomicInteger;

//按引用计数释放的共享ViewModel
public class ShareViewModel extends ViewModel {

    //用于销毁ShareViewModel
    public Runnable mOnShareCleared;
    //共享的key
    public String key;
    //共享的id
    public String id;
    //sharedViewModel自己的CoroutineScope
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));

    //sharedViewModel被共享的次数
    public AtomicInteger refCount = new AtomicInteger(0);

    public final int acquireRef() {
        return refCount.incrementAndGet();
    }

    /**
     * For example, two acquires give a count of 2; the first release returns 1 and keeps the
     * model, and the second returns 0 and disposes it.
     */
    public final int releaseRef() {
        int count = refCount.decrementAndGet();
        if (count == 0) {
            dispose();
        } else if (count < 0) {
            // Extra releases would drive the count negative; it is reset to 0 so a later acquire
            // starts from 1, and dispose is not run again.
            refCount.set(0);
            return 0;
        }
        return count;
    }

    @CallSuper
    public void dispose() {
        JobKt.cancel(scope.getCoroutineContext(), (java.util.concurrent.CancellationException) null);
        // Runs the callback set by setClearedCallback; in the keyed factory it removes this model
        // from the factory's cache.
        mOnShareCleared.run();
    }

    public final String getId() {
        return id;
    }

    public final String getKey() {
        return key;
    }

    public final CoroutineScope getScope() {
        return scope;
    }

    public final void setId(String str) {
        id = str;
    }

    public final void setKey(String str) {
        key = str;
    }

    public final void setClearedCallback(Runnable func) {
        mOnShareCleared = func;
    }

    @Override
    public void onCleared() {
        // Clearing by one owner only drops one reference; the shared model survives while other
        // owners still hold it.
        releaseRef();
    }

}
