/*
 * Builds protobuf-nano requests for stream gear (quality level) changes and gear selection, sends
 * them over the adapter's channel, and reports each outcome through a listener. changeAnchorGear
 * sends a named TRPC method and passes back the server's ret code. chooseAnchorGear sends a
 * numbered command and turns the reply's gear list into GearInfo objects. Both methods only log
 * and return, without calling the listener, when the adapter, its channel or its logger is
 * missing.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChangeReq;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChangeRsp;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChooseReq;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChooseRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 变更视频清晰度
 */
public class ChangeVideoRateDataServer {
    /**
     * Log tag for the Android Log fallback and for the adapter logger.
     */
    private static final String TAG = "VideoRateDataServer";

    /**
     * 选择档位信息
     */
    public interface ChooseAnchorGearListener {
        /**
         * sugLevel is the suggested level from a parsed reply, with gears in reply order; on a
         * channel error or a parse failure it is -1 with an empty list.
         */
        void onCompleted(int sugLevel, List<GearInfo> gears);
    }

    /**
     * 变更档位信息
     */
    public interface ChangeAnchorGearListener {
        /**
         * code is the server's ret after a successful parse, the channel error code on a send
         * error, or -1 when the reply cannot be parsed.
         */
        void onCompleted(int code, String msg);
    }

    /**
     * @param adapter    上下文信息
     * @param anchorId   主播ID
     * @param roomId     房间ID
     * @param oldLevel   旧档
     * @param newLevel   新档
     * @param listener   结果回调
     */
    public static void changeAnchorGear(AVMediaServiceAdapter adapter, final long anchorId, final long roomId,
                                        final int oldLevel, final int newLevel, final ChangeAnchorGearListener listener) {
        // All three checks run before any request is built because the callbacks below log through
        // adapter.getLogger().
        if (adapter == null || adapter.getChannel() == null || adapter.getLogger() == null) {
            Log.e(TAG, "changeAnchorGearChange is adapter is null.");
            return;
        }
        AnchorGearChangeReq req = new AnchorGearChangeReq();
        req.anchorId = anchorId;
        req.roomId = roomId;
        req.oldLevel = oldLevel;
        req.newLevel = newLevel;
        byte[] reqBytes = MessageNano.toByteArray(req);
        adapter.getChannel().sendWithTRpc("ilive-ilive_stream_control-ilive_stream_control-AnchorGearChange", reqBytes, new ChannelCallback() {
            @Override
            public void onError(boolean b, int i, String s) {
                // The channel's error code and message reach the listener unchanged; the timeout
                // flag is only logged.
                adapter.getLogger().e(TAG, "error code:" + i, " msg:" + s + " isTimeout:" + b);
                if (listener != null) {
                    listener.onCompleted(i, s);
                }
            }

            @Override
            public void onRecv(byte[] bytes) {
                // A null payload is only logged and the listener receives no call.
                if (bytes == null) {
                    adapter.getLogger().e(TAG, "fetchGearInfo data = null");
                    return;
                }

                try {
                    AnchorGearChangeRsp rsp = AnchorGearChangeRsp.parseFrom(bytes);
                    // On a parsed reply the message is always the fixed text and the code is
                    // whatever ret the server set.
                    listener.onCompleted(rsp.ret, "response OK!");
                } catch (Exception e) {
                    adapter.getLogger().printStackTrace(e);
                    if (listener != null) {
                        // Any parse exception maps to code -1.
                        listener.onCompleted(-1, "pb rsp InvalidProtocolBufferNanoException");
                    }
                }
            }
        });
    }

    /**
     * @param adapter  上下文信息
     * @param params   请求入参
     * @param listener 结果回调
     */
    public static void chooseAnchorGear(AVMediaServiceAdapter adapter, final ChooseAnchorGearParam params,
                                        final ChooseAnchorGearListener listener) {
        if (adapter == null || adapter.getChannel() == null || adapter.getLogger() == null) {
            Log.e(TAG, "chooseAnchorGear is adapter is null.");
            return;
        }
        // Without params no request is sent and the listener is not called.
        if (params == null) {
            adapter.getLogger().e(TAG, "param is null");
            return;
        }
        // Each of the nine parameter fields is copied one-to-one into the request.
        AnchorGearChooseReq req = new AnchorGearChooseReq();
        req.anchorId = params.anchorId;
        req.pixelsX = params.pixelsX;
        req.pixelsY = params.pixelsY;
        req.cpuCore = params.cpuCore;
        req.cpuFreq = params.cpuFreq;
        req.mem = params.mem;
        req.disk = params.disk;
        req.uploadBandwidth = params.uploadBandwidth;
        req.downloadBandwidth = params.downloadBandwidth;
        byte[] bytes = MessageNano.toByteArray(req);
        adapter.getChannel().send(1, 1, bytes, new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes1) {
                try {
                    AnchorGearChooseRsp rsp = AnchorGearChooseRsp.parseFrom(bytes1);
                    // A fresh list is built per reply; for example a gearList of two entries
                    // yields two GearInfo items in the same order.
                    List<GearInfo> tempList = new ArrayList<>();
                    for (int index = 0; index < rsp.gearList.length; index++) {
                        GearInfo item = new GearInfo();
                        item.level = rsp.gearList[index].level;
                        item.bitrate = rsp.gearList[index].bitrate;
                        tempList.add(item);
                    }

                    if (listener != null) {
                        listener.onCompleted(rsp.sugLevel, tempList);
                    }
                } catch (Exception e) {
                    adapter.getLogger().printStackTrace(e);
                    if (listener != null) {
                        // An empty list rather than null is passed so the listener can iterate it
                        // without a check.
                        listener.onCompleted(-1, new ArrayList<GearInfo>());
                    }
                }
            }

            @Override
            public void onError(boolean b, int i, String s) {
                adapter.getLogger().e(TAG, "error code:" + i, " msg:" + s + " isTimeout:" + b);
                if (listener != null) {
                    // Same shape as a parse failure; the channel's own error code is only logged,
                    // not forwarded.
                    listener.onCompleted(-1, new ArrayList<GearInfo>());
                }
            }
        });
    }

    /**
     * 选择档位 入参
     */
    public static class ChooseAnchorGearParam {
        /**
         * Hardware and network figures of the device, copied unchanged into the request.
         */
        public long anchorId;
        public int pixelsX;
        public int pixelsY;
        public int cpuCore;
        public int cpuFreq;
        public int mem;
        public int disk;
        public int uploadBandwidth;
        public int downloadBandwidth;
    }

    /**
     * 档位信息
     */
    public static class GearInfo {
        /**
         * These defaults are overwritten for every item built from a reply.
         */
        public int level = 1;
        public int bitrate = 2;
    }
}
