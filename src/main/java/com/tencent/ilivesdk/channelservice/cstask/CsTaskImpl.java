/*
 * A chainable single request over the shared static channel. Callers set the command pair, retry
 * count, timeout and callback, then call send. send forwards the payload and schedules a UI-thread
 * timeout keyed on this object. The first of a reply, a final error or the timeout reports to the
 * callback and nulls it, so later events are dropped. cancel nulls the callback and clears this
 * object's pending tasks.
 */
package com.tencent.ilivesdk.channelservice.cstask;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.utils.ThreadCenter;

public class CsTaskImpl implements CsTask, ThreadCenter.HandlerKeyable {
    private ChannelCallback channelCallback;
    private int retryTimes = 0;
    private int timeoutInMills = 10 * 1000;
    /**
     * Static and shared by every instance, so it must be assigned before any send.
     */
    public static ChannelInterface channelImpl;
    private int bigCmd;
    private int subCmd;
    private byte[] data;

    @Override
    public CsTask callback(ChannelCallback channelCallback) {
        this.channelCallback = channelCallback;
        return this;
    }

    @Override
    public CsTask cancel() {
        this.channelCallback = null;
        ThreadCenter.clear(this);
        return this;
    }

    @Override
    public CsTask cmd(int bigCmd, int subCmd) {
        this.bigCmd = bigCmd;
        this.subCmd = subCmd;
        return this;
    }

    @Override
    public CsTask retryOnError(int times) {
        this.retryTimes = times;
        return this;
    }

    @Override
    public CsTask send(byte[] data) {
        this.data = data;
        channelImpl.send(bigCmd, subCmd, data, new ChannelCallback() {
            @Override
            public void onError(boolean isTimeout, int errorCode, String errMsg) {
                // Clearing first stops the pending timeout from reporting while a retry is under
                // way or the error is being delivered.
                ThreadCenter.clear(CsTaskImpl.this);
                // The counter drops before the check. With retryOnError(3) the sequence is
                // initial, 2, 1 and then 0, which reports, so three attempts in all. The default 0
                // reports the first error.
                retryTimes--;
                if (retryTimes > 0) {
                    send(data);
                } else {
                    if (channelCallback != null) {
                        channelCallback.onError(isTimeout, errorCode, errMsg);
                    }
                    channelCallback = null;
                }
            }

            @Override
            public void onRecv(byte[] data) {
                ThreadCenter.clear(CsTaskImpl.this);
                if (channelCallback != null) {
                    channelCallback.onRecv(data);
                }
                channelCallback = null;
            }
        });
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                if (channelCallback != null) {
                    channelCallback.onError(true, -1, "Time out");
                }
                channelCallback = null;
            }
        }, timeoutInMills);
        return this;
    }

    @Override
    public CsTask timeout(int millis) {
        this.timeoutInMills = millis;
        return this;
    }
}
