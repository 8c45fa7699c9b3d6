package com.tencent.falco.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

// Stand-in for the live SDK's task runner: UI tasks on the main looper, logic tasks on one worker thread.
public class ThreadCenter {
    public interface HandlerKeyable {
    }

    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static Handler logic;

    private static synchronized Handler logic() {
        if (logic == null) {
            HandlerThread t = new HandlerThread("live-logic");
            t.start();
            logic = new Handler(t.getLooper());
        }
        return logic;
    }

    public static void postLogicTask(Runnable r) {
        logic().post(r);
    }

    public static void postLogicTask(Runnable r, String name) {
        logic().post(r);
    }

    public static void postDelayedLogicTask(Runnable r, long delay) {
        logic().postDelayed(r, delay);
    }

    public static void postDelayedLogicTask(Runnable r, long delay, String name) {
        logic().postDelayed(r, delay);
    }

    public static void removeLogicTask(Runnable r) {
        logic().removeCallbacks(r);
    }

    public static void removeLogicTask(Runnable r, String name) {
        logic().removeCallbacks(r);
    }

    public static void postDefaultUITask(Runnable r) {
        UI.post(r);
    }

    public static void postDefaultUITask(Runnable r, long delay) {
        UI.postDelayed(r, delay);
    }

    public static void removeDefaultUITask(Runnable r) {
        UI.removeCallbacks(r);
    }

    public static void postUITask(Object key, Runnable r) {
        UI.post(r);
    }

    public static void postUITask(Object key, Runnable r, boolean b) {
        UI.post(r);
    }

    public static void postDelayedUITask(Object key, Runnable r, long delay) {
        UI.postDelayed(r, delay);
    }

    public static void removeUITask(Object key, Runnable r) {
        UI.removeCallbacks(r);
    }

    public static void clear(Object key) {
    }
}
