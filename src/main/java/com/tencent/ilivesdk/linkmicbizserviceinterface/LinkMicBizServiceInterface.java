/*
 * Declares the business side of link-mic: querying and caching the link state and user list,
 * requesting a user's signature, opening, cancelling and closing a link, muting an anchor and
 * applying to join. Most operations report through callbacks, while state changes go to registered
 * LinkMicStateListener instances. Separate getters expose the current type, play type, user list,
 * timer and linking state. An adapter and a failure listener are set from outside.
 */
package com.tencent.ilivesdk.linkmicbizserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;

public interface LinkMicBizServiceInterface extends ServiceBaseInterface {
    /**
     * Notifies about two failures: getting the link signature and opening the link.
     */
    interface FailEventListener {
        void onGetSigFail();

        void onOpenLinkMicFail();
    }

    void addLinkMicStateListener(LinkMicStateListener linkMicStateListener);

    // 获取目前是否在连麦中
    LinkMicOpenState getLinkMicState();

    // 请求连麦状态
    void requestLinkMicState(long anchorUid);

    // 请求连麦用户信息及签名
    void requestLinkMicUserInfo(long userId, String Im_id, RequestLinkMicSigCallback requestLinkMicSigCallback);

    // 开始连麦
    void openLinkMic(int linkMicType, int LinkMicPlayType, LinkMicSwitchCallback linkMicSwitchCallback);

    // 开始连麦，只指定媒体类型
    void openLinkMic(int linkMicMediaType, LinkMicSwitchCallback linkMicSwitchCallback);

    // 取消连麦
    void cancelLinkMic(long anchorUid, CancelLinkMicCallback category);

    // 结束连麦
    void closeLinkMic(LinkMicSwitchCallback category);

    // 主持人静音或取消静音
    void muteAnchorAudio(long anchorUid, boolean isSetMute, MuteAnchorAudioCallback category);

    // 申请上麦
    void applyLinkMic(long UserType, ApplyLinkMicCallback category);

    /**
     * Sets the single receiver of the FailEventListener callbacks.
     */
    void setFailEventListener(FailEventListener listener);

    // 获取连麦类型
    int getCurrentLinkMicType();

    // 获取连麦玩法类型
    int getCurrentLinkMicPlayType();

    // 获取当前连麦列表
    List<LinkMicUserNative> getCurrentLinkMicList();

    // 获取连麦计时信息
    long getLinkMicTime();

    // 获取当前连麦状态
    LinkMicLinkingState getLinkingState();

    /**
     * Resets the cached linking state; the interface does not say which getters it affects.
     */
    void clearLinkState();

    /**
     * Supplies the adapter through which the service reaches its host.
     */
    void setAdapter(LinkMicBizServiceAdapter adapter);
}
