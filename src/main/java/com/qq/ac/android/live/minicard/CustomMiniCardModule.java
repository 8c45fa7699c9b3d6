/*
 * Shows a mini profile card in a live room when a user head is clicked or a visit-anchor event is
 * posted, and dismisses it on destroy, screen switch, loss of visibility, play over or a close
 * event. onCreate builds the card component and fills the public service fields before subscribing
 * to events, so those fields are set by the time any observer runs. Each open builds a uid info
 * object, registers card and follow callbacks bound to that object, then opens the card. When the
 * card reports creation, supervision queries store the ban and admin flags on that object, and a
 * later manage click forwards those flags in a SupervisionMenuEvent.
 */
package com.qq.ac.android.live.minicard;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.qq.ac.android.live.ShowVisitAnchorMiniCardEvent;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.LiveClientTypeUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.events.CloseMiniCardEvent;
import com.tencent.ilive.pages.room.events.FollowEvent;
import com.tencent.ilive.pages.room.events.SupervisionMenuEvent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardFollowCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;

public class CustomMiniCardModule extends RoomBizModule {

    /**
     * The component and services are assigned in onCreate and hold null until then, which is why
     * the dismiss paths check miniCardComponent first.
     */
    public MiniCardComponent miniCardComponent;
    public SupervisionServiceInterface supervisionService;
    public DataReportInterface dataReport;
    public AppGeneralInfoService appGeneralInfoService;
    public RoomServiceInterface roomService;
    public LoginServiceInterface loginService;

    /**
     * Closes both the card and its report-reason dialog; the null check covers calls made before
     * onCreate has built the component.
     */
    public final void dismissMiniCardDialog() {
        if (miniCardComponent != null) {
            miniCardComponent.dismissMiniCard();
            miniCardComponent.dismissReportReasonDialog();
        }
    }

    /**
     * Asks the supervision service whether the clicked uid is chat-banned and whether it is a room
     * admin in this anchor's room, writing each answer onto cardUidInfo through the callbacks
     * rather than returning it. A failed query only logs, so the matching flag keeps whatever
     * value it already had.
     */
    public final void handleMiniCardShowEvent(final MiniCardUidInfo cardUidInfo) {
        final RoomBizContext context = getRoomBizContext();
        long anchorUid = context.mLiveInfo.anchorInfo.uid;
        long roomId = context.getRoomInfo().roomId;
        //禁言
        supervisionService.getBanChatInterface().isBanedChat(anchorUid, roomId, cardUidInfo.uid
                , new BanChatInterface.QueryIsBanedChatCallback() {
                    @Override
                    public void onSuccess(long uid, boolean isBaned) {
                        log("query banned success, isBanned=" + isBaned);
                        cardUidInfo.mIsForbiddenState = isBaned;
                    }

                    @Override
                    public void onFail(boolean b, int errorCode, String errMsg) {
                        log("query banned failed, errorCode=" + errorCode + ", msg=" + errMsg);
                    }
                });
        //管理员
        supervisionService.getRoomAdminInterface().isAdmin(anchorUid, roomId, cardUidInfo.uid
                , new RoomAdminInterface.QueryIsAdminCallback() {
                    @Override
                    public void onSuccess(long uid, boolean isAdmin) {
                        log("query admin success, isAdmin=" + isAdmin);
                        cardUidInfo.mIsRoomAdmin = isAdmin;
                    }

                    @Override
                    public void onFail(boolean b, int errorCode, String errMsg) {
                        log("query admin failed, errorCode=" + errorCode + ", errMsg=" + errMsg);
                    }
                });
    }

    /**
     * Copies the clicked user's uid, businessUid, initialClientType (stored as clientType) and the
     * click source into a new CustomMiniCardUidInfo, so each click gets its own object.
     */
    public final CustomMiniCardUidInfo buildUidInfo(ClickUserHeadEvent event) {
        UidInfo uidInfo = event.getUidInfo();
        CustomMiniCardUidInfo cardUidInfo = new CustomMiniCardUidInfo();
        cardUidInfo.uid = uidInfo.uid;
        cardUidInfo.businessUid = uidInfo.businessUid;
        cardUidInfo.clientType = uidInfo.initialClientType;
        cardUidInfo.setClickFrom(event.getClickFrom());
        return cardUidInfo;
    }

