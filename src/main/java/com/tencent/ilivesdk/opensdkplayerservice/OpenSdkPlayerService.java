/*
 * Plays a live room as an AVPlayerService through PhonePlayerHelper. Callers set params and a
 * listener, then call init, then preparePlay. If preparePlay comes before init, it is deferred and
 * init replays it. preparePlay first resolves the anchor id to a tiny id through DataService, then
 * enters the room. Room and render events go to the status listener, mostly on the UI thread.
 * After the first frame, a Handler samples frame counts every second into stutter buckets, and
 * exitRoom sends them as a report. resetPlayer and uninit tear the session down; only uninit also
 * drops the init state.
 */
package com.tencent.ilivesdk.opensdkplayerservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.av.report.AVReportManager;
import com.tencent.av.report.impl.AVCatonReport;
import com.tencent.av.report.params.AVCatonReportParams;
import com.tencent.base.Account;
import com.tencent.base.LogUtils;
import com.tencent.ilive.opensdk.callbacks.RtcCoreEventCallback;
import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.ilive.opensdk.params.IAVMediaInfo;
import com.tencent.ilive.opensdk.params.OpenSdkParams;
import com.tencent.ilive.opensdk.params.RtcRoomEnterParams;
import com.tencent.ilivesdk.avplayerservice.AVPlayerService;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerParams;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.helper.PhonePlayerHelper;
import com.tencent.falco.utils.ThreadCenter;

import java.lang.ref.WeakReference;
import java.util.Map;

public class OpenSdkPlayerService extends AVPlayerService {

    private static final String TAG = "OpenSdkPlayerService";
    private static final String SDK_TYPE = "opensdk";
    private static final String ROLES = "audience";
    private static final String SDK_VERSION = "1.9.9";
    /**
     * The message id that drives the Handler's sampling loop; GET_GAP_TIME is the delay between
     * samples, in milliseconds.
     */
    private static final int GET_GAP_FRAME_MSG = 100;
    private static final int GET_GAP_TIME = 1000;

    private PhonePlayerHelper phonePlayerHelper = new PhonePlayerHelper();
    private PlayerStatusListener playerStatusListener;
    private boolean isPlaying = false;
    /**
     * Set by init and cleared by uninit. preparePlay checks it to decide whether to defer.
     */
    private boolean isInit = false;
    /**
     * Records a preparePlay that arrived before init, so that init can replay it once.
     */
    private boolean isWaitingEnterRoom = false;
    private FrameLayout parentContainer;
    private PlayerParams playerParams;
    private OpenSdkParams openSdkParams;
    /**
     * Kept so the next enterRoom can detach the event callback from the previous params.
     */
    private RtcRoomEnterParams enterRoomParams;
    /**
     * Filled from onAVMediaInfoChange. Both stay 0 until the first media info arrives.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Created in init. enterRoom, exitRoom, the Handler and reportCaton all read it.
     */
    private AVCatonReportParams mCatonReportParams;

