/*
 * Provides the preview-side media API by passing each call to a PreviewPlayerInterface supplied at
 * construction. The adapter is used only for logging in init. The player holds all preview state,
 * so the lifecycle order (init, startPreview, pause or resume, close) is whatever the player
 * requires. getAVQualityInfo is the only method that reshapes data: it parses the player's quality
 * tips string into a Bundle.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.utils.AVInfoParseUtil;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;

public class AVMediaPreviewImpl implements AVMediaPreviewInterface {
    /**
     * Unlike the other file's tag, this is an instance field; init logs with the same text as a
     * literal rather than reading this field.
     */
    private final String TAG = "AVMediaPreviewImpl";
    private AVMediaServiceAdapter mAdapter;
    /**
     * Target of every call in this class and never reassigned, so the whole preview depends on one
     * player object.
     */
    private PreviewPlayerInterface mPreviewPlayer;

    public AVMediaPreviewImpl(AVMediaServiceAdapter avMediaServiceAdapter, PreviewPlayerInterface previewPlayerInterface) {
        this.mAdapter = avMediaServiceAdapter;
        this.mPreviewPlayer = previewPlayerInterface;
    }

    @Override
    public void close() {
        this.mPreviewPlayer.close();
    }

    @Override
    public Bundle getAVQualityInfo() {
        // Reads the same raw string that getQualityTips returns, then converts it with
        // AVInfoParseUtil into a key-value Bundle.
        return AVInfoParseUtil.getInfoBundle(this.mPreviewPlayer.getQualityTips());
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return this.mPreviewPlayer.getBeautyInterface();
    }

    @Override
    public int getGear() {
        return this.mPreviewPlayer.getGear();
    }

    @Override
    public Bitmap getLastFrame() {
        return this.mPreviewPlayer.getLastFrame();
    }

    @Override
    public String getQualityTips() {
        // Returns the unparsed form; use getAVQualityInfo when the fields are needed as a Bundle.
        return this.mPreviewPlayer.getQualityTips();
    }

    @Override
    public int getRoomAVSDKType() {
        return this.mPreviewPlayer.getRoomAVSDKType();
    }

    @Override
    public Bundle getVideoSize() {
        return this.mPreviewPlayer.getVideoSize();
    }

    @Override
    public void init(Context context, ViewGroup viewGroup, int type, MediaBaseInterface.IPlayerStatusNotify iPlayerStatusNotify) {
        this.mAdapter.getLogger().i("AVMediaPreviewImpl", "init");
        // Only the context and container view reach the player; the type and status listener given
        // to init are not forwarded here.
        this.mPreviewPlayer.init(context, viewGroup);
    }

    @Override
    public void pauseVideo() {
        this.mPreviewPlayer.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        this.mPreviewPlayer.resumeVideo();
    }

    @Override
    public void setBackground(Bitmap bitmap, Rect rect) {
        this.mPreviewPlayer.setBackground(bitmap, rect);
    }

    @Override
    public void setEnableFocus(boolean enable) {
        this.mPreviewPlayer.setEnableFocus(enable);
    }

    @Override
    public void setGear(long roomId, long anchorUin, int gear, int scene, AVMediaRecordInterface.OnChangeAnchorGearListener onChangeAnchorGearListener) {
        // All five arguments are forwarded unchanged, and any gear-change result comes back
        // through the listener, not a return value.
        this.mPreviewPlayer.setGear(roomId, anchorUin, gear, scene, onChangeAnchorGearListener);
    }

    @Override
    public void setProfile(Object profile) {
        this.mPreviewPlayer.setProfile(profile);
    }

    @Override
    public void setRoomCoverBmpAndType(int type, Bitmap bitmap) {
        this.mPreviewPlayer.setRoomCoverBmpAndType(type, bitmap);
    }

    @Override
    public void startPreview() {
        this.mPreviewPlayer.startPreview();
    }

    @Override
    public void switchRenderView(ViewGroup viewGroup) {
        this.mPreviewPlayer.switchRenderView(viewGroup);
    }
}
