/*
 * Runs link mic inside the current room in two modes that share one media user and one started
 * flag. startUpload creates an upload user carrying the local uid and sig and switches to scene 2,
 * while startLinkMic creates a download user for toUid, switches to scene 4 and calls
 * mediaRoom.linkMic(). Only one mode can be active at a time, since both check and set
 * isStartLinkMic. stopLinkMic, which stopUpload and release also reach, tears the user down
 * synchronously, restores the roles to scene 0 or 1 depending on whether an upload was ever
 * started, calls mediaRoom.stopLinkMic() and notifies listeners with code 2.
 */
package com.tencent.ilivesdk.user;

import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.ilive.opensdk.coreinterface.IMultiSubViewRender;
import com.tencent.ilivesdk.interfaces.LinkMicUploadInterface;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;
import com.tencent.pe.roles.MediaRolesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkMicInOneRoomUser extends LinkMicUser implements LinkMicUploadInterface {
    private static final String        TAG                       = "LinkMic|LinkMicInOneRoomUser";

    /**
     * Holds whichever user the last successful startUpload or startLinkMic created; while null,
     * pause, resume, preview and enableReceiveAudio only log.
     */
    private MediaUser                  currentMediaUser;

    private boolean                    isStartLinkMic            = false;
    /**
     * Assigned only in startUpload, and only to true, so once set every later stopLinkMic restores
     * scene 0 instead of scene 1.
     */
    private boolean                    isStartUpload             = false;

    /**
     * Forwards the registered user events under their engine ids, except first frame, which
     * listeners receive as code 3.
     */
    private RtcCoreEventObserver       mediaUserSimpleEventObserver = new RtcCoreEventObserver() {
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
     * Forwards room events unchanged under their engine id.
     */
    private RtcCoreEventObserver       mediaRoomSimpleEventObserver = new RtcCoreEventObserver() {
        @Override
        public void onEventProcess(int id, Map param) {
            notifyListeners(id, param);
        }
    };

    public LinkMicInOneRoomUser() {

    }

    @Override
    public void startUpload() {
        // The flag is shared with startLinkMic, so an upload is refused while a download link is
        // up, and the reverse.
        if (isStartLinkMic) {
            LogUtils.getLogger().e(TAG, "startUpload link mic is start");
            return;
        }
        // Set before the room and user checks, so it stays true even when those checks return
        // early.
        isStartUpload = true;
        List<Integer> events = new ArrayList<>();
        events.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_AUTH);
        events.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_ROLE);
        events.add(PEConst.EVENTS.ID_PE_EVENT_START_CAPTURE);
        events.add(PEConst.EVENTS.ID_PE_EVENT_START_LINKMIC);
        events.add(PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME);
        events.add(PEConst.EVENTS.ID_PE_EVENT_STOP_LINKMIC);
        events.add(PEConst.EVENTS.ID_PE_EVENT_RECV_NOSTREAM);

        if (mediaRoom == null) {
            LogUtils.getLogger().e(TAG, "startUpload media room is null.");
            return;
        }
        MediaUser currentUploadUser = mediaRoom.createUserWithUserName("uploadUser");
        if (currentUploadUser == null) {
            LogUtils.getLogger().e(TAG, "link mic upload user is null.");
            return;
        }
        createLinkMicUserRender(currentUploadUser, rootView);

        currentUploadUser.setDescription("identifier", uid);
        currentUploadUser.setDescription("linkroomkey", sig);
        // Only the audio link mic type sends videoSourceBitmap as the video source; other types
        // pass null.
        currentUploadUser.setDescription(
                "VideoSource_set_video_bmp", linkMicType
                        == LinkMicAVType.AUDIO_LINK_MIC ? videoSourceBitmap : null);
        currentUploadUser.addObserver(mediaUserSimpleEventObserver, events);


        changeRoles(new MediaRolesInfo.MediaRolesInfoBuilder()
                .setRoomType(0)
                .setSceneType(2)
                .setSig(sig).build());

        currentUploadUser.start();
        currentMediaUser = currentUploadUser;
        isStartLinkMic = true;
        // Listeners get code 4 for an upload start, where startLinkMic sends code 1.
        notifyListeners(4, new HashMap<>());
    }

    @Override
    public void startLinkMic() {
        if ( isStartLinkMic ) {
            LogUtils.getLogger().e(TAG, "startLinkMic link mic is start");
            return;
        }
        List<Integer> events = new ArrayList<>();
        events.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_AUTH);
        events.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_ROLE);
        events.add(PEConst.EVENTS.ID_PE_EVENT_START_CAPTURE);
        events.add(PEConst.EVENTS.ID_PE_EVENT_START_LINKMIC);
        events.add(PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME);
        events.add(PEConst.EVENTS.ID_PE_EVENT_STOP_LINKMIC);
        events.add(PEConst.EVENTS.ID_PE_EVENT_RECV_NOSTREAM);

        if (mediaRoom == null) {
            LogUtils.getLogger().e(TAG, "startLinkMic mediaRoom == null");
            return;
        }
        MediaUser currentDownloadUser = mediaRoom.createUserWithUserName("downloadUser");
        if (currentDownloadUser == null) {
            LogUtils.getLogger().e(TAG, "link mic download user is null.");
            return;
        }
        createLinkMicUserRender(currentDownloadUser, rootView);

        // The download user targets the peer toUid but reuses this user's own sig.
        currentDownloadUser.setDescription("identifier", toUid);
        currentDownloadUser.setDescription("linkroomkey", sig);
        currentDownloadUser.addObserver(mediaUserSimpleEventObserver, events);

        changeRoles(new MediaRolesInfo.MediaRolesInfoBuilder()
                .setRoomType(0)
                .setSceneType(4)
                .setSig(sig).build());

        currentDownloadUser.start();

        // The room-level link is requested only after the download user has started.
        mediaRoom.linkMic();

        this.currentMediaUser = currentDownloadUser;
        isStartLinkMic = true;
        notifyListeners(1, new HashMap<>());
    }

    @Override
    public void stopLinkMic() {
        if ( !isStartLinkMic ) {
            LogUtils.getLogger().e(TAG, "has stopped link mic");
            return;
        }
        if ( currentMediaUser == null ) {
            LogUtils.getLogger().e(TAG, "stopLinkMic currentMediaUser == null");
            return;
        }
        if (mediaRoom == null) {
            LogUtils.getLogger().e(TAG, "stopLinkMic mediaRoom == null");
            return;
        }
        // Stop and destroy come before deleteUser and the role change; every step runs
        // synchronously on the calling thread, unlike the cross-room variant.
        currentMediaUser.stop();
        currentMediaUser.destroy();
        LogUtils.getLogger().i(TAG, "user stop link mic");

        mediaRoom.deleteObserver(mediaRoomSimpleEventObserver);
        LogUtils.getLogger().e(TAG, "stop linkRoom");
        mediaRoom.deleteUser(currentMediaUser);
        currentMediaUser = null;
        isStartLinkMic = false;
        // Scene 0 if startUpload was ever called on this object, otherwise scene 1, both with the
        // anchor roles from AVConfig.
        if ( isStartUpload ){
            changeRoles(new MediaRolesInfo.MediaRolesInfoBuilder()
                    .setRoomType(0)
                    .setSceneType(0)
                    .setRoles(AVConfig.getAnchorRolesValue()).build());
        } else {
            changeRoles(new MediaRolesInfo.MediaRolesInfoBuilder()
                    .setRoomType(0)
                    .setSceneType(1)
                    .setRoles(AVConfig.getAnchorRolesValue()).build());
        }

        // Called in both modes, including after a plain upload.
        mediaRoom.stopLinkMic();
        LogUtils.getLogger().i(TAG, "stopLinkMic");
        notifyListeners(2, new HashMap<>());
    }

    @Override
    public void stopUpload() {
        // Ends whichever user is current, so it also ends a download link started by startLinkMic.
        stopLinkMic();
    }

    @Override
    public boolean enableReceiveAudio(boolean enable) {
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
        if ( currentMediaUser == null ) {
            LogUtils.getLogger().i(TAG, "resumeLinkMic currentMediaUser is null");
            return;
        }
        currentMediaUser.setDescription("videocapture_start_capture", true);
        currentMediaUser.setDescription("audiocapture_start_mic", true);
        LogUtils.getLogger().i(TAG, "resumeAVStream");
    }

    @Override
    public void pauseLinkMic() {
        if ( currentMediaUser == null ) {
            LogUtils.getLogger().i(TAG, "pauseLinkMic currentMediaUser is null");
            return;
        }
        currentMediaUser.setDescription("videocapture_start_capture", false);
        currentMediaUser.setDescription("audiocapture_start_mic", false);
        LogUtils.getLogger().i(TAG, "pauseLinkMic");
    }

    @Override
    public void startPreview() {
        if (currentMediaUser == null) {
            LogUtils.getLogger().e(TAG, "startPreview currentMediaUser is null");
            return;
        }

        // Needs a prior successful start; the value 0 is handed to the user as the description
        // argument.
        currentMediaUser.setDescription("video sender start preview", 0);
        LogUtils.getLogger().i(TAG, "startPreview");
    }

    @Override
    public void release() {
        super.release();
        // Runs after super.release(); if nothing was started, the guard in stopLinkMic makes this
        // call only log.
        stopLinkMic();
    }

    /**
     * Sets rootViewType to 1 and never applies renderRect, so the sub-view keeps the default
     * rectangle from SubViewParam.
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
        mediaRenderSubViewParam.order = MediaSdkHelper.getSubViewIndex();
        mediaRenderSubViewParam.id = mediaRenderSubViewParam.order;
        mediaRenderSubViewParam.rootViewType = 1;

        mediaUser.setDescription("render_create", mediaRenderSubViewParam);
    }
}
