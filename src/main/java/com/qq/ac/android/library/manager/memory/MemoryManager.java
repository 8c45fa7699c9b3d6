/*
 * Relays memory pressure levels from a background MemoryMonitor thread to listeners on the main
 * thread. The manager registers itself as the monitor's cycle. onMemoryLevel, called on the
 * monitor thread, packs the level into a what=1000 message for cycleHandler. The handler's
 * clearMemory then runs on the main looper and calls each still-reachable listener added through
 * addMemoryCycle. The monitor thread runs only after startMonitor, and wakeMonitor cuts its
 * current wait short.
 */
package com.qq.ac.android.library.manager.memory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.ac.android.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryManager implements MemoryCycle {
    /**
     * Built during class initialisation with getInstance(), which also loads
     * MemoryManagerContainer and creates the shared manager; the handler holds that manager only
     * weakly.
     */
    public static CycleHandler cycleHandler = new CycleHandler(getInstance()) {

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1000) {
                float level = message.getData().getFloat("level");
                clearMemory(level);
            }
        }
    };

    public MemoryMonitor monitor;

    public boolean started = false;
    /**
     * Listeners are held through weak references, so registering does not keep them alive. Cleared
     * references stay in the list and are skipped when levels are delivered.
     */
    public List<WeakReference<MemoryCycle>> cycles=Collections.synchronizedList(new ArrayList<WeakReference<MemoryCycle>>());

    private MemoryManager() {
        monitor = new MemoryMonitor();
        monitor.setCycle(this);
    }

    public static List<WeakReference<MemoryCycle>> getCycles(MemoryManager manager) {
        return manager.cycles;
    }

    public static MemoryManager getInstance() {
        // MemoryManagerContainer already creates an instance when it is loaded, so this branch
        // runs only if setInstance stored null.
        if (MemoryManagerContainer.getInstance() == null) {
            MemoryManagerContainer.setInstance(new MemoryManager());
        }
        return MemoryManagerContainer.getInstance();
    }

    @Override
    public synchronized void onMemoryLevel(float level) {
        // With no listeners, no message is sent at all.
        if (cycles == null || cycles.isEmpty()) {
            return;
        }
        if (cycleHandler != null) {
            Bundle data = new Bundle();
            data.putFloat("level", level);
            Message message = new Message();
            message.setData(data);
            message.what=1000;
            // Sending the message hands the call from the monitor thread to the main thread, so
            // listeners run on the UI thread.
            cycleHandler.sendMessage(message);
        }
    }

    public synchronized void addMemoryCycle(MemoryCycle cycle) {
        if (cycles == null) {
            cycles = new ArrayList<WeakReference<MemoryCycle>>();
        }
        LogUtil.debugWithTag("MemoryManager", "addMemoryCycle class = " + cycle.getClass().getSimpleName());
        cycles.add(new WeakReference<MemoryCycle>(cycle));
    }

    public void wakeMonitor() {
        // Notifies the monitor's lock so a pending wait returns and the next memory check runs at
        // once. If no thread is waiting, the notify has no effect.
        if (monitor != null) {
            monitor.wakeUp();
        }
    }

    public void startMonitor() {
        try {
            // The started flag keeps start from being called twice on the same Thread, which would
            // throw IllegalThreadStateException.
            if (monitor != null && !started) {
                monitor.start();
                started = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class CycleHandler extends Handler {
        public WeakReference<MemoryManager> manager;
        public CycleHandler(MemoryManager manager){
            super(Looper.getMainLooper());
            this.manager = new WeakReference<MemoryManager>(manager);
        }

        public void clearMemory(float level) {
            // Used size is derived as total minus free; for example, a total of 200 and free of 50
            // log a used size of 150. The same snapshot is taken again after the listeners run.
            String before = "Memory Max Size   : " + MemorySizeCalc.getMaxSize() + " M"
                    + "\nMemory Total Size  : " + MemorySizeCalc.getTotalSize() + " M"
                    + "\nMemory Used Size  : " + (MemorySizeCalc.getTotalSize() - MemorySizeCalc.getFreeSize()) + " M"
                    + "\nMemory Free Size  : " + MemorySizeCalc.getFreeSize() + " M\n\n";
            LogUtil.debugWithTag("MemoryManager", "before clear memInfo \n" + before);
            // Exceptions from the lookup or from a listener are caught and printed. One failure
            // stops the rest of the loop but not the after-clear log.
            try {
                List<WeakReference<MemoryCycle>> cycles = getCycles(manager.get());
                if (cycles != null && !cycles.isEmpty()) {
                    for (WeakReference<MemoryCycle> reference : cycles) {
                        MemoryCycle cycle = reference.get();
                        if (cycle != null) {
                            cycle.onMemoryLevel(level);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String after = "Memory Max Size   : " + MemorySizeCalc.getMaxSize() + " M"
                    + "\nMemory Total Size  : " + MemorySizeCalc.getTotalSize() + " M"
                    + "\nMemory Used Size  : " + (MemorySizeCalc.getTotalSize() - MemorySizeCalc.getFreeSize()) + " M"
                    + "\nMemory Free Size  : " + MemorySizeCalc.getFreeSize() + " M\n\n";
            LogUtil.debugWithTag("MemoryManager", "after clear memInfo \n" + after);
        }
    }

    public static class MemoryManagerContainer {
        /**
         * Created eagerly when this container class is first loaded.
         */
        public static MemoryManager instance = new MemoryManager();

        private MemoryManagerContainer() {
        }

        public static MemoryManager getInstance() {
            return instance;
        }

        /**
         * Replaces the shared instance that getInstance returns from then on.
         */
        public static MemoryManager setInstance(MemoryManager manager) {
            instance = manager;
            return instance;
        }
    }
}
