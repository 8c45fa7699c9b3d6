// Stand-in for badoo's WeakHandler: hands on to a main-thread Handler.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    private final Handler handler;

    public WeakHandler() { handler = new Handler(Looper.getMainLooper()); }

    /** The callback is held strongly, as the library does: callers pass anonymous ones. */
    public WeakHandler(Handler.Callback callback) { handler = new Handler(Looper.getMainLooper(), callback); }


    public boolean post(Runnable r) { return handler.post(r); }
    public boolean postDelayed(Runnable r, long delayMillis) { return handler.postDelayed(r, delayMillis); }
    public void removeCallbacks(Runnable r) { handler.removeCallbacks(r); }
    public boolean sendEmptyMessage(int what) { return handler.sendEmptyMessage(what); }
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) { return handler.sendEmptyMessageDelayed(what, delayMillis); }
    public void removeMessages(int what) { handler.removeMessages(what); }
    public void removeCallbacksAndMessages(Object token) { handler.removeCallbacksAndMessages(token); }
}
