package com.qq.ac.android.library.manager.memory;

/**
 * Java heap figures of this process, in MB, and the share of the heap limit in use.
 */
public class MemorySizeCalc {
    private static final long MB = 1024 * 1024;

    public static long getMaxSize() {
        return Runtime.getRuntime().maxMemory() / MB;
    }

    public static long getTotalSize() {
        return Runtime.getRuntime().totalMemory() / MB;
    }

    public static long getFreeSize() {
        return Runtime.getRuntime().freeMemory() / MB;
    }

    public static double getUsedRatio() {
        Runtime runtime = Runtime.getRuntime();
        return (double) (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory();
    }
}