    /**
     * Must run after init, because it uses the media room and report params created there.
     * anchorUin has already been replaced by the resolved tiny id by this point.
     */
    private void enterRoom() {
        try {
            Uri uri = Uri.parse(playerParams.url);
            uri.getQueryParameter("roomid");
            uri.getQueryParameter("authsig");
            uri.getQueryParameter("anchor");
            uri.getQueryParameter("anchortinyid");
        } catch (Exception e) {
            //NOOP
        }
        openSdkParams = new OpenSdkParams.OpenSdkParamsBuilder()
                .setSelfUid(Account.getInstance().getYunTinyId())
                .setUid(playerParams.anchorUin)
                .setRoomId(playerParams.roomId)
                .setRoomSig(playerParams.sig)
                .setRenderContainer(parentContainer)
                .setSwitchRoom(Boolean.FALSE)
                .setRoles(ROLES)
                .build();
        // Detaches the old params' callback so a previous room cannot keep delivering events to
        // this service.
        if (enterRoomParams != null) {
            adapter.getLogger().i(TAG, "remove last av core event callback");
            enterRoomParams.setAVCoreEventCallback(null);
        }
        enterRoomParams = new RtcRoomEnterParams((int) playerParams.roomId, playerParams.roomType);
        enterRoomParams.setOpenSdkParams(openSdkParams);
        enterRoomParams.setAVCoreEventCallback(avCoreEventCallback);
        enterRoomParams.controlRole = ROLES;
        String avLocalUserId = String.valueOf(playerParams.anchorUin);
        // Drops any sampling loop left from an earlier session. Sampling restarts only when this
        // session's first frame arrives.
        mReportHandle.removeCallbacksAndMessages(null);
        // Resets the report stats for this URL and room. The start time stamped next is later
        // subtracted from the first-frame time.
        mCatonReportParams.init(playerParams.getPlayUrl(), playerParams.roomId);
        long startTime = System.currentTimeMillis();
        mCatonReportParams.setStartPlayTime(startTime);
        // The room is entered and the anchor's download user created before the main view and
        // background are rendered into parentContainer. The helper receives the container only
        // through weak references.
        phonePlayerHelper.enterAVRoom(enterRoomParams);
        phonePlayerHelper.createDownLoadUser(avLocalUserId);
        phonePlayerHelper.renderCreateMainView(new WeakReference<>(parentContainer), 3);
        phonePlayerHelper.renderCreateBackground(new WeakReference<>(parentContainer));
        phonePlayerHelper.registerEvents(new RtcCoreEventObserver() {
            @Override
            public void onEventProcess(int id, Map params) {
                // On the first frame, the time is stamped, the one-second sampling loop starts,
                // and onFirstFrameCome is posted to the UI thread.
                if (id == PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME) {
                    mCatonReportParams.setFirstFrameTime(System.currentTimeMillis());
                    mReportHandle.sendEmptyMessage(GET_GAP_FRAME_MSG);
                    ThreadCenter.postDefaultUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (playerStatusListener != null) {
                                playerStatusListener.onFirstFrameCome();
                            }
                        }
                    });

                } else if (id == PEConst.EVENTS.ID_PE_EVENT_AV_RENDER_CREATE_RET) {
                    // onSurfaceCreated is sent only when the event carries render_create_ret equal
                    // to true. A missing key or false is ignored.
                    if (null != params && params.containsKey("render_create_ret")
                            && (Boolean) params.get("render_create_ret")) {
                        ThreadCenter.postDefaultUITask(new Runnable() {
                            @Override
                            public void run() {
                                if(playerStatusListener != null) {
                                    playerStatusListener.onSurfaceCreated();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the report before resetting the params to an empty URL and room 0, so the report still
     * reads this session's values. The sampling loop is stopped last.
     */
    private void exitRoom() {
        phonePlayerHelper.exitAVRoom();
        long stopTime = System.currentTimeMillis();
        mCatonReportParams.setStopPlayTime(stopTime);
        reportCaton();
        mCatonReportParams.init("", 0L);
        mReportHandle.removeCallbacksAndMessages(null);
    }

    /**
     * Attached to each new RtcRoomEnterParams in enterRoom, and detached from the old params
     * there.
     */
    private RtcCoreEventCallback avCoreEventCallback = new RtcCoreEventCallback() {

        @Override
        public void onAVEvent(int eventId, int subEventId) {
            adapter.getLogger().i(TAG, "onAVTerminated event id:" + eventId + " subEventId:" + subEventId);
        }

        @Override
        public void onAVMediaInfoChange(IAVMediaInfo.IVideoInfo iVideoInfo) {
            adapter.getLogger().i(TAG, "onAVMediaInfoChange");
            // A null info leaves the last known width and height unchanged.
            if (null != iVideoInfo) {
                videoWidth = iVideoInfo.mWidth;
                videoHeight = iVideoInfo.mHeight;
                mCatonReportParams.setResolution(videoWidth, videoHeight);
            }
        }

        @Override
        public void onAVStart() {
            adapter.getLogger().i(TAG, "onAVStart");
            // Listener calls are posted to the UI thread through ThreadCenter.
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    if (playerStatusListener != null) {
                        playerStatusListener.onReadyCompleted();
                    }
                }
            });
        }

        @Override
        public void onAVStop() {
            adapter.getLogger().i(TAG, "onAVStop");
        }

        @Override
        public void onAVTerminated(int errorCode) {
            adapter.getLogger().i(TAG, "onAVTerminated error code:" + errorCode);
            // Unlike the other events, this one calls the listener directly on the thread that
            // delivered it. Every error code becomes onError(400, " "); the original code appears
            // only in the log.
            if (playerStatusListener != null) {
                playerStatusListener.onError(400, " ");
            }
        }
    };

    @Override
    public void clearEventOutput() {

    }

    @Override
    public Rect getDisplayViewRect() {
        return phonePlayerHelper.getDisplayViewRect();
    }


    /**
     * This player exposes no playback position, so this method and getVideoDurationMs both report
     * 0.
     */
    @Override
    public long getCurrentPositionMs() {
        return 0;
    }

    @Override
    public long getVideoDurationMs() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void init(Context context, FrameLayout parentContainer) {
        // The base init runs first. After it, SDK logging is routed through SimpleLogTransfer into
        // the adapter's logger.
        super.init(context, parentContainer);
        LogUtils.setLogger(new SimpleLogTransfer(adapter.getLogger()));
        mCatonReportParams = new AVCatonReportParams();
        phonePlayerHelper.createMediaRoom(context);
        avPlayerPushMgr.addPlayerStatusListener(playerStatusListener);
        this.parentContainer = parentContainer;
        isPlaying = false;
        isInit = true;
        // The deferred preparePlay can only run here because isInit is already true; otherwise it
        // would just set the flag again.
        if (isWaitingEnterRoom) {
            preparePlay();
            isWaitingEnterRoom = false;
        }
    }

    @Override
    public boolean isPlaying() {
        return this.isPlaying;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void mutePlay(boolean mute) {

    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onScreenOrientationChange(boolean landscape) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both guards are needed because the container supplies the Context passed to the helper.
        if (phonePlayerHelper != null && parentContainer != null) {
            phonePlayerHelper.onRequestPermissionsResult(parentContainer.getContext(), requestCode, grantResults);
        }
    }

    @Override
    public void pausePlay() {
        // pausePlay and stopPlay clear isPlaying before calling the helper. resumePlay sets it
        // only when the helper exists.
        isPlaying = false;
        phonePlayerHelper.pauseUser();
    }

    @Override
    public void preload() {

    }

    /**
     * Without init, the request is remembered and replayed by init. Otherwise the anchor's id is
     * resolved first, and the room is entered only on success. On failure, the listener gets
     * onError with the request's code and no room is entered.
     */
    @Override
    public void preparePlay() {
        if (!isInit) {
            isWaitingEnterRoom = true;
            return;
        }
        DataService.requestUserId2TinyId(adapter, new long[]{playerParams.anchorUin}, new RequestTinyId2UserIdCallback() {
            @Override
            public void onFail(int errorCode) {
                if (playerStatusListener != null) {
                    playerStatusListener.onError(errorCode, "tinyId request failed");
                }
            }

            @Override
            public void onSuccess(long[] fromTinyId, long[] toTinyId) {
                // The last nonzero tiny id in the response overwrites anchorUin. For example, {0,
                // 42} gives 42; an all-zero array keeps the original id.
                for (long uid : toTinyId) {
                    if (uid != 0) {
                        playerParams.anchorUin = uid;
                    }
                }
                enterRoom();
            }
        });
    }


    @Override
    public void readyPlay(@NonNull FrameLayout parentContainer, boolean hasFullscreenController) {
        // Only swaps the container that the next enterRoom will render into.
        this.parentContainer = parentContainer;
    }

    @Override
    public void resetPlayer() {
        // Stops and deletes the user and the background render before exitRoom sends the report.
        // The init state, container and listener are kept, so preparePlay can run again without
        // another init.
        phonePlayerHelper.stopUser();
        phonePlayerHelper.stopCanvasBackground();
        phonePlayerHelper.destroyRenderBackground();
        phonePlayerHelper.deleteUser();
        exitRoom();
        if (openSdkParams != null) {
            openSdkParams.clear();
            openSdkParams = null;
        }
        isPlaying = false;
    }

    @Override
    public void resumePlay() {
        if (phonePlayerHelper != null) {
            phonePlayerHelper.resumeUser();
            isPlaying = true;
        }
    }

    @Override
    public void seekTo(int ms) {

    }

    @Override
    public void setParams(PlayerParams params) {
        // Keeps a reference to the caller's object, not a copy. preparePlay later writes anchorUin
        // into it. When login info is available, the user id stamped here appears in the stutter
        // report.
        playerParams = params;
        if (adapter != null && adapter.getAccount() != null && adapter.getAccount().getLoginInfo() != null) {
            playerParams.userId = "" + adapter.getAccount().getLoginInfo().uid;
        }
    }

    @Override
    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }

    @Override
    public void setPlayerSurface() {

    }

    @Override
    public void switchResolution(PlayerParams playerParams, PlayerStatusListener listener) {

    }

    @Override
    public void startPlay() {
        isPlaying = true;
        phonePlayerHelper.startUser();
    }

    @Override
    public void stopPlay() {
        isPlaying = false;
        phonePlayerHelper.stopUser();
    }

    @Override
    public void uninit() {
        // Does the same teardown as resetPlayer, then clears the container, flags and listener. A
        // later preparePlay is therefore deferred until init runs again.
        super.uninit();
        phonePlayerHelper.stopUser();
        phonePlayerHelper.stopCanvasBackground();
        phonePlayerHelper.destroyRenderBackground();
        phonePlayerHelper.deleteUser();
        exitRoom();
        if (openSdkParams != null) {
            openSdkParams.clear();
            openSdkParams = null;
        }
        parentContainer = null;
        isPlaying = false;
        isInit = false;
        isWaitingEnterRoom = false;
        playerStatusListener = null;
    }

    // Samples the frame count once per interval and buckets the number of new frames
    @SuppressLint("HandlerLeak")
    private Handler mReportHandle = new Handler() {
        // Clearing the queue first keeps at most one pending sample. The new-frame count is total
        // frames minus the count at the last sample: 1–5 goes to gap05, 6–10 to gap510, and more
        // to gap10100. For example, 130 total with 120 at the last sample gives 10, which goes to
        // gap510, and the baseline becomes 130. A count of 0 updates neither the buckets nor the
        // baseline. The sample is then rescheduled one interval later.
        @Override
        public void handleMessage(Message msg) {
            mReportHandle.removeCallbacksAndMessages(null);
            if (msg != null || msg.what == GET_GAP_FRAME_MSG) {
                if (mCatonReportParams != null) {
                    long gapFrameNum = mCatonReportParams.getFrameCount() - mCatonReportParams.getCurFrameCount();
                    if (gapFrameNum > 0) {
                        if (gapFrameNum <= 5) {
                            mCatonReportParams.setGap05(mCatonReportParams.getGap05() + 1);
                        } else if (gapFrameNum <= 10) {
                            mCatonReportParams.setGap510(mCatonReportParams.getGap510() + 1);
                        } else {
                            mCatonReportParams.setGap10100(mCatonReportParams.getGap10100() + 1);
                        }
                        mCatonReportParams.setCurFrameCount(mCatonReportParams.getFrameCount());
                    }
                }
                mReportHandle.sendEmptyMessageDelayed(GET_GAP_FRAME_MSG, GET_GAP_TIME);
            }
        }
    };

    /**
     * Sessions that never rendered a frame (first-frame time of 0 or less) send nothing. Time to
     * first frame is first frame minus start; for example, 1800 − 1000 = 800 ms. The user id is
     * empty when no params were set.
     */
    private void reportCaton(){

        if(mCatonReportParams.getFirstFrameTime() <= 0){
            return;
        }

        AVCatonReport mAVCatonReport = (AVCatonReport) AVReportManager.get(AVReportManager.ReportType.Caton_Report);
        mAVCatonReport.addGapValue(mCatonReportParams.getGap05(),mCatonReportParams.getGap510(),mCatonReportParams.getGap10100(),mCatonReportParams.getFrameCount());
        String playUrl = mCatonReportParams.getUrl();
        String resolutionSize = mCatonReportParams.getResolution();
        String roomID = mCatonReportParams.getRoomId()+"";
        String sdkType = SDK_TYPE;
        String sdkVersion = SDK_VERSION;
        String userID = playerParams == null ? "" : playerParams.userId;
        mAVCatonReport.addPlayerParams(playUrl,resolutionSize,roomID,sdkType,sdkVersion,userID);
        long firstFrameTime = mCatonReportParams.getFirstFrameTime() - mCatonReportParams.getStartPlayTime();
        long playDuration = mCatonReportParams.getPlayDutation();
        mAVCatonReport.addTimeValue(firstFrameTime,playDuration);
        mAVCatonReport.send();
    }

}
