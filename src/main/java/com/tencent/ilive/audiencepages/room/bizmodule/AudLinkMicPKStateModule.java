/*
 * Masks the anchors' tiles for audience viewers during a two-anchor link-mic (PK) session whenever
 * an anchor pauses. On creation it registers as a link-mic state listener and seeds a default
 * layout. Each state push then refreshes the linking flag, the layout and the two anchors'
 * LocationItems. Pauses reach it two ways: ShowAnchorStateEvent PAUSE/RECOVER, and paused users
 * listed in recoverable pushes. Both become calls on the mask component, and a
 * LinkMicMaskStatusEvent is posted with the visibility. Masks are drawn only while linking is on,
 * the link-mic type is 0 and a layout exists; the event path also requires the page and activity
 * to be visible.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LinkMicMaskStatusEvent;
import com.tencent.ilive.audiencepages.room.events.ShowAnchorStateEvent;
import com.tencent.ilive.commonpages.room.basemodule.BaseLinkMicAVModule;
import com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponent;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserStatus;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.roomengine.RoomEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * PK事件模块
 */
public class AudLinkMicPKStateModule extends BaseLinkMicAVModule implements LinkMicStateListener {

    private final String TAG = "AudLinkMicPKStateModule";

    /**
     * Read on every event for the linking state and current link-mic type; this module also
     * registers itself on it as the listener.
     */
    private LinkMicBizServiceInterface linkMicBizService;

    /**
     * 是否正在关联麦
     */
    private boolean isAnchorMicLinking = false;

    /**
     * 用于遮片位置管理
     */
    private LinkMicMaskComponent mLinkMicMaskComponent;

    /**
     * 连麦区域信息
     */
    private LinkMicLocationInfoNative micLocationInfoNative;

    /**
     * 我方主播区域信息
     */
    public LinkMicLocationInfoNative.LocationItem selfAnchorLocation;

    /**
     * 连麦方的主播信息
     */
    public LinkMicLocationInfoNative.LocationItem linkAnchorLocation;

    /**
     * 登录信息管理模块
     */
    private LoginServiceInterface loginService;

    private RoomServiceInterface roomServiceInterface;


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        // All three services come from the room engine, so onCreate must run after the module is
        // attached to one.
        RoomEngine roomEngine = getRoomEngine();
        linkMicBizService = roomEngine.getService(LinkMicBizServiceInterface.class);
        loginService = roomEngine.getService(LoginServiceInterface.class);
        roomServiceInterface = roomEngine.getService(RoomServiceInterface.class);
        linkMicBizService.addLinkMicStateListener(this);

        // Runs before any push arrives, so the mask builders below always have a layout and both
        // LocationItems to read.
        initData();

