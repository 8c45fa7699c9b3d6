package com.qq.ac.monitor;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the process's virtual memory size (VmSize of /proc/self/status, in kB) for the memory
 * monitor.
 */
public final class VirtualMemoryManager {
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;

    public static final class Companion {
        /** Nothing to prepare: VmSize is read afresh on each call. */
        public void init(Context context) {
        }

        /** VmSize in kB, 0 when it cannot be read. */
        public int getVmSize() {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.startsWith("VmSize:")) {
                        return Integer.parseInt(line.replaceAll("\\D", ""));
                    }
                }
            } catch (Exception ignored) {
            }
            return 0;
        }
    }
}
