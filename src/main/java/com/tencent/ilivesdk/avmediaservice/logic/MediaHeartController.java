/*
 * Runs two repeating loops for a live media session. A Timer sends protobuf heartbeats on channel
 * command 20482, carrying media info from HearMediaInfoInterface, and adopts the interval the
 * server returns. A UI-thread task reads AV quality stats every 3 s and feeds the send loss rate
 * to catonMonitor. catonMonitor keeps running loss averages over a short window and a longer
 * window, and calls the CatonListener at most once per round. startHeartbeat starts both loops;
 * cancelHeart and cancelStateHeart stop them separately.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.os.SystemClock;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.avmediaservice.proxy.HearMediaInfoInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.impl.AVContextModel;
import com.tencent.impl.AVSdkCoreQualityStats;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implementing HandlerKeyable lets this object serve as the key for the posted state tasks, so
 * ThreadCenter.clear(this) can remove them.
 */
public class MediaHeartController implements ThreadCenter.HandlerKeyable {
    private final String TAG = "MediaHeartController";

    private Timer mTimer;
    private AVMediaServiceAdapter mAdapter;
    private HearMediaInfoInterface mHearMediaInfoInterface;
    /**
     * Period in milliseconds; it is replaced by the server's hb_interval (in seconds) × 1000.
     */
    private int mNextHeartInterval = 2000;
    private Map<String, String> mReportData = new HashMap<>();
    private AVMediaRecordInterface.CatonListener listener;
    //关于卡顿的配置项
    public int mRoundTimeLong = 75;
    public int mPartTimeLong = 75;
    public int mCatchTimeLong = 15;
    /**
     * Both thresholds are compared with the raw wLossRateSend values; getAVState divides that
     * value by 100 for lost_rate, so 9000 corresponds to a reported rate of 90.
     */
    public int lossPackageThreshold = 90 * 100;
    public int catonThreshold = 50 * 100;
    //当前轮开始时间
    private long roundStartTime = -1;
    //当前轮是否已弹过卡顿提示
    private boolean isToasted = false;
    /**
     * A start time of -1 means the window has no samples yet; the last5 window spans mPartTimeLong
     * and the last1 window spans mCatchTimeLong.
     */
    private long last5StartTime = -1;
    private float last5Loss = 0;
    private int last5Count = 0;
    private long last1StartTime = -1;
    private float last1Loss = 0;
    private int last1Count = 0;

    public void setCatonListener(AVMediaRecordInterface.CatonListener listener) {
        this.listener = listener;
    }

    public MediaHeartController(AVMediaServiceAdapter adapter, HearMediaInfoInterface hearMediaInfoInterface) {
        this.mAdapter = adapter;
        this.mHearMediaInfoInterface = hearMediaInfoInterface;
        // The field starts out null, so a Timer is always created here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Must run after mAdapter is assigned, because it reads the adapter's extra config.
        initTimeParam();
    }


    /**
     * 开启心跳
     */
    public void startHeartbeat(AVMediaRequestInfo request) {
        // With a null request, neither loop is started.
        if (request == null) {
            mAdapter.getLogger().e(TAG, "media startHeartbeat error requestInfo is null");
            return;
        }
        mAdapter.getLogger().i(TAG, "media startHeartbeat: roomid=" + request.roomId);
        startNextHeartbeat(request.roomId, request.mSdkType);
        startStateHeartbeat();
    }