        FrameLayout videoLayout = getRootView().findViewById(R.id.ilive_video_view);
        // The mask view is built on the audience mask container, and its video view is set to the
        // video layout, which the masks are placed against.
        mLinkMicMaskComponent = (LinkMicMaskComponent) getComponentFactory().getComponent(LinkMicMaskComponent.class)
                .setRootView(getRootView().findViewById(R.id.link_mic_audience_mask))
                .build();
        mLinkMicMaskComponent.setVideoView(videoLayout);

    }

    @Override
    public void onEnterRoom(boolean recoverable) {
        // Asks for the current link-mic state of this room's anchor; the answer comes back through
        // onStateChange.
        linkMicBizService.requestLinkMicState(roomBizContext.getAnchorInfo().uid);
    }

    @Override
    public void onInitComponentEvent() {
        super.onInitComponentEvent();
        this.getEvent().observe(ShowAnchorStateEvent.class, new Observer<ShowAnchorStateEvent>() {
            @Override
            public void onChanged(ShowAnchorStateEvent showAnchorStateEvent) {
                getLog().i(TAG,
                        "CurrentLinkMicType:" + linkMicBizService.getCurrentLinkMicType()
                                + ";isAnchorMicLinking=" + isAnchorMicLinking
                                + "showAnchorStateEvent.anchorState = " + showAnchorStateEvent.anchorState);

                // All five conditions must hold, so pause events arriving while the page is
                // hidden, outside type 0, or before any linking push are dropped rather than
                // queued.
                if (!AudLinkMicPKStateModule.this.isUserVisibleHint ||
                        !isActivityShowToUser ||
                        linkMicBizService.getCurrentLinkMicType() != 0 ||
                        !isAnchorMicLinking ||
                        micLocationInfoNative == null) {
                    return;
                }

                if (showAnchorStateEvent.anchorState == ShowAnchorStateEvent.AnchorState.PAUSE) {
                    // The room's own anchor gets the full-width mask; any other uin is treated as
                    // the linked anchor.
                    if (showAnchorStateEvent.uin == roomBizContext.getAnchorInfo().uid) {
                        showAnchorMask(showAnchorStateEvent.uin);
                    } else {
                        showLinkAnchorMask(showAnchorStateEvent.uin);
                    }
                } else if (showAnchorStateEvent.anchorState == ShowAnchorStateEvent.AnchorState.RECOVER) {
                    // RECOVER removes only this uin's mask, so the other anchor's mask stays if
                    // still paused.
                    mLinkMicMaskComponent.removeMask(showAnchorStateEvent.uin);
                }
            }
        });
    }

    /**
     * 本地数据初始化
     */
    private void initData() {
        // Default layout on a 368 by 640 canvas: two 184-wide, 212.8-high tiles side by side at y
        // 117.44, self at x 0 and the linked anchor at x 184 (184 + 184 = 368).
        micLocationInfoNative = new LinkMicLocationInfoNative();
        micLocationInfoNative.borderWidth = 368.0;
        micLocationInfoNative.borderHeight = 640.0;

        selfAnchorLocation = new LinkMicLocationInfoNative.LocationItem();
        selfAnchorLocation.width = 184.0;
        selfAnchorLocation.height = 212.8;
        selfAnchorLocation.x = 0.0;
        selfAnchorLocation.y = 117.44;

        linkAnchorLocation = new LinkMicLocationInfoNative.LocationItem();
        linkAnchorLocation.width = 184.0;
        linkAnchorLocation.height = 212.8;
        linkAnchorLocation.x = 184.0;
        linkAnchorLocation.y = 117.44;
    }

    /**
     * 1. 更新连麦类型和本地连麦信息
     *
     * @param info 连麦变更信息
     */
    private void parseLinkMicInfo(LinkMicStateListener.LinkMicChangePushInfo info) {
        // 1. 更新连麦类型和成员信息
        isAnchorMicLinking = linkMicBizService.getLinkingState() == LinkMicLinkingState.LINGKING;
        // The flag is recomputed from the service on every push, not from the push payload.
        getLog().i(TAG, "onStateChange onStateChange isAnchorMicLinking:" + isAnchorMicLinking);
        // Replaces the layout with the push's; if the push carries none this becomes null, and the
        // guards in the event handler and recoverAnchorStatus then skip masking.
        micLocationInfoNative = info.micLocationInfo;
        if (null != micLocationInfoNative && micLocationInfoNative.userLocations.size() > 0) {
            // The room anchor's uid fills selfAnchorLocation and every other uid overwrites
            // linkAnchorLocation, so with more than two users the last one iterated is kept; when
            // the map is missing or empty, the previous items stay.
            for (long uid : micLocationInfoNative.userLocations.keySet()) {
                if (roomBizContext.getAnchorInfo() == null) {
                    // Returning here leaves the location items partly updated and also skips the
                    // mask cleanup below.
                    getLog().e(TAG, "on parseLinkMicInfo, but AnchorInfo is null");
                    return;
                }
                if (uid == roomBizContext.getAnchorInfo().uid) {
                    selfAnchorLocation = micLocationInfoNative.userLocations.get(uid);
                } else {
                    linkAnchorLocation = micLocationInfoNative.userLocations.get(uid);
                }
            }
        }

        getLog().i(TAG, "micLocationInfoNative = " + micLocationInfoNative);
        getLog().i(TAG, "selfAnchorLocation = " + selfAnchorLocation);
        getLog().i(TAG, "linkAnchorLocation = " + linkAnchorLocation);
        // When linking has ended, every mask is cleared and listeners are told masks are hidden;
        // nothing happens while mMaskComponent is still null.
        if (!isAnchorMicLinking) {
            if (mLinkMicMaskComponent != null) {
                mLinkMicMaskComponent.removeAllMask();
                getEvent().post(new LinkMicMaskStatusEvent(LinkMicMaskStatusEvent.Status.INVISIBLE));
            }
        }
    }

    /**
     * 2. 如果pk模式且当前处在pk还未退出 恢复主播端的暂停状态
     *
     * @param info 恢复暂停的信息
     */
    private void recoverAnchorStatus(LinkMicStateListener.LinkMicChangePushInfo info) {
        // Same session conditions as the event handler, but without the visibility checks, so a
        // recoverable push restores masks even while the page is hidden.
        if (!isAnchorMicLinking || linkMicBizService.getCurrentLinkMicType() != 0 || micLocationInfoNative == null) {
            return;
        }

        if (info.micStatusInfo != null && info.micStatusInfo.userStatusMap.size() > 0) {
            getLog().i(TAG, "onStateChange userStatusMap:" + info.micStatusInfo.userStatusMap);
            for (long uid : info.micStatusInfo.userStatusMap.keySet()) {
                // Only users whose status is PAUSE get a mask; other statuses leave existing masks
                // untouched.
                if (info.micStatusInfo.userStatusMap.get(uid) == LinkMicUserStatus.PAUSE) {
                    if (roomBizContext.getAnchorInfo() == null) {
                        getLog().e(TAG, "on recoverAnchorStatus, but AnchorInfo is null");
                        return;
                    }
                    if (uid == roomBizContext.getAnchorInfo().uid) {
                        showAnchorMask(uid);
                    } else {
                        showLinkAnchorMask(uid);
                    }
                }
            }
        }
    }

    /**
     * 显示主播自己的遮罩区域
     */
    private void showAnchorMask(long id) {
        // Clears every mask before drawing, because this mask spans both tiles and replaces any
        // linked-anchor mask.
        getEvent().post(new LinkMicMaskStatusEvent(LinkMicMaskStatusEvent.Status.VISIBLE));
        LinkMicMaskComponent.MaskData data = getAnchorMaskData();
        data.isShowText = false;
        data.uin = id;
        List<LinkMicMaskComponent.MaskData> list = new ArrayList<>();
        list.add(data);

        mLinkMicMaskComponent.removeAllMask();
        // The double border size is truncated to int, so a layout width of 368.0 becomes 368
        // pixels in the mask's coordinate space.
        mLinkMicMaskComponent.showMask((int) micLocationInfoNative.borderWidth, (int) micLocationInfoNative.borderHeight, list);
    }

    /**
     * 显示连麦方的区域
     */
    private void showLinkAnchorMask(long id) {
        // The visible status is posted even when the mask is then skipped below.
        getEvent().post(new LinkMicMaskStatusEvent(LinkMicMaskStatusEvent.Status.VISIBLE));
        LinkMicMaskComponent.MaskData data = getLinkAnchorMaskData();
        data.isShowText = true;
        data.uin = id;
        List<LinkMicMaskComponent.MaskData> list = new ArrayList<>();
        list.add(data);
        // If the room anchor's full-width mask is already shown it covers this tile, so no
        // separate linked-anchor mask is added.
        if (!mLinkMicMaskComponent.containMask(roomBizContext.getAnchorInfo().uid)) {
            mLinkMicMaskComponent.showMask((int) micLocationInfoNative.borderWidth, (int) micLocationInfoNative.borderHeight, list);
        }
    }

    /**
     * 获取当前连麦方的区域信息
     */
    private LinkMicMaskComponent.MaskData getLinkAnchorMaskData() {
        // Coordinates are truncated, so the default height 212.8 becomes 212.
        LinkMicMaskComponent.MaskData data = new LinkMicMaskComponent.MaskData();
        // With the default layout w1 is 184, the linked anchor's tile width, and x starts at
        // 184.
        data.w1 = (int) (linkAnchorLocation.width);
        data.h1 = (int) (linkAnchorLocation.height);
        data.x = (int) linkAnchorLocation.x;
        data.y = (int) linkAnchorLocation.y;

        getLog().i(TAG, "getLinkAnchorMaskData = " + data.toString());
        return data;
    }

    /**
     * 获取当前主播的区域信息
     */
    private LinkMicMaskComponent.MaskData getAnchorMaskData() {
        LinkMicMaskComponent.MaskData data = new LinkMicMaskComponent.MaskData();
        // Width adds both tiles to cover the whole pair, so with the default layout 184 + 184
        // gives w1 = 368 starting at x 0, height 212 after truncation.
        data.w1 = (int) (selfAnchorLocation.width + linkAnchorLocation.width);
        data.h1 = (int) (selfAnchorLocation.height);
        data.x = (int) selfAnchorLocation.x;
        data.y = (int) selfAnchorLocation.y;
        getLog().i(TAG, "getAnchorMaskData = " + data.toString());
        return data;
    }

    /**
     * Set true on activity start and false on stop; the pause-event handler ignores events while
     * it is false.
     */
    private boolean isActivityShowToUser;

    @Override
    public void onActivityStart(LifecycleOwner owner) {
        super.onActivityStart(owner);
        isActivityShowToUser = true;
    }

    @Override
    public void onActivityStop(LifecycleOwner owner) {
        super.onActivityStop(owner);
        isActivityShowToUser = false;
    }

    /**
     * 主播连麦上下麦回调
     */
    @Override
    public void onStateChange(boolean recoverable, LinkMicStateListener.LinkMicChangePushInfo info) {
        // Recoverable pushes first refresh layout and linking state, then restore pause masks from
        // the user status map, so the order of the two calls matters.
        getLog().i(TAG, "onStateChange onStateChange:" + info.type);
        if (recoverable) {
            parseLinkMicInfo(info);
            recoverAnchorStatus(info);
        } else {
            // Non-recoverable pushes of type LINK_MIC_STATE_CHANGED are ignored; every other type
            // refreshes layout and linking state but never draws masks.
            if (info.type != LinkMicStateListener.LinkMicEventType.LINK_MIC_STATE_CHANGED.ordinal()) {
                parseLinkMicInfo(info);
            }
        }
    }
}
