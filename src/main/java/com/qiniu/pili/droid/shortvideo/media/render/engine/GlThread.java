/*
 * Runs a single HandlerThread named GLThread that holds the EglContext and executes posted tasks
 * one after another. start posts context creation as the first task, so anything posted later sees
 * the context. quit lets queued tasks finish and waits up to one second for the thread.
 */
package com.qiniu.pili.droid.shortvideo.media.render.engine;

import android.os.Handler;
import android.os.HandlerThread;

import com.qiniu.pili.droid.shortvideo.gl.egl.EglContext;

public class GlThread {
    private EglContext glContext;
    private Handler handler;
    private HandlerThread thread;

    public void quit() {
        // quitSafely still runs messages already queued, so a release task posted just before quit
        // executes.
        thread.quitSafely();
        try {
            thread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        thread = null;
        handler = null;
    }

    public EglContext getGlContext() {
        return glContext;
    }

    public void start() {
        thread = new HandlerThread("GLThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        post(new Runnable() {
            @Override
            public void run() {
                glContext = new EglContext(null, 1);
            }
        });
    }

    /**
     * @param runnable 有没有EGL都提交
     */
    public void post(Runnable runnable) {
        // Before start or after quit the handler is null, and the runnable is dropped without
        // notice.
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