    /**
     * 发一个非Json数据包
     */
    private void sendHeartbeat(final long roomid, final int sdkType) {
        mAdapter.getLogger().i(TAG, "sendHeartbeat:");
        LinkMicMediaHeartBeat.SendHeartBeatReq req = new LinkMicMediaHeartBeat.SendHeartBeatReq();
        // The cast keeps only the low 32 bits of the long room id.
        req.roomid.set((int) roomid);
        req.client_type.set(mAdapter.getAppInfo().getClientType());
        req.live_type.set(4);
        req.sdk_type.set(sdkType);
        long startTime = SystemClock.uptimeMillis();
        byte[] pbinfo = getMediaInfo();
        long endTime = SystemClock.uptimeMillis();
        mAdapter.getLogger().e("getMediaRoomInfo", String.valueOf(endTime - startTime));
        // When no media info is available, vinfo is left unset and the heartbeat is still sent.
        if (pbinfo != null) {
            req.vinfo.set(ByteStringMicro.copyFrom(pbinfo));
        }
        mAdapter.getChannel().send(
                20482,
                1, req.toByteArray(),
                new ChannelCallback() {
                    @Override
                    public void onError(boolean b, int i, String s) {
                        mAdapter.getLogger().i(TAG, "sendHeartbeat,onError:isTimeout=" + b + ";code=" + i + ";msg=" + s);
                    }

                    @Override
                    public void onRecv(byte[] bytes) {
                        LinkMicMediaHeartBeat.SendHeartBeatRsp rsp = new LinkMicMediaHeartBeat.SendHeartBeatRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            if (rsp.hb_interval.has()) {
                                mAdapter.getLogger().d(TAG, "sendHeartbeat success hb_interval=" + rsp.hb_interval.get());
                                // Example: hb_interval 5 gives 5000 ms. If that differs from the
                                // current period, the Timer is rebuilt, because a scheduled Timer
                                // period cannot be changed. The null check stops a response that
                                // arrives after cancelHeart from restarting the timer.
                                if (rsp.hb_interval.get() >= 1) {
                                    if (mTimer != null && mNextHeartInterval != rsp.hb_interval.get() * 1000) {
                                        mNextHeartInterval = rsp.hb_interval.get() * 1000;
                                        cancelHeart();
                                        startNextHeartbeat(roomid, sdkType);
                                    }
                                }
                            }

                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void startNextHeartbeat(long roomid, int sdkType) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Delay 0 sends the first heartbeat immediately, on the Timer's thread; after that, sends
        // repeat every mNextHeartInterval ms as fixed-delay scheduling.
        mTimer.schedule(new TimerTask() {
            public void run() {
                sendHeartbeat(roomid, sdkType);
            }
        }, 0, mNextHeartInterval);
    }

    private void startStateHeartbeat() {
        // Each run posts the next one 3000 ms later, keyed by this, so the chain continues until
        // cancelStateHeart clears it.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                getAVState();
                startStateHeartbeat();
            }
        }, 3000);
    }

    public void cancelHeart() {
        mAdapter.getLogger().d(TAG, "cancelHeart:");
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is set to null and
            // startNextHeartbeat builds a new Timer.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void cancelStateHeart() {
        mAdapter.getLogger().d(TAG, "cancelStateHeart:");
        ThreadCenter.clear(this);
    }

    /**
     * 生成数据
     */
    private byte[] getMediaInfo() {
        byte[] bytes = null;
        // Returns null, after logging, when the provider has no media info.
        MessageMicro pbinfo = mHearMediaInfoInterface.getHeartBeatMediaInfo();
        if (null != pbinfo) {
            bytes = pbinfo.toByteArray();
        } else {
            mAdapter.getLogger().e(TAG, "->getMediaInfo:LinkMicMediaHeartBeat.MediaInfo is null.");
        }
        return bytes;
    }

