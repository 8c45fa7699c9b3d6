/*
 * Shows a live readout of memory and thread statistics. The constructor inflates the layout
 * without a parent, finds the text view and initializes MemFloatingManager with the application
 * context. updateMemoryInfo writes heap sizes and native sizes from MemorySizeCalc, the VM size
 * from VirtualMemoryManager and the active thread count into memoryText. It then posts a delayed
 * message to a main-looper handler, whose handleMessage calls updateMemoryInfo again. A single
 * call therefore starts a refresh loop that repeats every 500 ms.
 */
package com.qq.ac.android.utils.test;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.memory.MemorySizeCalc;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.monitor.VirtualMemoryManager;

public class MemFloatingView extends FrameLayout {

    public View view;
    public TextView memoryText;
    public Context context;

    public MemFloatingView(Context context) {
        super(context);
        // Keeps the application context instead of the one passed in, and hands it on to
        // MemFloatingManager.init.
        this.context = context.getApplicationContext();
        this.view = LayoutInflater.from(context).inflate(R.layout.mem_floating_view, null);
        memoryText = (TextView) view.findViewById(R.id.mem_size);
        MemFloatingManager.init(this.context);
    }

    /**
     * ThreadGroup.activeCount counts live threads in the calling thread's group and its subgroups,
     * and the Java docs describe the result as an estimate.
     */
    private int getThreadSize() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        return group.activeCount();
    }

    public final void updateMemoryInfo() {
        int vmSize = VirtualMemoryManager.INSTANCE.getVmSize();
        StringBuilder sb = new StringBuilder();
        sb.append("Memory Max Size   : ").append(MemorySizeCalc.getMaxMemory()).append(" M\n")
                .append("Memory Total Size  : ").append(MemorySizeCalc.getTotalMemory()).append(" M\n")
                .append("Memory Used Size  : ").append(MemorySizeCalc.getTotalMemory() - MemorySizeCalc.getFreeMemory()).append(" M\n")
                .append("Memory Free Size  : ").append(MemorySizeCalc.getFreeMemory()).append(" M\n\n")
                .append("Native Total Size  : ").append(MemorySizeCalc.getNativeTotalSize()).append(" M\n")
                .append("Native Used Size  : ").append(MemorySizeCalc.getNativeUsedSize()).append(" M\n")
                .append("Native Free Size  : ").append(MemorySizeCalc.getNativeFreeSize()).append(" M\n\n")
                .append("VmSize Size       : ").append(vmSize).append("kB\n\n")
                .append("Thread Size       : ").append(getThreadSize());
        LogUtil.debugWithTag("MemFloatingView", "vmSize = " + vmSize);
        memoryText.setText(sb.toString());
        // Schedules the next refresh in 500 ms. Each refresh schedules the following one, so the
        // loop continues until the pending messages are removed from the handler.
        handler.sendEmptyMessageDelayed(1000, 500);
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any message refreshes the display, whatever its what value.
            updateMemoryInfo();
        }
    };

}
