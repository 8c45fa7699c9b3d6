/*
 * Background thread that checks memory use in a loop and reports pressure levels to its
 * MemoryCycle. Each pass reads the used ratio and maps it to level 1000, 2000 or 3000. It also
 * reports 3000 when the process VM size passes a fixed threshold, then waits on lock for a time
 * that shrinks as pressure grows. The loop holds lock for the whole pass, so setCycle and wakeUp
 * block until it reaches wait.
 */
package com.qq.ac.android.library.manager.memory;

import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.monitor.VirtualMemoryManager;

public class MemoryMonitor extends Thread {
    public MemoryCycle cycle;
    public Object lock = new Object();

    public void wakeUp() {
        synchronized (lock) {
            lock.notify();
        }
    }

    public void setCycle(MemoryCycle c) {
        synchronized (lock) {
            cycle = c;
        }
    }

    @Override
    public void run() {
        boolean running = true;
        while (running) {
            // The default pause of 10 s covers ratios up to 0.8; only the two higher bands shorten
            // it.
            int time = 10000;
            synchronized (lock) {
                try {
                    //内存使用大于 70%
                    double room = MemorySizeCalc.getUsedRatio();
                    // Bands: above 0.7 and below 0.8 gives 1000, 0.8 up to 0.9 gives 2000, and 0.9
                    // or more gives 3000. A ratio of 0.7 or less reports nothing. For example,
                    // 0.85 reports 2000 and waits 2000 ms.
                    if (room > 0.7 && room < 0.8) {
                        if (cycle != null) {
                            cycle.onMemoryLevel(1000);
                        }
                    } else if (room >= 0.8 && room < 0.9) {
                        time = 2000;//内存不够,尽快唤醒
                        if (cycle != null) {
                            cycle.onMemoryLevel(2000);
                        }
                    } else if (room >= 0.9) {
                        if (cycle != null) {
                            cycle.onMemoryLevel(3000);
                        }
                        time = 500;
                    }
                    // 对VMSize做基础监控
                    int vmSize = VirtualMemoryManager.Companion.getVmSize();
                    // This check is separate from the ratio bands and leaves the wait time
                    // unchanged, so one pass can report twice.
                    if (vmSize > 3700000) {
                        // vmSize进入危险值,触发内存清理
                        if (cycle != null) {
                            cycle.onMemoryLevel(3000);
                        }
                    }

                    LogUtil.debugWithTag("MemoryMonitor", "used-mem-size = " + (MemorySizeCalc.getTotalSize() - MemorySizeCalc
                            .getFreeSize()) + " vmSize=" + vmSize);

                    // wait releases lock while pausing, which is what lets wakeUp and setCycle get
                    // in.
                    lock.wait(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    running = false;
                }
            }
        }
    }
}
