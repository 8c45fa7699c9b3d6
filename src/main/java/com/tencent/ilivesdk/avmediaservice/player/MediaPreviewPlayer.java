/*
 * Implements preview and beauty controls for the local user by forwarding each call to the static
 * controllers in MediaSdkHelper. The user is identified by the account's own uin converted to a
 * string. The intended order is init to create the preview user under a view parent, then
 * startPreview to start it and create the gear controller. After that come pause, resume, camera
 * and beauty calls, and finally close to stop and delete that user. Gear changes go through
 * MediaGearController together with the adapter passed to the constructor.
 */
package com.tencent.ilivesdk.avmediaservice.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.base.Account;
import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.ilivesdk.avmediaservice.logic.MediaGearController;
import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.utils.AVInfoParseUtil;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.pe.helper.MediaSdkHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MediaPreviewPlayer implements PreviewPlayerInterface, MediaBeautyInterface {

    /**
     * Adapter that setGear hands on to the gear controller on every call.
     */
    private AVMediaServiceAdapter mAdapter;
    /**
     * Null until startPreview runs. setGear dereferences it, so setGear must come after
     * startPreview.
     */
    private MediaGearController mMediaGearController;


    public MediaPreviewPlayer(AVMediaServiceAdapter adapter) {
        mAdapter = adapter;
    }


    @Override
    public void changeBeautyMode(int mode) {
        MediaSdkHelper.BeautyCtrl.changeBeautyMode(mode);
    }

    @Override
    public void close() {
        // Stops the user before deleting it, using the same uin-derived id that init registered.
        MediaSdkHelper.UserCtrl.stop(String.valueOf(Account.getInstance().getSelfUin()));
        MediaSdkHelper.UserCtrl.deleteUser(String.valueOf(Account.getInstance().getSelfUin()));
    }

    @Override
    public Bundle getAVQualityInfo() {
        // Parses the same quality-tips string that getQualityTips returns into a Bundle.
        return AVInfoParseUtil.getInfoBundle(MediaSdkHelper.getQualityTips());
    }

    @Override
    public int getCameraId() {
        return MediaSdkHelper.CameraCtrl.getCameraId();
    }

    @Override
    public int getGear() {
        // Reads the static MediaGearController.mGear rather than anything held by
        // mMediaGearController. It therefore reflects state shared by all controllers and does not
        // depend on startPreview having run.
        return MediaGearController.mGear;
    }

    @Override
    public String getQualityTips() {
        return MediaSdkHelper.getQualityTips();
    }

    @Override
    public void init(Context ctx, ViewGroup videoParent) {
        // Registers the preview user with a weak reference to the view parent, so this call does
        // not keep the view alive. The second argument is an empty string, and the observer
        // ignores every event it receives.
        MediaSdkHelper.UserCtrl.createPreviewUser(
                new WeakReference<ViewGroup>(videoParent),
                "",
                String.valueOf(Account.getInstance().getSelfUin()),
                new RtcCoreEventObserver() {
                    @Override
                    public void onEventProcess(int eventID, Map params) {

                    }
                });
    }

    @Override
    public boolean isMirror() {
        return MediaSdkHelper.CameraCtrl.isMirror();
    }

    @Override
    public void mirrorCamera(boolean isMirror) {
        MediaSdkHelper.CameraCtrl.setCameraMirror(isMirror);
    }

    @Override
    public void pauseVideo() {
        MediaSdkHelper.UserCtrl.pause(String.valueOf(Account.getInstance().getSelfUin()));
    }

    @Override
    public void resumeVideo() {
        MediaSdkHelper.UserCtrl.resume(String.valueOf(Account.getInstance().getSelfUin()));
    }

    @Override
    public boolean setFocus(Rect focusRect) {
        return MediaSdkHelper.CameraCtrl.setFocus(focusRect);
    }

    @Override
    public void setGear(final long roomId, final long anchorId, final int gear, final int netState, final AVMediaRecordInterface.OnChangeAnchorGearListener listener) {
        // Passes the caller's room, anchor, gear and network values straight through, adding the
        // adapter supplied at construction.
        mMediaGearController.setGearOnPreview(roomId, anchorId, gear , netState , listener , mAdapter);
    }

    @Override
    public void setVideoFilter(String filterName, float level) {
        MediaSdkHelper.BeautyCtrl.setVideoFilter(filterName, level);
    }

    @Override
    public void setupCosmeticsLevel(int type, int color) {
        MediaSdkHelper.BeautyCtrl.setupCosmeticsLevel(type, color);
    }

    @Override
    public void startPreview() {
        MediaSdkHelper.UserCtrl.start(String.valueOf(Account.getInstance().getSelfUin()));
        // Creates a fresh controller on every startPreview call, replacing any earlier one.
        mMediaGearController = new MediaGearController();
    }

    @Override
    public void switchCamera() {
        MediaSdkHelper.CameraCtrl.switchCamera();
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        // Returns this object, since the class implements MediaBeautyInterface itself and its
        // beauty calls go to MediaSdkHelper.BeautyCtrl.
        return this;
    }

    @Override
    public Bitmap getLastFrame() {
        return null;
    }

    @Override
    public int getRoomAVSDKType() {
        return 0;
    }

    @Override
    public Bundle getVideoSize() {
        return null;
    }

    @Override
    public boolean isSupportBeautyRender() {
        return false;
    }

    @Override
    public boolean isUseBeautyRender() {
        return false;
    }

    @Override
    public void setBackground(Bitmap bitmap, Rect rect) {

    }

    @Override
    public void setBeauty(int beauty) {

    }

    @Override
    public void setEnableFocus(boolean enable) {

    }

    @Override
    public void setProfile(Object profile) {

    }

    @Override
    public void setRoomCoverBmpAndType(int type, Bitmap bitmap) {

    }

    @Override
    public void setWhiten(int white) {

    }

    @Override
    public void switchRenderView(ViewGroup renderView) {

    }

}
