/*
 * Links the local user with a user in another room. startLinkMic creates a download media user
 * bound to the peer's room id, uid and link-room signature, switches the local role to scene 6 and
 * asks the media room to link the two rooms. It also starts a quality heartbeat report that
 * repeats every 30 seconds on the UI handler. stopLinkMic cancels the heartbeat, tears the media
 * user down and asks the room to stop the link; the rest of the teardown, the role restore to
 * scene 1 and the duration report run only after that asynchronous completion is posted back to
 * the UI thread. Media-user and media-room events reach listeners through notifyListeners, with
 * first-frame events renumbered to 3.
 */
package com.tencent.ilivesdk.user;

import android.view.View;

import com.tencent.av.report.AVReportManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.ilive.opensdk.coreinterface.IMultiSubViewRender;
import com.tencent.impl.AVContextModel;
import com.tencent.impl.AVSdkCoreCallback;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;
import com.tencent.pe.roles.MediaRolesInfo;
import com.tencent.falco.utils.ThreadCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkMicInDifferRoomUser extends LinkMicUser implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "LinkMic|LinkMicInDifferRoomUser";
    /**
     * Delay in milliseconds (30 * 1000 = 30000), used both for the first heartbeat after
     * startLinkMic and for every reschedule inside the runnable.
     */
    private static final int REPORT_DELAY_TIME = 30 * 1000; // 每30秒上报一次

    /**
     * Set only once startLinkMic has finished every step, and cleared only in the posted stop
     * completion, so between a stopLinkMic call and that callback a new startLinkMic is still
     * rejected.
     */
    private boolean isStartLinkMic   = false;
    /**
     * Taken right after the link starts; the stop report subtracts it from the time the completion
     * runs, e.g. a start at 1,000,000 ms and a completion at 1,090,000 ms give a linkmicduration
     * of 90000.
     */
    private long    linkRoomStartTime = 0; // 连麦过程中，对方关闭了 mic，这个时间也需要统计在内。
    /**
     * Assigned only after startLinkMic succeeds, because that method works on a local of the same
     * name until then; an early return leaves this null, so pause, resume and enableReceiveAudio
     * only log.
     */
    private MediaUser currentMediaUser;

    /**
     * startLinkMic passes it as a string to the media user and to linkRoom, and as bytes to the
     * role change, so it must be non-null by then.
     */
    private String linkRoomSig;

    /**
     * Forwards every event registered in startLinkMic to listeners under its engine id, except
     * first frame, which listeners receive as code 3.
     */
    private RtcCoreEventObserver mediaUserSimpleEventObserver = new RtcCoreEventObserver() {
        @Override
        public void onEventProcess(int id, Map param) {
            LogUtils.getLogger().d(TAG, "media user eventType:" + id);
            if (id == PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME) {
                notifyListeners(3, param);
            } else {
                notifyListeners(id, param);
            }
        }
    };

    /**
     * Registered only for the start-link-mic event, passing the engine id and parameters through
     * unchanged.
     */
    private RtcCoreEventObserver mediaRoomSimpleEventObserver = new RtcCoreEventObserver() {
        @Override
        public void onEventProcess(int id, Map param) {
            LogUtils.getLogger().d(TAG, "media room eventType:" + id);
            notifyListeners(id, param);
        }
    };

    /**
     * Sends one heartbeat report built from the encode stats of the global AV context's room, then
     * schedules itself again.
     */
    private Runnable linkMicReportHeartRunnable = new Runnable() {
        @Override
        public void run() {
            int frameRate = 0;
            int bitRate   = 0;
            int width     = 0;
            int height    = 0;
            AVContext avContext = AVContextModel.getInstance().getAVContext();
            // A missing context or room, missing stats or an empty encode list only logs; no
            // report goes out for that round, but the task is still rescheduled below.
            if (avContext == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
                LogUtils.getLogger().e(TAG, "av context is null or room is null");
            } else {
                AVQualityStats stats = AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats();
                if (stats == null) {
                    LogUtils.getLogger().e(TAG, "AVQualityStats is null");
                } else if (stats.videoEncodeInfo.size() <= 0) {
                    LogUtils.getLogger().e(TAG, "AVQualityStats.videoEncodeInfo size < 0");
                } else {
                    // Only the first encode entry is reported; if it is null the zeros stay, so
                    // the report still goes out with resolution "0x0".
                    AVQualityStats.VideoEncodeParam param = (AVQualityStats.VideoEncodeParam) stats.videoEncodeInfo.get(0);
                    if (param != null) {
                        bitRate   = param.encBR;
                        frameRate = param.encFPS;
                        width     = param.encWidth;
                        height    = param.encHeight;
                    }

                    AVReportManager.get(AVReportManager.ReportType.LINK_MIC_Report)
                            .addKeyValue("roomid", String.valueOf(roomId))
                            .addKeyValue("uid", String.valueOf(uid))
                            .addKeyValue("touids", String.valueOf(toUid))
                            .addKeyValue("interfaceServerAddress", stats.interfaceIp)
                            .addKeyValue("frameRate", frameRate)
                            .addKeyValue("bitRate", bitRate)
                            .addKeyValue("resolution", width + "x" + height)
                            .addKeyValue("eventid", "link-room-user-heart")
                            .send();
                }
            }
            // Reposted with this object as key, so the loop keeps running until
            // ThreadCenter.clear(this) in stopLinkMic removes it.
            ThreadCenter.postDelayedUITask(LinkMicInDifferRoomUser.this, linkMicReportHeartRunnable, REPORT_DELAY_TIME);
        }
    };

    public LinkMicInDifferRoomUser() {
    }

    @Override
    public void startLinkMic() {
        // Rejecting repeat calls keeps the user, the observers and the heartbeat from being
        // created twice.
        if (isStartLinkMic) {
            LogUtils.getLogger().e(TAG, "startLinkMic link mic is start");
            return;
        }
        List<Integer> mediaUserEvents = new ArrayList<>();
        mediaUserEvents.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_AUTH);
        mediaUserEvents.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_ROLE);
        mediaUserEvents.add(PEConst.EVENTS.ID_PE_EVENT_START_CAPTURE);
        mediaUserEvents.add(PEConst.EVENTS.ID_PE_EVENT_START_LINKMIC);
        mediaUserEvents.add(PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME);
        mediaUserEvents.add(PEConst.EVENTS.ID_PE_EVENT_STOP_LINKMIC);
        mediaUserEvents.add(PEConst.EVENTS.ID_PE_EVENT_RECV_NOSTREAM);

        // Any early return from here to the user check leaves the state untouched: no flag set, no
        // field assigned, no heartbeat posted.
        if (mediaRoom == null) {
            LogUtils.getLogger().e(TAG, "startLinkMic mediaRoom == null");
            return;
        }
        MediaUser currentMediaUser = mediaRoom.createUserWithUserName("downloadUser");
        if ( currentMediaUser == null ) {
            LogUtils.getLogger().e(TAG, "link mic download user is null.");
            return;
        }
        // If rootView is null the render is skipped with a log and the user still starts without a
        // view.
        createLinkMicUserRender(currentMediaUser, rootView);

        currentMediaUser.setDescription("toroomsid", roomId);
        currentMediaUser.setDescription("identifier", toUid);
        currentMediaUser.setDescription("linkroomkey", linkRoomSig);
        currentMediaUser.addObserver(mediaUserSimpleEventObserver, mediaUserEvents);

        // Scene 6 with the signature as bytes; linkRoomSig.getBytes() throws if setLinkRoomSig was
        // never called.
        changeRoles(new MediaRolesInfo.MediaRolesInfoBuilder()
                .setRoomType(0)
                .setSceneType(6)
                .setSig(linkRoomSig.getBytes()).build());

        currentMediaUser.start();

        List<Integer> mediaRoomEvents = new ArrayList<>();
        mediaRoomEvents.add(PEConst.EVENTS.ID_PE_EVENT_START_LINKMIC);

        // Removing before adding keeps a single registration of the room observer even if it is
        // still registered from an earlier call.
        mediaRoom.deleteObserver(mediaRoomSimpleEventObserver);
        mediaRoom.addObserverAndEvent(mediaRoomSimpleEventObserver, mediaRoomEvents);

        mediaRoom.linkRoom((int) roomId, toUid, linkRoomSig);

        this.currentMediaUser = currentMediaUser;
        isStartLinkMic = true;

        // Listeners get code 1 only once the user runs, the room link has been requested and the
        // flag is set.
        notifyListeners(1, new HashMap<>());

        linkRoomStartTime = System.currentTimeMillis();
        ThreadCenter.postDelayedUITask(this, linkMicReportHeartRunnable, REPORT_DELAY_TIME);
    }

    @Override
    public void stopLinkMic() {
        if (!isStartLinkMic) {
            LogUtils.getLogger().e(TAG, "has stopped link mic");
            return;
        }
        if (currentMediaUser == null) {
            LogUtils.getLogger().e(TAG, "stopLinkMic currentMediaUser == null");
            return;
        }
        if (mediaRoom == null) {
            LogUtils.getLogger().e(TAG, "stopLinkMic mediaRoom == null");
            return;
        }

        // Clearing this object's queued UI tasks first stops the heartbeat before the user is
        // destroyed, so no report runs for a torn-down link.
        ThreadCenter.clear(this);

        currentMediaUser.stop();
        currentMediaUser.destroy();
        LogUtils.getLogger().i(TAG, "user stop link mic");

        mediaRoom.deleteObserver(mediaRoomSimpleEventObserver);
        // Teardown continues whatever code and message the callback receives; it is posted to the
        // UI thread, so the flag, the field and the role change are updated there, after this
        // method has returned.
        mediaRoom.stopLinkRoom(new AVSdkCoreCallback() {
            public void onComplete(int i, String s) {
                LogUtils.getLogger().e(TAG, "stop linkRoom");
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the posted task runs; it still holds the destroyed
                        // user because startLinkMic is rejected while the flag stays true.
                        mediaRoom.deleteUser(currentMediaUser);
                        currentMediaUser = null;
                        isStartLinkMic = false;
                        // Restores scene 1 with the anchor roles from AVConfig; after that
                        // listeners get code 2 and the duration report is sent.
                        changeRoles(new MediaRolesInfo.MediaRolesInfoBuilder()
                                .setRoomType(0)
                                .setSceneType(1)
                                .setRoles(AVConfig.getAnchorRolesValue()).build());
                        notifyListeners(2, new HashMap<>());
                        LogUtils.getLogger().i(TAG, "stopLinkMic");

                        // 连麦结束数据统计
                        AVReportManager.get(AVReportManager.ReportType.LINK_MIC_Report)
                                .addKeyValue("roomid", String.valueOf(roomId))
                                .addKeyValue("uid", String.valueOf(uid))
                                .addKeyValue("touids", String.valueOf(toUid))
                                .addKeyValue("linkmicduration", String.valueOf(
                                        (System.currentTimeMillis() - linkRoomStartTime)))
                                .addKeyValue("eventid", "link-room-user-stop")
                                .send();
                    }
                });
            }
        });
    }

    @Override
    public boolean enableReceiveAudio(boolean enable) {
        // Returns false only when no user is linked; true means the description was set, not that
        // audio reception actually changed.
        if (currentMediaUser == null) {
            LogUtils.getLogger().i(TAG, "enableReceiveAudio currentMediaUser is null");
            return false;
        }
        LogUtils.getLogger().i(TAG, "enableReceiveAudio enable = " + enable);
        currentMediaUser.setDescription("audioreceiver_start_recevie_stream", enable);
        return true;
    }
    @Override
    public void resumeLinkMic() {
        if (currentMediaUser == null) {
            LogUtils.getLogger().i(TAG, "resumeLinkMic currentMediaUser is null");
            return;
        }
        // Turns capture of both camera and mic back on through description flags on the linked
        // user.
        currentMediaUser.setDescription("videocapture_start_capture", true);
        currentMediaUser.setDescription("audiocapture_start_mic", true);
        LogUtils.getLogger().i(TAG, "resumeAVStream");
    }

    @Override
    public void pauseLinkMic() {
        if (currentMediaUser == null) {
            LogUtils.getLogger().i(TAG, "pauseLinkMic currentMediaUser is null");
            return;
        }
        // Switches both capture flags off; the link and the heartbeat keep running.
        currentMediaUser.setDescription("videocapture_start_capture", false);
        currentMediaUser.setDescription("audiocapture_start_mic", false);
        LogUtils.getLogger().i(TAG, "pauseLinkMic");
    }

    /**
     * Read only inside startLinkMic, so changing it later does not affect a link that is already
     * running.
     */
    public void setLinkRoomSig(String linkRoomSig) {
        this.linkRoomSig = linkRoomSig;
    }

    /**
     * Asks the media user to create its video sub-view under rootView; a null user or view only
     * logs, and no render is created.
     */
    private void createLinkMicUserRender(MediaUser mediaUser, View rootView) {
        if (mediaUser == null) {
            LogUtils.getLogger().e(TAG, "createUploadUserRender user is null");
            return;
        }
        if ( rootView == null ) {
            LogUtils.getLogger().e(TAG, "createUploadUserRender rootView is null");
            return;
        }

        IMultiSubViewRender.SubViewParam mediaRenderSubViewParam = new IMultiSubViewRender.SubViewParam();
        mediaRenderSubViewParam.isMainWinfullScreen = false;
        mediaRenderSubViewParam.parent = rootView;
        mediaRenderSubViewParam.forceCreate = false;
        // The order comes from MediaSdkHelper.getSubViewIndex and the id reuses that same value.
        mediaRenderSubViewParam.order = MediaSdkHelper.getSubViewIndex();
        mediaRenderSubViewParam.id = mediaRenderSubViewParam.order;

        // Without renderRect the sub-view rectangle keeps whatever SubViewParam defaults to.
        if ( renderRect != null) {
            mediaRenderSubViewParam.subRect = renderRect;
        }

        mediaUser.setDescription("render_create", mediaRenderSubViewParam);
    }
}
