// Stand-in for the live media engine's "run every Nth time" helper: the task runs on the first call and then once per count calls.
package com.tencent.pe.utils;

public class RunningIf {
    public interface IRuningIfExecute {
        void run();
    }

    private static final RunningIf INSTANCE = new RunningIf();
    private int calls;

    public static RunningIf instance() { return INSTANCE; }

    public synchronized void ifCountsAfterRun(int count, IRuningIfExecute task) {
        if (calls++ % Math.max(1, count) == 0) task.run();
    }
}
