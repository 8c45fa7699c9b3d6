/*
 * Builds the audience's list of video quality levels from the room's stream info and lets the
 * viewer switch streams from a dialog. It also watches player stalls to suggest a lower level and
 * runs a periodic bandwidth test to suggest a higher one. onEnterRoom drives the setup in order:
 * initDataList, initComponent, startDetectNetBandWidthFirst, then the push listener and the dialog
 * observer. The code shares mDataList, mCurItem (the stream actually chosen), mCurShowItem (the
 * level shown and reported), the stall timestamps and one-shot toast flags. Anchor-side level
 * pushes rebuild the list capped at the anchor's level. By this code's comparisons, a larger level
 * means a higher-quality level.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.audiencepages.room.events.ShowVideoRateEvent;
import com.tencent.ilive.audiencepages.room.events.VideoRateChangeEvent;
import com.tencent.ilive.changevideoratecomponent_interface.model.ChangeVideoRateListener;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.commonpages.room.basemodule.BaseChangeVideoRateModule;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.LiveStateEvent;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerParams;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface;
import com.tencent.ilivesdk.changevideorateservice_interface.ChangeVideoRateServiceInterface;
import com.tencent.ilivesdk.changevideorateservice_interface.model.AudNetworkDetectListener;
import com.tencent.ilivesdk.changevideorateservice_interface.model.VideoRatePushData;
import com.tencent.ilivesdk.changevideorateservice_interface.model.VideoRateServiceListener;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.streaminfo.ServiceFrameInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONObject;

public class AudChangeVideoRateModule extends BaseChangeVideoRateModule implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "AudChangeVideoRateModule";

    /**
     * Minimum gap between low-network toasts, in milliseconds: 20 × 60 × 1000 = 1,200,000. Because
     * lastShowNetToastTm starts at 0, the first comparison in monitorVideoStatus passes.
     */
    private static final int TOAST_INTERVAL = 20 * 60 * 1000;

    private LiveInfo mLiveInfo;
    private long lastShowNetToastTm = 0;
    /**
     * Serves two purposes: it is the repost period of detectNetBandWidth, and it is the quiet
     * window required since the last stall before a test may run. The default is 300,000 ms;
     * startDetectNetBandWidthFirst replaces it from config.
     */
    private int goodNetInterval = 5 * 60 * 1000;
    /**
     * Written on every stall by monitorVideoStatus, even a single one, so any stall postpones the
     * next bandwidth test.
     */
    private long lastCatonTm = 0;         //上次卡顿时间
    /**
     * A sliding window of stall timestamps, oldest first; entries older than catonInterval are
     * trimmed from the head.
     */
    private LinkedList<Long> catonList = new LinkedList<>();   //卡顿时间集合
    private final int catonInterval = 60 * 1000;    //卡顿时间间隔，60s
    private final int minimalCatonTimes = 3;       //最小卡顿次数，3次

    /**
     * Fetched lazily on the first switchStream call and then reused.
     */
    private AVPlayerBuilderServiceInterface mAVAVPlayerBuilderService;


    //超过三次卡顿，提示用户
    private boolean hasShowLowToast = false;

    //测速用的码率列表和原始码率列表
    private int[] netTestBitArray;
    private int[] rawBandBitArray;

    /**
     * Attaches the dialog listener and the stall observer. onEnterRoom calls it after initDataList
     * has filled mDataList.
     */
    public void initComponent() {
        mChangeVideoRateComponent.setVideoRateList(mDataList);
        mChangeVideoRateComponent.setChangeVideoRateListener(new ChangeVideoRateListener() {
            @Override
            public void onClickDataItem(final VideoRateItemData data, int position) {
                // The click is reported before the checks below, so taps on the selected item or
                // on an item without a URL are reported too.
                if (qualityReportServiceInterface != null) {
                    // 用户点击切清晰度
                    qualityReportServiceInterface.getVideoRateQualityReporter().audSwitchLevel(roomBizContext.mLiveInfo.roomInfo.roomId,
                                                                                               roomBizContext.mLiveInfo.anchorInfo.uid,
                                                                                               BizEngineMgr.getInstance().getUserEngine()
                                                                                                           .getService(LoginServiceInterface.class)
                                                                                                           .getLoginInfo().uid);
                }
                // Items with no URL, or the one already selected, are ignored. The dialog also
                // stays open here, because hideChangeDialog below is skipped.
                if (TextUtils.isEmpty(data.videoRateStreamUrl) || data.selected) {
                    getLog().i(TAG, "onClickDataItem data " + data.toString());
                    return;
                }
                // The report carries the level being shown (zt_int1) and the level requested
                // (zt_int2).
                getRoomEngine().getService(DataReportInterface.class).newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("definition_platform")
                        .setModuleDesc("清晰度选择面板")
                        .setActType("result")
                        .setActTypeDesc("结果")
                        .addKeyValue("zt_int1" , mCurShowItem.level)
                        .addKeyValue("zt_int2" , data.level)
                        .send();
                // Selection state changes only in onReadyCompleted. The other player callbacks are
                // left empty, so a failure leaves mCurItem and the list untouched.
                switchStream(data.videoRateStreamUrl, new PlayerStatusListener() {
                    @Override
                    public void onFirstFrameCome() {

                    }

                    @Override
                    public void onPlayCatonRecover() {

                    }

                    @Override
                    public void onNetworkAnomaly() {

                    }

                    @Override
                    public void onPlayCompleted() {

                    }

                    @Override
                    public void onPreloadFirstFrame(AVPreloadTaskInterface task) {

                    }

                    @Override
                    public void onPlayResume(long lastPosition) {

                    }

                    @Override
                    public void onPlayPause(long position) {

                    }

                    @Override
                    public void onPlayCaton() {

                    }

                    @Override
                    public void onNetworkChanged(int networkType) {

                    }

                    @Override
                    public void onPushPlayOver() {

                    }

                    @Override
                    public void onSurfaceCreated() {

                    }

                    @Override
                    public void onStopBuffer() {

                    }

                    @Override
                    public void onStartBuffer() {

                    }

                    @Override
                    public void onSurfaceDestroyed() {

                    }

                    @Override
                    public void onError(int err, String msg) {
                        getLog().e(TAG, "onClickDataItem onError errorCode " + err + " msg " + msg);
                        // The previous stream stays current. In this report, zt_int3 = 1 marks a
                        // failed switch.
                        showFormalToast("切换清晰度失败，请重试", 1);
                        //切换流失败
                        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                                .setPage("room_page")
                                .setPageDesc("直播间")
                                .setModule("definition_warn")
                                .setModuleDesc("清晰度提示")
                                .setActType("view")
                                .setActTypeDesc("曝光")
                                .addKeyValue("zt_int1" , mCurShowItem.level)
                                .addKeyValue("zt_int2" , userHasSelected ? 0 : 1)
                                .addKeyValue("zt_int3", 1)
                                .send();
                    }

                    @Override
                    public void onReadyCompleted() {
                        getLog().i(TAG, "onClickDataItem data onPlayCompleted");
                        // This is set before the report below, so zt_int2 in the success report is
                        // always 0.
                        userHasSelected = true;
                        mCurItem = data;
                        // Marks selected every list item whose level matches the chosen one, and
                        // clears the rest. mCurShowItem becomes the matching element of mDataList,
                        // not necessarily the clicked object.
                        for (VideoRateItemData mItem : mDataList) {
                            if (mItem.level != data.level) {
                                mItem.selected = false;
                            } else {
                                mItem.selected = true;
                                mCurShowItem = mItem;
                            }
                        }
                        // Announces the new level and wording to other modules through the event
                        // bus.
                        postVideoChangeEvent(data);
                        showFormalToast("切换清晰度成功", 2);
                        //切换流成功
                        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                                .setPage("room_page")
                                .setPageDesc("直播间")
                                .setModule("definition_warn")
                                .setModuleDesc("清晰度提示")
                                .setActType("view")
                                .setActTypeDesc("曝光")
                                .addKeyValue("zt_int1" , mCurShowItem.level)
                                .addKeyValue("zt_int2" , userHasSelected ? 0 : 1)
                                .addKeyValue("zt_int3", 5)
                                .send();
                    }
                });
                // The dialog closes as soon as the switch starts, before the player reports a
                // result.
                mChangeVideoRateComponent.hideChangeDialog();
            }

            @Override
            public void onClickCancel() {
                getLog().i(TAG, "onClickCancel");
                mChangeVideoRateComponent.hideChangeDialog();
            }

            @Override
            public void onDialogDismiss() {
            }
        });
        // Only START_BUFFER_INNER states count as stalls; all other live states are ignored.
        getEvent().observe(LiveStateEvent.class, new Observer<LiveStateEvent>() {
            @Override
            public void onChanged(@Nullable LiveStateEvent liveStateEvent) {
                //监听卡顿事件
                getLog().i(TAG, "monitorVideoStatus LiveStateEvent");
                if (liveStateEvent != null) {
                    getLog().i(TAG, "monitorVideoStatus liveStateEvent " + liveStateEvent.liveState);
                    if (liveStateEvent.liveState == LiveStateEvent.LiveState.START_BUFFER_INNER) {
                        //播放器卡顿，统计卡顿次数
                        showDebugToast("Debug : 播放器卡顿事件");
                        monitorVideoStatus();
                    }
                }
            }
        });
    }


    /**
     * Reads a value in minutes from config, defaulting to 2 when the key or the whole config is
     * absent, and returns milliseconds. For example, 2 becomes 120,000.
     */
    public int getFirstIntervalTime(JSONObject confValue) {
        int defValues = 2;
        if (confValue != null) {
            defValues = confValue.optInt("audience_auto_level_first_interval", defValues);
        }
        return defValues * 60 * 1000;
    }

    /**
     * Same conversion as above, with a default of 5 minutes, giving 300,000 ms.
     */
    public int getIntervalTime(JSONObject confValue) {
        int defValues = 5;
        if (confValue != null) {
            defValues = confValue.optInt("audience_auto_level_interval", defValues);
        }
        return defValues * 60 * 1000;
    }

    /**
     * The first test waits for the "first interval". Every later repost, and the stall quiet
     * window, use the regular interval stored in goodNetInterval.
     */
    private void startDetectNetBandWidthFirst() {
        JSONObject videoLevelConf = getLiveEngine().getService(LiveConfigServiceInterface.class).getJson("video_level_enable");
        ThreadCenter.postDelayedLogicTask(detectNetBandWidth, getFirstIntervalTime(videoLevelConf));
        goodNetInterval = getIntervalTime(videoLevelConf);
    }


    //没卡顿的时候定时测速，探测网络能支持的最大清晰度
    public Runnable detectNetBandWidth = new Runnable() {
        @Override
        public void run() {
            // Nothing has been pulled yet, so the task just retries later.
            if (mDataList.isEmpty()) {
                ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
                return;
            }
            // For example, with goodNetInterval at 300,000 ms and the last stall 120,000 ms ago,
            // the test is skipped and retried a full interval later.
            if (System.currentTimeMillis() - lastCatonTm < goodNetInterval) {
                getLog().i(TAG, "detectNetBandWidth not allowed lastCatonTm = "
                        + lastCatonTm + " duration = " + (System.currentTimeMillis() - lastCatonTm));
                ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
                return;
            }
            // Tests are skipped while the page is not visible to the user (isUserVisibleHint from
            // the base class).
            if (!isUserVisibleHint) {
                ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
                return;
            }
            if (mCurItem == null) {
                showDebugToast("debug : mCurItem == null");
                getLog().e(TAG, "mCurItem == null");
                return;
            }
            // The current stream is already at getHighLevelItem()'s level, so there is nothing
            // higher to suggest.
            if (mCurItem.level == getHighLevelItem().level) {
                showDebugToast("debug : mCurItem.level == 1");
                getLog().i(TAG, "mCurItem.level == 1 is biggest just return");
                ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
                return;
            }
            if (qualityReportServiceInterface != null) {
                qualityReportServiceInterface.getVideoRateQualityReporter().audStartNetDetect(roomBizContext.mLiveInfo.roomInfo.roomId,
                                                                                              roomBizContext.mLiveInfo.anchorInfo.uid,
                                                                                              BizEngineMgr.getInstance().getUserEngine()
                                                                                                          .getService(LoginServiceInterface.class)
                                                                                                          .getLoginInfo().uid);
            }
            showDebugToast("debug : 开始测速");
            getLog().i(TAG, "detectNetBandWidth");
            // The test bitrates (raw ÷ 8) are sent. suggestBitrateIndex in the callback is then
            // read against both the returned array and rawBandBitArray.
            mChangeVideoRateService.doAudNetWorkDetection(netTestBitArray, new AudNetworkDetectListener() {
                @Override
                public void onCallback(int[] bitrateArray, int suggestBitrateIndex, int networkQualityLevel, Map<String, String> ackMsgMap) {
                    if (bitrateArray == null || bitrateArray.length < 1) {
                        getLog().e(TAG, "invalid bitrateArray !!");
                        return;
                    }
                    getLog().i(TAG, "rollNetBandWidth doAudNetWorkDetection onCallback");
                    for (int item : bitrateArray) {
                        getLog().i(TAG, "rollNetBandWidth bitrateArray " + item);
                    }
                    for (int item : rawBandBitArray) {
                        getLog().i(TAG, "rollNetBandWidth rawBandBitArray " + item);
                    }
                    getLog().i(TAG, "doAudNetWorkDetection onCallback suggestBitrateIndex " + suggestBitrateIndex
                            + " networkQualityLevel "
                            + networkQualityLevel);
                    // A suggested index is only used if it falls below the returned array's
                    // length.
                    if (bitrateArray.length > suggestBitrateIndex) {
                        // The value at the suggested index of the returned array is only logged.
                        // The raw bitrate at the same index is what is passed on. For example,
                        // index 1 with raw [800, 1500, 3000] calls handleUpStream(1500).
                        int testTargetIndex = bitrateArray[suggestBitrateIndex];
                        int targetIndex = rawBandBitArray[suggestBitrateIndex];
                        getLog().i(TAG, "testBitRate " + testTargetIndex + " targetBitRate " + targetIndex);
                        showDebugToast("debug : 测速结果码率 " + targetIndex);
                        getLog().i(TAG, "rollNetBandWidth doAudNetWorkDetection onCallback targetBitRate " + targetIndex);
                        handleUpStream(targetIndex);
                    }
                }
            });
            // The next run is posted without waiting for the detection callback.
            ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
        }
    };


    /**
     * Counts stalls inside a 60-second window and, at three, suggests a lower level. For example,
     * stalls at 0 s, 30 s and 50 s trigger it. Stalls at 0 s, 70 s and 80 s do not: at 70 s the 0
     * s entry is 70,000 ms old and is dropped, leaving only two.
     */
    private void monitorVideoStatus() {
        //未拉流，不去监听卡顿
        if (mDataList.isEmpty()) {
            return;
        }
        //60秒内卡顿达到3次，就提示用户切换至更低清档位
        long curTm = System.currentTimeMillis();
        lastCatonTm = curTm;
        // The first entry is just recorded; one stall cannot reach minimalCatonTimes.
        if (catonList.size() == 0) {
            catonList.add(curTm);
        } else {
            try {
                // The isEmpty check keeps getFirst from running on an empty list, so the catch
                // only covers that call.
                while (!catonList.isEmpty() && curTm - catonList.getFirst() > catonInterval) {
                    catonList.removeFirst();
                }
            } catch (NoSuchElementException e) {
                getLog().e(TAG, "getFirst NoSuchElementException");
                return;
            }

            catonList.add(curTm);
            if (catonList.size() >= minimalCatonTimes) {
                //播放器卡顿3次
                getLog().i(TAG, "caton now!!");
                if (qualityReportServiceInterface != null) {
                    qualityReportServiceInterface.getVideoRateQualityReporter().audCaton(roomBizContext.mLiveInfo.roomInfo.roomId,
                                                                                         roomBizContext.mLiveInfo.anchorInfo.uid,
                                                                                         BizEngineMgr.getInstance().getUserEngine()
                                                                                                     .getService(LoginServiceInterface.class)
                                                                                                     .getLoginInfo().uid);
                }
                // A stall burst also stops any bandwidth detection in progress.
                mChangeVideoRateService.stopAudNetWordDetection();
                if (hasShowLowToast) {
                    getLog().i(TAG, "hasShowLowToast do nothing");
                } else {
                    getLog().i(TAG, "System.currentTimeMillis() - lastShowNetToastTm = " + (System.currentTimeMillis() - lastShowNetToastTm));
                    if (System.currentTimeMillis() - lastShowNetToastTm > TOAST_INTERVAL) {
                        // Already on the lowest level, so no toast is shown. hasShowLowToast stays
                        // false, so a later burst can still toast after the viewer moves up.
                        if (mCurShowItem.level == getLowLevelItem().level) {
                            getLog().i(TAG, "mCurShowItem.level == ChangeVideoRateComponent.FLOW");
                        } else {
                            hasShowLowToast = true;
                            showFormalToast("当前网络不佳，建议切换至更低清档位", 1);
                            BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                                    .setPage("room_page")
                                    .setPageDesc("直播间")
                                    .setModule("definition_warn")
                                    .setModuleDesc("清晰度提示")
                                    .setActType("view")
                                    .setActTypeDesc("曝光")
                                    .addKeyValue("zt_int1" , mCurShowItem.level)
                                    .addKeyValue("zt_int2" , userHasSelected ? 0 : 1)
                                    .addKeyValue("zt_int3", 2)
                                    .send();
                        }
                    }
                }
                // The window is emptied after a trigger, so the next suggestion needs three fresh
                // stalls.
                catonList.clear();
            }
        }
    }

    //是否已经提示过切换至更高档位
    public boolean hasShowHighToast = false;

    //根据测速结果，提示用户切换至更高档位
    public void handleUpStream(int targetBitRate) {
        getLog().i(TAG, "handleUpStream targetBitRate " + targetBitRate);
        VideoRateItemData curItem = null;
        VideoRateItemData targetItem = null;
        // The upward suggestion is shown at most once per module instance; later test results are
        // ignored.
        if (hasShowHighToast) {
            showDebugToast("已经提示过上切");
            getLog().i(TAG, "handleUpStream hasShowHighToast just return");
            return;
        }
        // If several items are marked selected, the last one in list order wins as curItem.
        for (VideoRateItemData data : mDataList) {
            if (data.selected) {
                getLog().i(TAG, "handleUpStream curItem level " + data.level);
                curItem = data;
            }
            if (data.videoRate == targetBitRate) {
                getLog().i(TAG, "handleUpStream targetItem level " + data.level);
                targetItem = data;
            }
        }
        if (curItem == null || targetItem == null) {
            return;
        }
        if (curItem.level >= targetItem.level) {
            showDebugToast("测速档位小于等于当前档位");
            getLog().i(TAG, "targetItem.level " + targetItem.level + " targetItem.videoRate " + targetItem.videoRate
                    + " curItem.level " + curItem.level);
            if (qualityReportServiceInterface != null) {
                qualityReportServiceInterface.getVideoRateQualityReporter().audNetDetectLower(roomBizContext.mLiveInfo.roomInfo.roomId,
                                                                                              roomBizContext.mLiveInfo.anchorInfo.uid,
                                                                                              BizEngineMgr.getInstance().getUserEngine()
                                                                                                          .getService(LoginServiceInterface.class)
                                                                                                          .getLoginInfo().uid);
            }
        } else {
            getLog().i(TAG, "not same item \n curItem rate is " + curItem.videoRate
                    + "\n targetItem is " + targetItem.videoRate + " "
                    + targetItem.videoRateStreamUrl);
            if (qualityReportServiceInterface != null) {
                qualityReportServiceInterface.getVideoRateQualityReporter().audNetDetectHigher(roomBizContext.mLiveInfo.roomInfo.roomId,
                                                                                               roomBizContext.mLiveInfo.anchorInfo.uid,
                                                                                               BizEngineMgr.getInstance().getUserEngine()
                                                                                                           .getService(LoginServiceInterface.class)
                                                                                                           .getLoginInfo().uid);
            }
            showFormalToast("根据当前网速，建议切换至" + targetItem.wording + "档位", 0);
            BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("definition_warn")
                    .setModuleDesc("清晰度提示")
                    .setActType("view")
                    .setActTypeDesc("曝光")
                    .addKeyValue("zt_int1" , mCurShowItem.level)
                    .addKeyValue("zt_int2" , userHasSelected ? 0 : 1)
                    .addKeyValue("zt_int3", 3)
                    .send();
            // The flag is set only after a suggestion is actually shown, so results at or below
            // the current level keep the periodic tests running.
            hasShowHighToast = true;
        }
    }

    /**
     * The level presented to the viewer and used in every report. Anchor pushes change it without
     * changing mCurItem, so it can differ from the stream that was actually switched to.
     */
    private VideoRateItemData mCurShowItem = new VideoRateItemData();
    public boolean userHasSelected = false;

    /**
     * Replaces mCurShowItem and shows a toast only when the pushed level differs. When the level
     * is the same, mCurShowItem keeps its old object.
     */
    private void changeShowItemByPush(VideoRateItemData targetData) {
        getLog().i(TAG, "changeShowItemByPush targetData " + targetData.level + " mCurShowItem " + mCurShowItem.level);
        if (mCurShowItem.level != targetData.level) {
            mCurShowItem = targetData;
            showFormalToast("由于主播网络变化，已经适配清晰度至" + targetData.wording, 0);
            BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("definition_warn")
                    .setModuleDesc("清晰度提示")
                    .setActType("view")
                    .setActTypeDesc("曝光")
                    .addKeyValue("zt_int1", mCurShowItem.level)
                    .addKeyValue("zt_int2", userHasSelected ? 0 : 1)
                    .addKeyValue("zt_int3", 4)
                    .send();
            //主播推流档位变化了才改动
        }
    }

    /**
     * Builds fresh PlayerParams carrying only the URL, and hands the listener to switchResolution.
     */
    private void switchStream(String url, PlayerStatusListener playerStatusListener) {
        if (mAVAVPlayerBuilderService == null) {
            mAVAVPlayerBuilderService = getRoomEngine().getService(AVPlayerBuilderServiceInterface.class);
        }
        PlayerParams playerParams = new PlayerParams();
        playerParams.url = url;
        mAVAVPlayerBuilderService.switchResolution(playerParams, playerStatusListener);
    }


    //根据直播信息初始化清晰度列表
    public void initDataList(int maxLevel, ListTraverse traverse) {
        mLiveInfo = getRoomEngine().
                getService(RoomServiceInterface.class).
                getLiveInfo();
        if (mLiveInfo != null
                && mLiveInfo.watchMediaInfo != null
                && mLiveInfo.watchMediaInfo.serviceStreamInfo != null) {
            List<Integer> netBandWidth = new ArrayList<>();
            VideoRateItemData item = null;
            getLog().i(TAG, "streamInfo name " + mLiveInfo.watchMediaInfo.serviceStreamInfo.name);
            getLog().i(TAG, "init data list raw level " + mLiveInfo.watchMediaInfo.mLevel);
            getLog().i(TAG, "init data list sug level " + mLiveInfo.watchMediaInfo.sugLevel);
            int usingLevel = mLiveInfo.watchMediaInfo.mLevel;
            if (maxLevel != -1) {
                //说明上层在传参
                usingLevel = maxLevel;
            }
            // The list is cleared in place rather than replaced, so any holder of the mDataList
            // reference sees the rebuilt contents.
            mDataList.clear();
            for (ServiceFrameInfo frameInfo : mLiveInfo.watchMediaInfo.serviceStreamInfo.frames) {
                getLog().i(TAG, "frameInfo.level " + frameInfo.level);
                // Level 0 frames and frames above the cap are never offered.
                if (frameInfo.level > usingLevel || frameInfo.level == 0) {
                    continue;
                }

                item = new VideoRateItemData();
                item.level = frameInfo.level;
                item.wording = frameInfo.word;
                // A frame with no addresses still becomes an item, but with no URL and no bitrate
                // in the test arrays. Such an item is ignored when clicked, and the arrays can
                // then be shorter than mDataList.
                if (frameInfo.addresses.size() > 0) {
                    //只取第一个地址
                    item.videoRate = frameInfo.addresses.get(0).bitrate;
                    item.videoRateStreamUrl = frameInfo.addresses.get(0).url;
                    netBandWidth.add(item.videoRate);
                }
                // The traverse callback sees each kept item before it is added to the list, which
                // lets the caller mark the selection.
                traverse.onTraverseItem(item);
                mDataList.add(item);
                getLog().i(TAG, "data is " + item.toString());
            }
            //列表按预估带宽的升序排序
            Collections.sort(netBandWidth, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o1 - o2;
                }
            });
            // The list is sorted by level, highest first, while the bitrate list is sorted lowest
            // first.
            Collections.sort(mDataList, new Comparator<VideoRateItemData>() {
                @Override
                public int compare(VideoRateItemData o1, VideoRateItemData o2) {
                    return o2.level - o1.level;
                }
            });
            // Both arrays are rebuilt on every call, including each anchor push, so their indexes
            // always match the latest list.
            netTestBitArray = new int[netBandWidth.size()];
            rawBandBitArray = new int[netBandWidth.size()];
            for (int i = 0; i < netBandWidth.size(); i++) {
                //测速用的码率为原码率除以8
                netTestBitArray[i] = netBandWidth.get(i) / 8;
                rawBandBitArray[i] = netBandWidth.get(i);
            }
        }
    }

    /**
     * Per-item hook used by onEnterRoom to set the initial selection and by the push handler to
     * find the anchor-level and current-level items.
     */
    public interface ListTraverse {
        void onTraverseItem(VideoRateItemData item);
    }

    /**
     * Tells other modules the newly shown level and its wording.
     */
    private void postVideoChangeEvent(VideoRateItemData data) {
        VideoRateChangeEvent event = new VideoRateChangeEvent();
        event.curLevel = data.level;
        event.curWording = data.wording;
        getEvent().post(event);
    }

    @Override
    public void onEnterRoom(boolean isInRoom) {
        super.onEnterRoom(isInRoom);
        //初始化解析数据
        initDataList(-1, new ListTraverse() {
            @Override
            public void onTraverseItem(VideoRateItemData item) {
                //初始化选中状态
                if (item.level == mLiveInfo.watchMediaInfo.mLevel) {
                    item.selected = true;
                    mCurItem = item;
                    mCurShowItem = item;
                }
            }
        });
        initComponent();
        //开始监测网速
        startDetectNetBandWidthFirst();
        //监听清晰度推送
        mChangeVideoRateService = getRoomEngine().getService(ChangeVideoRateServiceInterface.class);
        mChangeVideoRateService.setVideoRateServiceListener(new VideoRateServiceListener() {
            @Override
            public void onGetVideoRatePush(VideoRatePushData data) {
                if (data == null) {
                    getLog().e(TAG, "videoRatePushData == null");
                    return;
                }
                if (mCurItem == null) {
                    getLog().e(TAG, "videoRatePush mCurItem == null");
                    return;
                }
                //当前主播推流的档位
                int curAnchorLevel = data.rawLevel;
                getLog().i(TAG, "curAnchorLevel is " + curAnchorLevel);
                // An array lets the anonymous callback write results: slot 0 holds the
                // anchor-level item, and slot 1 holds the item matching mCurItem's level.
                final VideoRateItemData[] usefulItem = new VideoRateItemData[2];
                //找出主播档位和当前档位对应的项
                //根据主播档位重新生成mDataList
                initDataList(curAnchorLevel, new ListTraverse() {
                    @Override
                    public void onTraverseItem(VideoRateItemData item) {
                        if (item.level == curAnchorLevel) {
                            usefulItem[0] = item;
                        }
                        if (mCurItem.level == item.level) {
                            usefulItem[1] = item;
                        }
                    }
                });
                VideoRateItemData targetItem = null;
                // If the anchor dropped below the viewer's current level, the anchor level is
                // shown; otherwise the current level is kept. For example, with mCurItem at level
                // 3, a push of 2 gives [2, 1] and targets level 2, while a push of 4 gives [4, 3,
                // 2, 1] and keeps level 3.
                if (curAnchorLevel < mCurItem.level) {
                    targetItem = usefulItem[0];
                } else {
                    targetItem = usefulItem[1];
                }
                // The rebuilt list holds fresh items with no selection, so after this step
                // targetItem is the only selected one.
                mCurShowItem.selected = false;
                changeShowItemByPush(targetItem);
                targetItem.selected = true;
                postVideoChangeEvent(targetItem);
                // Redraws the dialog from the rebuilt list.
                mChangeVideoRateComponent.notifyDataChange();
            }
        });
        // Opening the quality panel is reported with the level currently shown, before the dialog
        // appears.
        getEvent().observe(ShowVideoRateEvent.class, new Observer<ShowVideoRateEvent>() {

            @Override
            public void onChanged(@Nullable ShowVideoRateEvent showVideoRateEvent) {
                getRoomEngine().getService(DataReportInterface.class).newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("definition")
                        .setModuleDesc("清晰度")
                        .setActType("click")
                        .setActTypeDesc("点击")
                        .addKeyValue("zt_int1" , mCurShowItem.level)
                        .send();
                mChangeVideoRateComponent.showChangeDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending detection run so it stops rescheduling after the room is destroyed.
        ThreadCenter.removeLogicTask(detectNetBandWidth);
    }

    @Override
    public void onPlayOver() {
        super.onPlayOver();
        // Playback has ended, so the periodic bandwidth test is cancelled as well.
        ThreadCenter.removeLogicTask(detectNetBandWidth);
    }
}
