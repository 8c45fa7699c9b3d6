package com.qq.ac.android.library.manager.memory;

import android.os.Debug;

/**
 * Java heap and native heap sizes of this process, in MB.
 */
public class MemorySizeCalc {
    private static final long MB = 1024 * 1024;

    /** The most the Java heap may grow to. */
    public static long getMaxSize() {
        return Runtime.getRuntime().maxMemory() / MB;
    }

    /** The Java heap reserved now. */
    public static long getTotalSize() {
        return Runtime.getRuntime().totalMemory() / MB;
    }

    /** The unused part of the reserved Java heap. */
    public static long getFreeSize() {
        return Runtime.getRuntime().freeMemory() / MB;
    }

    public static long getMaxMemory() {
        return getMaxSize();
    }

    public static long getTotalMemory() {
        return getTotalSize();
    }

    public static long getFreeMemory() {
        return getFreeSize();
    }

    /** The used Java heap as a share of the most it may grow to, 0 to 1. */
    public static double getUsedRatio() {
        Runtime runtime = Runtime.getRuntime();
        return (double) (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory();
    }

    public static long getNativeTotalSize() {
        return Debug.getNativeHeapSize() / MB;
    }

    public static long getNativeFreeSize() {
        return Debug.getNativeHeapFreeSize() / MB;
    }

    public static long getNativeUsedSize() {
        return Debug.getNativeHeapAllocatedSize() / MB;
    }
}
