/*
 * Forwards the RTC core's signalling requests to MediaDataServer, tagging each one with the
 * adapter and a tiny id fixed when the channel is built. The app and info methods send under fixed
 * command names through MediaDataServer.requestCmd. The generic and report methods go through
 * requestMediaChannel instead. Every request method returns true as soon as it is handed over, and
 * the RtcCsCmdCallback carries the real outcome. Failures are logged with the adapter's logger
 * before the error is passed on.
 */
package com.tencent.ilivesdk.avmediaservice;

import com.tencent.ilive.opensdk.callbacks.RtcCoreMessageChannel;
import com.tencent.ilive.opensdk.callbacks.RtcCsCmdCallback;
import com.tencent.ilive.opensdk.params.RtcStartParam;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;

public class AVMediaMessageChannel extends RtcCoreMessageChannel {
    private static final String TAG = "AVMediaMessageChannel";
    /**
     * Passed to every MediaDataServer call, and also supplies the logger used on each failure
     * path.
     */
    private final AVMediaServiceAdapter mAdapter;
    /**
     * Set only in the constructor and returned by getTinyId, so every request sent from one
     * channel carries the same id.
     */
    private long tinyId = 0;

    public AVMediaMessageChannel(AVMediaServiceAdapter adapter, long tinyId) {
        this.mAdapter = adapter;
        this.tinyId = tinyId;
    }

    @Override
    public long getTinyId() {
        return this.tinyId;
    }

    @Override
    public boolean loginWithParam(RtcStartParam rtcStartParam) {
        return super.loginWithParam(rtcStartParam);
    }

    /**
     * Sends a request on the "openim.pbvideoapp" command channel.
     */
    @Override
    public boolean requestAppCmd(byte[] bytes, final RtcCsCmdCallback rtcCsCmdCallback) {
        // Uses MediaDataServer.requestCmd, not requestMediaChannel, so app and info commands take
        // a different route from requestCmd and requestReportCmd.
        MediaDataServer.requestCmd(this.mAdapter, getTinyId(), "openim.pbvideoapp", bytes, new MediaDataServer.RequestMediaChannelCallback() {
            @Override
            public void onSuccess(int code, byte[] data) {
                // The server's result code is dropped here; the caller receives only the payload
                // bytes.
                rtcCsCmdCallback.onSuccess(data);
            }

            @Override
            public void onFail(int errCode) {
                AVMediaMessageChannel.this.mAdapter.getLogger().e(AVMediaMessageChannel.TAG, "MediaChannelManager-requestAppCmd fail 1 errCode:" + errCode);
                // The caller gets an empty message, so errCode is the only detail it sees; the
                // full text goes only to the log.
                rtcCsCmdCallback.onError(errCode, "");
            }
        });
        // True means the request was handed over, not that it succeeded; a reply arrives later
        // through the callback.
        return true;
    }

    @Override
    public boolean requestCmd(String cmd, byte[] bytes, final RtcCsCmdCallback rtcCsCmdCallback) {
        // The caller's command name is passed unchanged, so this is the one path where the command
        // is not fixed by this class.
        MediaDataServer.requestMediaChannel(this.mAdapter, getTinyId(), cmd, bytes, new MediaDataServer.RequestMediaChannelCallback() {
            @Override
            public void onSuccess(int code, byte[] data) {
                rtcCsCmdCallback.onSuccess(data);
            }

            @Override
            public void onFail(int errCode) {
                AVMediaMessageChannel.this.mAdapter.getLogger().e(AVMediaMessageChannel.TAG, "MediaChannelManager-requestCmd fail 5 errCode:" + errCode);
                rtcCsCmdCallback.onError(errCode, "");
            }
        });
        return true;
    }

    /**
     * Sends a request on the "openim.pbvideoinfo" command channel.
     */
    @Override
    public boolean requestInfoCmd(byte[] bytes, final RtcCsCmdCallback rtcCsCmdCallback) {
        MediaDataServer.requestCmd(this.mAdapter, getTinyId(), "openim.pbvideoinfo", bytes, new MediaDataServer.RequestMediaChannelCallback() {
            @Override
            public void onSuccess(int code, byte[] data) {
                rtcCsCmdCallback.onSuccess(data);
            }

            @Override
            public void onFail(int errCode) {
                AVMediaMessageChannel.this.mAdapter.getLogger().e(AVMediaMessageChannel.TAG, "MediaChannelManager-requestInfoCmd fail 3 errCode:" + errCode);
                rtcCsCmdCallback.onError(errCode, "");
            }
        });
        return true;
    }

    @Override
    public boolean requestReportCmd(int reportType, byte[] bytes, final RtcCsCmdCallback rtcCsCmdCallback) {
        // Every report is sent under the single command name AVQualityReportSvc.C2S over the
        // requestMediaChannel route.
        MediaDataServer.requestMediaChannel(this.mAdapter, getTinyId(), "AVQualityReportSvc.C2S", bytes, new MediaDataServer.RequestMediaChannelCallback() {
            @Override
            public void onSuccess(int code, byte[] data) {
                rtcCsCmdCallback.onSuccess(data);
            }

            @Override
            public void onFail(int errCode) {
                AVMediaMessageChannel.this.mAdapter.getLogger().e(AVMediaMessageChannel.TAG, "MediaChannelManager-requestReportCmd fail 4 errCode:" + errCode);
                rtcCsCmdCallback.onError(errCode, "");
            }
        });
        return true;
    }

    @Override
    public boolean requestAppCmd(byte[] bytes, final int roomId, final RtcCsCmdCallback rtcCsCmdCallback) {
        // Sends the same request as the two-argument requestAppCmd; roomId appears only in the
        // failure log line.
        MediaDataServer.requestCmd(this.mAdapter, getTinyId(), "openim.pbvideoapp", bytes, new MediaDataServer.RequestMediaChannelCallback() {
            @Override
            public void onSuccess(int code, byte[] data) {
                rtcCsCmdCallback.onSuccess(data);
            }

            @Override
            public void onFail(int errCode) {
                AVMediaMessageChannel.this.mAdapter.getLogger().e(AVMediaMessageChannel.TAG, "MediaChannelManager-requestAppCmd fail 2 errCode:" + errCode + ";roomId= " + roomId);
                rtcCsCmdCallback.onError(errCode, "");
            }
        });
        return true;
    }
}
