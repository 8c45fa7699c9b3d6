/*
 * Declares the audio/video side of link-mic: starting and stopping a session, muting, uploading
 * the local stream and reading how many users are linked, all described by a LinkMicAvInfo.
 */
package com.tencent.ilivesdk.linkmicavservice_interface;

import android.view.ViewGroup;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

// 处理上下麦的音视频操作
public interface LinkMicAvServiceInterface extends ServiceBaseInterface {

    // 开始连麦
    void startLinkMicAv(LinkMicAvInfo anchor, ViewGroup viewOverLive);
    // 设置是否静音
    void setLinkMicMute(boolean isMute);
    // 停止连麦
    void stopLinkMicAv(LinkMicAvInfo anchor);
    // 获取当前连麦人数
    int getCurrentLinkMicCount();
    // 开始上传连麦音视频流
    void startUpload(LinkMicAvInfo anchor, ViewGroup viewOverLive);

    /**
     * Receives the adapter the service works through; the interface itself states no order
     * relative to the other calls.
     */
    void init(LinkMicAvServiceAdapter linkMicAvServiceAdapter);
}
