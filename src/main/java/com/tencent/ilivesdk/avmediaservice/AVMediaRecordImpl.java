/*
 * Drives the broadcaster side of a live stream: it wraps a RecordPlayerInterface, routes its media
 * events into push, network and rate-estimate helpers, and asks the server to start or close the
 * live session. init must run first, because it builds the heartbeat controller, data reporter,
 * push manager and network manager that later calls use. openAVStream stores the request info; the
 * player's onAVStart then marks the session as broadcasting and sends the start request, and a
 * successful reply starts heartbeats and media capture. Video quality, video status and the
 * network flag live in fields that the helper adapters and the event callback both read and write.
 * close ends the session, stops heartbeats and reporting, and tears the helpers down.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.opensdk.params.IAVMediaInfo;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataReporter;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.avmediaservice.logic.MediaHeartController;
import com.tencent.ilivesdk.avmediaservice.logic.NetworkStateMgr;
import com.tencent.ilivesdk.avmediaservice.logic.VideoQuality;
import com.tencent.ilivesdk.avmediaservice.logic.VideoStatus;
import com.tencent.ilivesdk.avmediaservice.proxy.MediaCoreEventCallback;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.push.AVMediaPushMgr;
import com.tencent.ilivesdk.avmediaservice.utils.AVInfoParseUtil;
import com.tencent.ilivesdk.avmediaservice.utils.AVRateEstimateMgr;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;

/**
 * Implementing HandlerKeyable lets this instance serve as the key for ThreadCenter.postUITask in
 * onFirstFrameReady.
 */
public class AVMediaRecordImpl implements AVMediaRecordInterface, ThreadCenter.HandlerKeyable {

    private static final String TAG = "AVMediaRecordImpl";

    private MediaDataReporter mediaDataReporter;
    private RecordPlayerInterface mRecordPlayer;
    private Context mContext;
    /**
     * Stays -1 until openAVStream copies mSdkType. Only the value 1 leads to start or close
     * requests to the server.
     */
    private int mAVSDKType = -1;//用于标识开播的SDK类型
    /**
     * Written only through the network manager adapter. In the shown code it is read only by the
     * log line in onFirstFrameReady.
     */
    private boolean mIsFirstFrame = true;
    /**
     * Set in onAVStart and cleared by init and requestCloseLive. It makes the close request go out
     * at most once per start, and onSuccess checks it before starting heartbeats.
     */
    private boolean mIsBroadcasting = false;//开播状态,为true表示已开播

    private NetworkStateMgr mNetworkStateMgr;
    private MediaBaseInterface.IPlayerStatusNotify mPlayerCallback;
    private MediaHeartController heartController;

    /**
     * Stays null until openAVStream. The start/close requests and start/stopVideoAndAudio return
     * early while it is null, and the push adapter's getters fall back to 0.
     */
    private AVMediaRequestInfo mMediaRequestInfo;

    private AVMediaPushMgr mAvMediaPushMgr;

    private AVRateEstimateMgr mAvRateEstimateMgr;

    private AVMediaServiceAdapter mAdapter;

    static {
        // Runs once when the class is initialized. If the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("rate-estimation");
        LogUtils.getLogger().i(TAG, "static initializer: " + "load lib done");
    }

    /**
     * Only stores the collaborators; no method that uses the helpers will work until init has run.
     */
    public AVMediaRecordImpl(AVMediaServiceAdapter adapter, RecordPlayerInterface player) {
        mAdapter = adapter;
        mRecordPlayer = player;
    }

