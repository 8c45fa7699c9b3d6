/*
 * Callback that receives a memory pressure level as a float.
 */
package com.qq.ac.android.library.manager.memory;

public interface MemoryCycle {
    public void onMemoryLevel(float level);
}