    /**
     * Callbacks are registered before openMiniCard so that the card's creation and click events
     * act on this uidInfo; every open registers fresh callback instances that capture the new
     * object.
     */
    public final void openMiniCard(final CustomMiniCardUidInfo uidInfo) {
        MiniCardOpenReq openReq = new MiniCardOpenReq();
        openReq.uidInfo = uidInfo;
        openReq.clickFrom = uidInfo.getClickFrom();
        miniCardComponent.setMiniCardCallback(new MiniCardCallback() {
            @Override
            public void onCreate(UiUpdater uiUpdater) {
                // Card creation is what starts the ban and admin lookups for the user being shown.
                handleMiniCardShowEvent(uidInfo);
            }

            @Override
            public void onClick(MiniCardUiType clickType, MiniCardClickData data, UiUpdater updater) {
                log("click card view, clickType=" + clickType);
                // MANAGE forwards whatever ban and admin flags the supervision callbacks have
                // stored so far, FOLLOW sends the click report, and AVATAR hands the uid to the
                // host's click handler only if the host supplies one.
                if(clickType == MiniCardUiType.MANAGE) {
                    getEvent().post(new SupervisionMenuEvent(uidInfo.uid, uidInfo.mIsRoomAdmin, uidInfo.mIsForbiddenState));
                } else if (clickType == MiniCardUiType.FOLLOW) {
                    onReportMinicardFollow(data.isFollow, uidInfo);
                } else if (clickType == MiniCardUiType.AVATAR) {
                    ClickEventInterface clickEventInterface = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class).getClickEventInterface();
                    if (clickEventInterface != null) {
                        clickEventInterface.onClickMiniCardAvatar(uidInfo.uid);
                    }
                }
            }
        });
        miniCardComponent.setFollowCallback(new MiniCardFollowCallback() {
            @Override
            public void onSuccess(long anchorId, boolean isFollow) {
                // A successful follow or unfollow is reposted on the room event bus as a
                // FollowEvent carrying the anchor id and the new state.
                getEvent().post(new FollowEvent(anchorId, isFollow));
            }

            @Override
            public void onFail() {
                getLog().i("minicard", "onFollowAnchorFail");

            }
        });
        miniCardComponent.openMiniCard(openReq);
    }

    /**
     * Subscribes to head clicks and visit-anchor requests; both paths end in openMiniCard, except
     * when live info is missing, which only logs, and when app ids differ, which shows a toast
     * instead.
     */
    public final void listenClickHeadEvent() {
        //mini card event
        getEvent().observe(ClickUserHeadEvent.class, new Observer<ClickUserHeadEvent>() {
            @Override
            public void onChanged(ClickUserHeadEvent clickUserHeadEvent) {
                UidInfo uidInfo = clickUserHeadEvent.getUidInfo();
                getLog().i("minicard", "ClickUser--clicked businessUid:" + uidInfo.businessUid);

                // If the host does not disable the external mini card, every clicked user gets a
                // card and all platform checks below are skipped.
                if (!getRoomEngine().getService(HostProxyInterface.class).getSdkInfoInterface().disableExternalMiniCard()) {
                    openMiniCard(buildUidInfo(clickUserHeadEvent));
                    return;
                }

                int selfClientType = appGeneralInfoService.getClientType();
                int userClientType = uidInfo.initialClientType;
                getLog().i("minicard", "ClickUser--selfClientType:" + selfClientType + ";userClientType=" + userClientType);

                // An identical client type opens the card with no further checks.
                if (selfClientType == userClientType) {
                    openMiniCard(buildUidInfo(clickUserHeadEvent));
                } else {
                    // Without live info the anchor uid cannot be compared, so the click is dropped
                    // after an error log.
                    if (roomService.getLiveInfo() == null) {
                        getLog().e("minicard", "Room liveInfo is null");
                        return;
                    }
                    getLog().i("minicard", "ClickUser--clicked uid:" + uidInfo.uid + ";anchorUid:" + roomService.getLiveInfo().anchorInfo.uid);
                    //点击的是主播或自己时不用判断是不是本平台用户
                    if (roomService.getLiveInfo().anchorInfo.uid != uidInfo.uid && loginService.getLoginInfo().uid != uidInfo.uid) {
                        // Client types are reduced to app ids; for example, two different client
                        // types that map to the same app id still open the card, while differing
                        // app ids show a toast saying profiles of users from other platforms
                        // cannot be viewed.
                        int selfAppId = LiveClientTypeUtil.getAppIdFromClientType(selfClientType);
                        int userAppId = LiveClientTypeUtil.getAppIdFromClientType(userClientType);

                        getLog().i("minicard", "ClickUser--selfAppId:" + selfAppId + ";userAppId:" + userAppId);

                        if (selfAppId == userAppId) {
                            openMiniCard(buildUidInfo(clickUserHeadEvent));
                        } else {
                            getRoomEngine().getService(ToastInterface.class).showToast("非本平台用户，暂不支持查看资料");
                        }
                    } else {
                        openMiniCard(buildUidInfo(clickUserHeadEvent));
                    }
                }
            }
        });

        // Builds the card info by hand for a visited anchor: the nickname goes into businessUid,
        // the viewer's own client type is used, and the click source is OTHER extended with
        // LINK_MIC_VISIT_ANCHOR; no platform check applies on this path.
        getEvent().observe(ShowVisitAnchorMiniCardEvent.class, new Observer<ShowVisitAnchorMiniCardEvent>() {
            @Override
            public void onChanged(@Nullable ShowVisitAnchorMiniCardEvent event) {
                CustomMiniCardUidInfo uidInfo = new CustomMiniCardUidInfo();
                uidInfo.uid = event.getUserId();
                uidInfo.businessUid = event.getNickName();
                uidInfo.clientType = appGeneralInfoService.getClientType();
                uidInfo.setVisitAnchorLiveRoomId(event.getAnchorId());
                uidInfo.setExtendClickFrom(CustomMiniCardUidInfo.ExtendClickFrom.LINK_MIC_VISIT_ANCHOR);
                uidInfo.setClickFrom(MiniCardClickFrom.OTHER);
                openMiniCard(uidInfo);
            }
        });
    }

    /**
     * A posted CloseMiniCardEvent closes only the card, leaving the report-reason dialog
     * untouched.
     */
    public final void listenCloseMiniCardEvent() {
        getEvent().observe(CloseMiniCardEvent.class, new Observer<CloseMiniCardEvent>() {
            @Override
            public void onChanged(@Nullable CloseMiniCardEvent event) {
                if (miniCardComponent != null) {
                    miniCardComponent.dismissMiniCard();
                }
            }
        });
    }

    /**
     * Writes through android.util.Log with the minicard tag, unlike the getLog() calls used
     * elsewhere in this class.
     */
    public final void log(String msg) {
        Log.i("minicard", msg);
    }

    /**
     * Services are fetched before the listeners are registered because the observers read
     * appGeneralInfoService, roomService and loginService.
     */
    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        // The component is obtained from the component factory and built against this module's
        // root view.
        miniCardComponent = (MiniCardComponent) getComponentFactory().getComponent(MiniCardComponent.class)
                .setRootView(getRootView())
                .build();
        supervisionService = getRoomEngine().getService(SupervisionServiceInterface.class);
        dataReport = getRoomEngine().getService(DataReportInterface.class);
        appGeneralInfoService = getRoomEngine().getService(AppGeneralInfoService.class);
        roomService = getRoomEngine().getService(RoomServiceInterface.class);
        loginService = getRoomEngine().getService(LoginServiceInterface.class);
        listenClickHeadEvent();
        listenCloseMiniCardEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissMiniCardDialog();
    }

    @Override
    public void onSwitchScreen(boolean isPortrait) {
        dismissMiniCardDialog();
        super.onSwitchScreen(isPortrait);
    }

    @Override
    public void onVisibleToUser(boolean visibleToUser) {
        super.onVisibleToUser(visibleToUser);
        if (!visibleToUser) {
            dismissMiniCardDialog();
        }
    }

    @Override
    public void onPlayOver() {
        dismissMiniCardDialog();
    }

    /**
     * Sends a real-time click report for the follow button on the room page; zt_str2 holds the
     * logged-in viewer's uid and zt_str3 the uid on the card, so each report pairs the follower
     * with the followed user.
     */
    public void onReportMinicardFollow(boolean isFollow, MiniCardUidInfo uidInfo) {
        dataReport.newTask().setPage("room_page")
                .setPageDesc("直播间")
                .setModule("minicard_follow")
                .setModuleDesc("迷你资料卡关注按钮")
                .setActType("click")
                .setActTypeDesc("迷你资料卡关注按钮点击")
                .addKeyValue("zt_str1", isFollow ? 1 : 2)//1关注，2取消关注
                .addKeyValue("zt_str2", loginService.getLoginInfo().uid)
                .addKeyValue("zt_str3", uidInfo.uid)
                .setRealTimeUpload(true)
                .send();
    }
}