    @Override
    public void init(Context context, View view, MediaBaseInterface.IPlayerStatusNotify callback, int scaleType) {
        mContext = context;
        mPlayerCallback = callback;
        // eventCallback is an instance field initializer, so it is already assigned before init
        // can run and is never null here.
        mRecordPlayer.init(context, view, eventCallback);

        // Resets the flag so a re-init does not carry over a previous broadcast and trigger a
        // stale close request.
        mIsBroadcasting = false;

        //心跳包管理
        heartController = new MediaHeartController(mAdapter, mRecordPlayer.getHearMediaInfoInterface());

        //初始化音视频数据上报管理器
        mediaDataReporter = new MediaDataReporter();

        // The push manager gets an adapter that reads and writes this object's mVideoQuality and
        // mVideoStatus, so it shares that state with onAVEvent. It receives mPlayerCallback as it
        // is at this moment.
        mAvMediaPushMgr = new AVMediaPushMgr(mAdapter, new AVMediaPushMgr.VideoStateAdapter() {
            @Override
            public VideoQuality getVideoQuality() {
                return mVideoQuality;
            }

            @Override
            public void updateVideoQuality(VideoQuality quality) {
                mVideoQuality = quality;
            }

            @Override
            public VideoStatus getVideStatus() {
                return mVideoStatus;
            }

            @Override
            public void updateVideoStatus(VideoStatus Status) {
                mVideoStatus = Status;
            }

            @Override
            public void onPlayOver(String eventMsg) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayOver();
                }
                // close nulls mPlayerCallback, so events that arrive after play-over no longer
                // reach the caller.
                close();
            }

            @Override
            public int getRoomType() {
                // Returns 0 while openAVStream has not run yet.
                return mMediaRequestInfo != null ? mMediaRequestInfo.mRoomType : 0;
            }

            @Override
            public long getRoomId() {
                return mMediaRequestInfo != null ? mMediaRequestInfo.roomId : 0;
            }

            @Override
            public long getAnchorUin() {
                return mMediaRequestInfo != null ? mMediaRequestInfo.anchorUin : 0;
            }

            @Override
            public void onBeautyChange(int beauty, int whiten) {
                // Beauty and whiten values are applied through the player's own beauty interface.
                mRecordPlayer.getBeautyInterface().setBeauty(beauty);
                mRecordPlayer.getBeautyInterface().setWhiten(whiten);
            }
        }, mPlayerCallback, mediaDataReporter);

        //网络监控初始化
        mNetworkStateMgr = new NetworkStateMgr(mContext, mAdapter, mPlayerCallback, new NetworkStateMgr.NetworkStateAdapter() {
            @Override
            public void updateFirstFrame(boolean isFirstFrame) {
                mIsFirstFrame = isFirstFrame;
            }

            @Override
            public boolean getNetwork() {
                return mNetwork;
            }

            @Override
            public void updateNetwork(boolean isNetworkconnect) {
                // The value stored here gates the weak/recovered network notifications in
                // onAVEvent.
                mNetwork = isNetworkconnect;
            }

            @Override
            public void stopVideoAndAudio() {
                // The network manager's stop request maps to a full close(), not to the private
                // stopVideoAndAudio that only pauses.
                close();
            }

            @Override
            public void getNewestSigAndAVEnterRoom(int triggerLoadImageAction) {

            }
        }, mediaDataReporter);
        // Network notifications are enabled only after the manager and its adapter are fully
        // built.
        mNetworkStateMgr.initNetworkNotify();
        mAvRateEstimateMgr = new AVRateEstimateMgr();
    }

    @Override
    public void setEnableFocus(boolean enableFocus) {
        mRecordPlayer.setEnableFocus(enableFocus);
    }

    @Override
    public void openAVStream(AVMediaRequestInfo mediaInfo) {
        // The enter-room quality event is sent before any state changes. mediaInfo must not be
        // null, because mSdkType is read from it right away.
        mAdapter.getDataReporter().newQualityTask().setActType("AVEnterRoom").send();
        mMediaRequestInfo = mediaInfo;
        mAVSDKType = mediaInfo.mSdkType;
        mRecordPlayer.openAVStream(mediaInfo);
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return mRecordPlayer.getBeautyInterface();
    }

    @Override
    public void setBackground(Bitmap bitmap, Rect outRect) {
    }

    @Override
    public void setProfile(Object profile) {
    }

    @Override
    public void switchRenderView(ViewGroup videoView) {
    }

    @Override
    public void pauseVideo() {
        // Heartbeats and media capture are stopped before the player pauses; resumeVideo restarts
        // them in the reverse order.
        stopVideoAndAudio();
        mRecordPlayer.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        startVideoAndAudio();
        mRecordPlayer.resumeVideo();
    }

    @Override
    public void close() {
        // requestCloseLive runs first because it calls mPlayerCallback.isLandscape(), and the
        // callback is nulled two lines later. On a second close, the cleared broadcasting flag
        // makes it return before that call.
        requestCloseLive();
        mRecordPlayer.close();
        mPlayerCallback = null;
        //关闭心跳
        if (null != heartController) {
            // Both heartbeats are cancelled here as well, since close can be reached without
            // pauseVideo.
            heartController.cancelHeart();
            heartController.cancelStateHeart();
        }
        if (null != mediaDataReporter) {
            mediaDataReporter.cancelMediaInfoCapture();
            mediaDataReporter.reportAVCpuInfo();
        }
        // Only the push, network and rate-estimate managers are torn down; the heartbeat
        // controller and reporter objects are kept.
        unInit();
    }

    @Override
    public Bitmap getLastFrame() {
        return null;
    }

    @Override
    public Bundle getVideoSize() {
        return null;
    }

    @Override
    public Bundle getAVQualityInfo() {
        // Turns the player's quality-tips string into a Bundle.
        return AVInfoParseUtil.getInfoBundle(mRecordPlayer.getQualityTips());
    }

    @Override
    public String getQualityTips() {
        return mRecordPlayer.getQualityTips();
    }

    @Override
    public void setRoomCoverBmpAndType(int roomCoverType, Bitmap roomCoverBmp) {
        mRecordPlayer.setRoomCoverBmpAndType(roomCoverType, roomCoverBmp);
    }

    @Override
    public int getRoomAVSDKType() {
        // Returns -1 before openAVStream.
        return mAVSDKType;
    }

    /**
     * Sends the close request only when request info exists and a broadcast is active. It clears
     * the flag first, so if onAVStop runs and close() follows, the second call stops at the flag
     * check and one request is sent.
     */
    private void requestCloseLive() {
        if (mMediaRequestInfo == null) {
            mAdapter.getLogger().e(TAG, "requestCloseLive erro mMediaRequestInfo is NULL");
            return;
        }
        if (!mIsBroadcasting) {
            mAdapter.getLogger().e(TAG, "->requestCloseLive().mIsBroadcasting=" + mIsBroadcasting);
            return;
        }
        mIsBroadcasting = false;
        mAdapter.getLogger().i(TAG, "requestCloseLive,mAVSDKType:" + mAVSDKType);
        if (mAVSDKType == 1) {
            // No callback is passed, so the result of the close request is not handled here.
            MediaDataServer.requestStartOrCloseLiveForOpenSdk(mContext, mAdapter, 20, mMediaRequestInfo, mPlayerCallback.isLandscape(), null);
        } else {
            mAdapter.getLogger().e(TAG, "->requestCloseLive().mAVSDKType=%d error." + mAVSDKType);
        }
    }

    /**
     * Has no broadcasting guard; its only caller, onAVStart, sets mIsBroadcasting just before
     * calling it.
     */
    private void requestStartLive() {
        if (mMediaRequestInfo == null) {
            mAdapter.getLogger().e(TAG, "requestStartLive erro mMediaRequestInfo is NULL");
            return;
        }
        mAdapter.getDataReporter().newQualityTask().setActType("videoStart").send();
        mAdapter.getLogger().i(TAG, "requestStartLive,mAVSDKType:" + mAVSDKType);
        if (mAVSDKType == 1) {
            MediaDataServer.requestStartOrCloseLiveForOpenSdk(mContext, mAdapter, 19, mMediaRequestInfo, mPlayerCallback.isLandscape(), new MediaDataServer.RequestCallback() {

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onPlayFailed(errorCode, "", "开播失败，请重试：" + errorMsg, "video break, errorCode=" + errorCode, false);
                        mPlayerCallback.onPlayStartFailed(errorCode, "开播失败，请重试");
                    }
                    mAdapter.getDataReporter().newQualityTask().setActType("videoStartSucFailed").addKeyValue("zt_int1", errorCode).send();
                }

                @Override
                public void onSuccess() {
                    // The flag is checked again because close or onAVStop may clear it while the
                    // request is in flight; heartbeats then stay off. The success event is
                    // reported either way.
                    if (mIsBroadcasting) {
                        heartController.startHeartbeat(mMediaRequestInfo);
                        mediaDataReporter.startMediaInfoCapture();
                    } else {
                        mAdapter.getLogger().w(TAG, "->requestStartLive().onSuccess, not broadcasting.");
                    }
                    mAdapter.getDataReporter().newQualityTask().setActType("videoStartSuc").send();
                }
            });
        } else {
            mAdapter.getLogger().e(TAG, "->requestStartLive().mAVSDKType=%d error." + mAVSDKType);
        }
    }

    /**
     * Needs init, because heartController and mediaDataReporter are dereferenced without checks,
     * and needs openAVStream for the anchor uin.
     */
    private void startVideoAndAudio() {
        mAdapter.getLogger().i(TAG, "->startVideoAndAudio().");
        if (mMediaRequestInfo == null) {
            mAdapter.getLogger().e(TAG, "->startVideoAndAudio().mMediaRequestInfo.isnull.");
            return;
        }
        heartController.startHeartbeat(mMediaRequestInfo);
        mediaDataReporter.startMediaInfoCapture();
        mRecordPlayer.resumeWithUin(mMediaRequestInfo.anchorUin);
    }

    private void stopVideoAndAudio() {
        mAdapter.getLogger().i(TAG, "->stopVideoAndAudio().");
        if (mMediaRequestInfo == null) {
            mAdapter.getLogger().e(TAG, "->stopVideoAndAudio().mMediaRequestInfo.isnull.");
            return;
        }
        // Everything is cancelled before the player pauses, and the CPU info report comes last,
        // after capture has stopped.
        heartController.cancelHeart();
        heartController.cancelStateHeart();
        mediaDataReporter.cancelMediaInfoCapture();
        mRecordPlayer.pauseWithUin(mMediaRequestInfo.anchorUin);
        mediaDataReporter.reportAVCpuInfo();
    }

    private void unInit() {
        // Each manager is null-checked, so close before init does not fail here.
        if (mAvMediaPushMgr != null) {
            mAvMediaPushMgr.unInit();
        }

        if (mNetworkStateMgr != null) {
            mNetworkStateMgr.unInit();
        }

        if (mAvRateEstimateMgr != null) {
            mAvRateEstimateMgr.unInit();
        }
    }

    @Override
    public void setCatonListener(CatonListener catonListener) {
        // heartController is used without a null check, so init must come first.
        heartController.setCatonListener(catonListener);
    }

    @Override
    public void startRateEstimate(IRateEstimateStatusCallback callback) {
        // Tasks are queued only when init has created the manager.
        if (mAvRateEstimateMgr != null) {
            mAvRateEstimateMgr.pushTask(callback);
        }
    }

    @Override
    public void stopRateEstimate() {

    }

    @Override
    public void setGear(long roomId, long anchorId, int gear, int definition, OnChangeAnchorGearListener changeAnchorGearListener) {
        // Gear changes are passed straight to the player together with the listener.
        mRecordPlayer.setGear(roomId, anchorId, gear, definition, changeAnchorGearListener);
    }

    @Override
    public int getGear() {
        return mRecordPlayer.getGear();
    }

    /**
     * Receives the player's core events. The fields it reads are declared below it, but it reads
     * them only when an event fires, after construction.
     */
    public MediaCoreEventCallback eventCallback = new MediaCoreEventCallback() {

        @Override
        public void onAVEvent(final int eventId, final int subEventId) {
            mAdapter.getLogger().i(TAG, "onAVEvent id=" + eventId + ", subEventId=" + subEventId);
            // The quality switch and the callbacks run in a posted ThreadCenter task rather than
            // on the caller's thread.
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    // Event 2 with sub-event 2 marks the network as weak, and with sub-event 3
                    // marks it as recovered. Each fires only on a change: from OK with PLAY status
                    // and the network up, a 2 sets CATON and notifies once; further 2s are ignored
                    // until a 3 sets OK again.
                    if (eventId == 2) {
                        if (subEventId == 2) {
                            // mVideoStatus starts as STOP and is changed only through the push
                            // adapter, so no notice fires until that adapter reports PLAY.
                            if (mNetwork && mVideoQuality != VideoQuality.CATON && mVideoStatus == VideoStatus.PLAY) {
                                mVideoQuality = VideoQuality.CATON;
                                if (mPlayerCallback != null) {
                                    mPlayerCallback.onPlayFailed(1001026, "", "你的网络不稳定", "network weak, errorCode=" + 1001026, true);
                                }
                                mediaDataReporter.reportRTR("Re:EVENT_CHECK_NETWORK_INSTABILITY", "你的网络不稳定");
                                mAdapter.getLogger().w(TAG, "->onAVEvent(eventId,subEventid).你的网络不稳定");
                            }
                        } else if (subEventId == 3) {
                            if (mNetwork && mVideoQuality != VideoQuality.OK && mVideoStatus == VideoStatus.PLAY) {
                                mVideoQuality = VideoQuality.OK;
                                if (mPlayerCallback != null) {
                                    mPlayerCallback.onPlayFailed(1001027, "", "你的网络已恢复", "network recover, Code=" + 1001027, true);
                                }
                                mediaDataReporter.reportRTR("Re:EVENT_CHECK_NETWORK_RESTORE", "你的网络已恢复");
                                mAdapter.getLogger().w(TAG, "->onAVEvent(eventId,subEventid).你的网络已恢复");
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onAVStart() {
            mAdapter.getDataReporter().newQualityTask().setActType("AVEnterRoomSuc").send();
            // The previous room type is copied into preroomtype, defaulting to -1 if none is
            // stored, before the new one is written. mMediaRequestInfo is used without a check, so
            // openAVStream must come first.
            SystemDictionary.instance().set("preroomtype", SystemDictionary.instance().loadLong("roomtype", -1L));
            SystemDictionary.instance().set("roomtype", mMediaRequestInfo.mRoomType);
            mAdapter.getLogger().i(TAG, "eventCallback,onAVStart:");
            // The flag is set before requestStartLive so that its onSuccess sees an active
            // broadcast.
            mIsBroadcasting = true;
            // Cleared on each start; the errCode 4 path of onAVTerminated sets it.
            isAVExitRoomBySigException = false;//清空异常退房标记
            //调用开播接口
            requestStartLive();
        }

        @Override
        public void onAVStop() {
            mAdapter.getLogger().i(TAG, "eventCallback,onAVStop:");
            // Only sends the close request through its guard; the player itself is not closed.
            requestCloseLive();
        }

        @Override
        public boolean onAVStreamEvent(int streamEventId, String aUin) {
            return true;
        }

        @Override
        public void onAVMediaInfoChange(IAVMediaInfo.IVideoInfo videoInfo) {
        }

        @Override
        public void onAVActionEvent(int actionEventID, int result, String msg) {
        }

        @Override
        public void onAVTimeEvent(int timeEventId, int startTime, String desc) {
        }

        @Override
        public void onAVTerminated(final int errCode) {
            mAdapter.getLogger().i(TAG, "eventCallback,onAVTerminated:error code=" + errCode);
            // Every termination is reported with its code before deciding whether to notify.
            mAdapter.getDataReporter().newQualityTask().setActType("AVEnterRoomFailed").addKeyValue("zt_int1", errCode).send();

            // Code 4 notifies the caller whatever the SDK type and skips the branch below.
            if (errCode == 4) {
                mAdapter.getLogger().e(TAG, "onAVTerminated----Sig Excetion to AV EnterRoom Failed");
                isAVExitRoomBySigException = true;
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onPlayFailed(0, "", "开播失败，请重试:" + errCode, "video break, errorCode=" + errCode, false);
                            mPlayerCallback.onPlayStartFailed(errCode, "开播失败，请重试");
                            mediaDataReporter.reportRTR("mOpenSdkTypeExcep", "开播失败，请重试:" + errCode);
                            mAdapter.getLogger().e(TAG, "开播失败，请重试:" + errCode);
                        }
                    }
                });
                return;
            }

            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    if (mAVSDKType == 1) {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onPlayFailed(0, "", "开播失败，请重试:" + errCode, "video break, errorCode=" + errCode, false);
                            mPlayerCallback.onPlayStartFailed(errCode, "开播失败，请重试");
                            mediaDataReporter.reportRTR("mOpenSdkTypeExcep", "开播失败，请重试:" + errCode);
                            mAdapter.getLogger().e(TAG, "开播失败，请重试:" + errCode);
                        }
                    } else {
                        // For SDK types other than 1, only 1002006 with the network available
                        // notifies; for example, 1002006 while offline only logs a warning.
                        if (errCode == 1002006 && NetworkUtil.isNetworkAvailable(mContext)) {
                            if (mPlayerCallback != null) {
                                mPlayerCallback.onPlayFailed(0, "", "开播失败，请重试:" + errCode, "video break, errorCode=" + errCode, false);
                                mPlayerCallback.onPlayStartFailed(errCode, "开播失败，请重试");
                                mediaDataReporter.reportRTR("AVERR_VIDEO_ENTER_FAILED", "开播失败，请重试:" + errCode);
                                mAdapter.getLogger().e(TAG, "开播失败，请重试:" + errCode);
                            }
                        } else {
                            mAdapter.getLogger().w(TAG, "onAVTerminated unknown errCode");
                        }
                    }
                }
            });
        }

        @Override
        public void onFirstFrameReady() {
            mAdapter.getDataReporter().newQualityTask().setActType("videoUploadSuc").send();
            // Posted with this instance as the key, so tasks keyed by it can be told apart from
            // default UI tasks.
            ThreadCenter.postUITask(AVMediaRecordImpl.this, new Runnable() {
                @Override
                public void run() {
                    mAdapter.getLogger().i(TAG, "triggerFirstFrame,mIsFirstFrame:" + mIsFirstFrame);
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onFirstFrameReady();
                    }
                }
            });
        }
    };

    //以下为音视频上报所用数据变量
    private boolean mNetwork = true;
    /**
     * Starts at OK, so the first weak-network event can switch it to CATON.
     */
    private VideoQuality mVideoQuality = VideoQuality.OK;
    private VideoStatus mVideoStatus = VideoStatus.STOP;

    /**
     * Set when termination code 4 arrives and cleared on onAVStart.
     */
    private boolean isAVExitRoomBySigException = false;
    private boolean isPullingNewestSig = false;
}