    private void getAVState() {
        AVSdkCoreQualityStats stats = null;
        MediaUser info = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());
        // Stats are read only when AVContextModel created the room; otherwise the method returns
        // and no caton monitoring happens on this tick.
        boolean bNewSDK = AVContextModel.getInstance().bAVContextCreateRoom();
        if (bNewSDK) {
            stats = AVContextModel.getInstance().getAVQualityStats();
        }
        if (stats == null) {
            return;
        }
        LinkMicMediaHeartBeat.MediaInfo pbinfo = new LinkMicMediaHeartBeat.MediaInfo();
        pbinfo.audio_cap_fps.set(stats.audioCaptureSampleRate);
        // Scaling: audio bitrate × 1000, frame rates ÷ 10 and loss ÷ 100; for example, a
        // wLossRateSend of 2500 gives a lost_rate of 25.
        pbinfo.audio_send_fps.set(stats.audioSendBR * 1000);
        pbinfo.video_cap_fps.set(stats.captureFps / 10);
        pbinfo.interface_ip.set(stats.interfaceIp);
        int mLost = stats.wLossRateSend / 100;
        pbinfo.lost_rate.set(mLost);
        pbinfo.cpu_rate.set(stats.wExeCpuRate);
        pbinfo.cpu_rate_device.set(stats.wSysCpuRate);
        if (stats.videoEncodeInfo.size() > 0) {
            pbinfo.video_send_fps.set(((AVSdkCoreQualityStats.VideoEncParam) stats.videoEncodeInfo.get(0)).encFPS / 10);
        }
        //卡顿监控
        catonMonitor(stats);
        mAdapter.getLogger().i(TAG, "->getAVState:info=" + pbinfo.audio_cap_fps.get() + ";" + pbinfo.audio_send_fps.get() + ";" + pbinfo.video_cap_fps.get());
        // The raw stats are attached to the local user under "sender_qualityparam" only when that
        // user is found.
        if (info != null)
            info.setDescription("sender_qualityparam", stats);
    }

    public void initTimeParam() {
        JSONObject config = mAdapter.getAvExtraConfig();
        if (config == null) {
            return;
        }
        // A missing config or "caton" section leaves the defaults in place, and optInt keeps the
        // current value for any missing key.
        JSONObject catonConfig = config.optJSONObject("caton");
        if (catonConfig == null) {
            return;
        }
        mRoundTimeLong = catonConfig.optInt("host_av_cal_loss_rate_interval", mRoundTimeLong);
        mPartTimeLong = catonConfig.optInt("host_av_cal_part_loss_rate_interval", mPartTimeLong);
        mCatchTimeLong = catonConfig.optInt("host_av_collect_data_interval", mCatchTimeLong);
        lossPackageThreshold = catonConfig.optInt("host_av_loss_rate_threshold", lossPackageThreshold);
        catonThreshold = catonConfig.optInt("host_av_aver_loss_rate", catonThreshold);
    }


    /**
     * Called about every 3 s from getAVState with the latest send loss rate; every piece of state
     * it uses persists between calls.
     */
    private void catonMonitor(AVSdkCoreQualityStats stats) {
        long nowTime = System.currentTimeMillis();
        // A round starts at the first sample after a reset.
        if (roundStartTime == -1) {
            roundStartTime = nowTime;
        }
        mAdapter.getLogger().d(TAG, "#========================start========================#");
        mAdapter.getLogger().d(TAG, "source loss =" + stats.wLossRateSend);
        // After the listener has fired in this round, the window averages stop updating until the
        // round resets.
        if (!isToasted) {
            //本轮还未弹窗的前提下，要监听卡顿
            boolean isCaton = false;
            if (last1StartTime == -1) {
                mAdapter.getLogger().d(TAG,"#last1 first init...");
                //第一次
                last1Loss = stats.wLossRateSend;
                last1Count++;
                last1StartTime = nowTime;
            } else {
                mAdapter.getLogger().d(TAG,"#last1 action...");
                //统计
                last1Loss = (last1Loss * last1Count + stats.wLossRateSend) / (last1Count + 1);
                last1Count++;
                mAdapter.getLogger().d(TAG,"    current last1 loss = " + last1Loss + ", count = " + last1Count + ", gap = " + (nowTime - last1StartTime));
                // The window closes on the first sample at least mCatchTimeLong s after it opened
                // (15 s by default, about 6 samples). The comparison is strict, so a mean of
                // exactly 9000 does not count as caton.
                if (nowTime - last1StartTime >= mCatchTimeLong * 1000) {
                    if (last1Loss > lossPackageThreshold) {
                        isCaton = true;
                        mAdapter.getLogger().d(TAG,"    current last1 caton!!!");
                    }
                    //达到足够边长,清空数据
                    mAdapter.getLogger().d(TAG,"    current last1 reset");
                    // The next sample opens a new short window.
                    last1StartTime = -1;
                    last1Loss = 0;
                    last1Count = 0;

                }
            }
            if (last5StartTime == -1) {
                mAdapter.getLogger().d(TAG,"#last5 first init...");
                //第一次
                last5Loss = stats.wLossRateSend;
                last5Count++;
                last5StartTime = nowTime;
            } else {
                mAdapter.getLogger().d(TAG,"#last5 action...");
                //统计
                last5Loss = (last5Loss * last5Count + stats.wLossRateSend) / (last5Count + 1);
                last5Count++;
                mAdapter.getLogger().d(TAG,"    current last5 loss = " + last5Loss + ", count = " + last5Count + ", gap = " + (nowTime - last5StartTime));
                // The same window logic as above, over mPartTimeLong s (75 s by default) against
                // catonThreshold (5000 by default).
                if (nowTime - last5StartTime >= mPartTimeLong * 1000) {
                    if (last5Loss > catonThreshold) {
                        isCaton = true;
                        mAdapter.getLogger().d(TAG,"    current last5 caton!!!");
                    }
                    mAdapter.getLogger().d(TAG,"    current last5 reset");
                    //达到足够边长,清空数据
                    last5StartTime = -1;
                    last5Loss = 0;
                    last5Count = 0;
                }
            }
            // Either window alone can trigger the callback.
            if (isCaton) {
                mAdapter.getLogger().d(TAG,"#caton and not been toasted!!! Go show toast!!!");
                //1.执行回调.
                if (listener != null) {
                    listener.onCaton();
                }
                //2.标示toast
                isToasted = true;
            } else {
                mAdapter.getLogger().d(TAG,"#do not show toast, because isCaton = " + isCaton + ", isToasted = " + isToasted);
            }

        }

        // 检查是否达到新一轮循环周期
        if (nowTime - roundStartTime >= mRoundTimeLong * 1000) {
            //重置全部条件项（除了配置项）
            mAdapter.getLogger().d(TAG,"#reset round");
            // This check runs even after the callback has fired. With the default 75 s for both
            // the round and the long window, both start on the same sample and close on the same
            // tick, and the long window is evaluated before this reset clears it.
            roundStartTime = -1;
            isToasted = false;

            last5StartTime = -1;
            last5Count = 0;
            last5Loss = 0;

            last1StartTime = -1;
            last1Count = 0;
            last1Loss = 0;
        }
        mAdapter.getLogger().d(TAG,"#========================end========================#");
    }


}
