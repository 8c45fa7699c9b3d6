/*
 * Builds the live-room share component and wires it to an adapter that turns a share channel into
 * a ShareData payload and hands out platform services. When asked for share data, the adapter
 * first checks that the room service has live, room and anchor info, then fills in the room id,
 * cover, a title from the anchor's nickname, a fixed description and a link. The link is a
 * configured base URL plus the channel's numeric id, the room id and the logged-in user's uid.
 * Every service getter looks the service up on demand through the live, room or user accessor
 * inherited from the builder.
 */
package com.qq.ac.android.live.share;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.sharecomponent.ShareComponentImpl;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

public class ShareBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        ShareComponent shareComponent = new ShareComponentImpl();
        shareComponent.init(new ShareAdapter() {

            @Override
            public ShareData getShareData(ShareChannel shareChannel) {
                // This guard must run before any builder below, because buildShareData, getTitle
                // and buildShareUrl dereference roomInfo and anchorInfo without their own checks;
                // each getRoomService call fetches the service again from the accessor.
                if (getRoomService().getLiveInfo() == null || getRoomService().getLiveInfo().roomInfo == null
                        || getRoomService().getLiveInfo().anchorInfo == null) {
                    return null;
                }

                if (shareChannel == ShareChannel.QQ) {
                    return getQqShareData();
                } else if (shareChannel == ShareChannel.QZONE) {
                    return getQzoneShareData();
                } else if (shareChannel == ShareChannel.WX) {
                    return getWxShareData();
                } else if (shareChannel == ShareChannel.WX_FRIENDS) {
                    return getWxFriendsShareData();
                } else if (shareChannel == ShareChannel.SINA) {
                    return getSinaShareData();
                }
                // Any channel other than these five gets no payload.
                return null;
            }

            @Override
            public QQSdkInterface getQQSdk() {
                return getLiveAccessor().getService(QQSdkInterface.class);
            }

            @Override
            public WxSdkInterface getWXSdk() {
                return getLiveAccessor().getService(WxSdkInterface.class);
            }

            @Override
            public WeiboSdkInterface getWeiboSdk() {
                return getLiveAccessor().getService(WeiboSdkInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }

            // Numeric channel id reported in the share link's "fromid" parameter
            public final int getChannelFromId(ShareChannel channel) {
                // A channel outside the five yields -1, which still lands in the link as
                // fromid=-1.
                if (channel == ShareChannel.QQ) {
                    return 12;
                } else if (channel == ShareChannel.QZONE) {
                    return 13;
                } else if (channel == ShareChannel.WX) {
                    return 10;
                } else if (channel == ShareChannel.WX_FRIENDS) {
                    return 11;
                } else if (channel == ShareChannel.SINA) {
                    return 14;
                } else {
                    return -1;
                }
            }

            // The description set here is only a default; the WX_FRIENDS and SINA getters
            // overwrite it with the title after this returns.
            public final ShareData buildShareData(ShareChannel shareChannel) {
                ShareData shareData = new ShareData();
                shareData.mRoomId = getRoomService().getLiveInfo().roomInfo.roomId;
                shareData.mTitle = getTitle();
                shareData.mDesc = getDesc();
                shareData.mTargetUrl = buildShareUrl(shareChannel);
                shareData.mCoverUrl = getRoomService().getLiveInfo().roomInfo.roomLogo;
                return shareData;
            }

            public final String getDesc() {
                return "速来星河乐园围观！";
            }

            public final String getTitle() {
                // The title is the anchor's nickname with a fixed suffix appended, and it relies
                // on anchorInfo having been checked in getShareData.
                return getRoomService().getLiveInfo().anchorInfo.nickName + "火热直播中";
            }

            public final String buildShareUrl(ShareChannel shareChannel) {
                long roomId = getRoomService().getLiveInfo().roomInfo.roomId;
                // The uid is read from the user accessor's login service, not from room data, so
                // the link records who shared rather than the anchor.
                long uid = getUserAccessor().getService(LoginServiceInterface.class).getLoginInfo().uid;
                // The "share_url" config value is used when present; otherwise the built-in
                // default base URL is used.
                String liveH5ShareUrl = getLiveAccessor().
                        getService(LiveConfigServiceInterface.class).getString(
                                "share_url", "https://share.example/1038/h5/share.html");
                // Parameters are appended after a literal "?", so the base URL is used as a path
                // with no query of its own; for example, WX, room 5001 and uid 42 give
                // base?fromid=10&roomid=5001&fromuser=42.
                return liveH5ShareUrl + "?fromid=" + getChannelFromId(shareChannel) + "&roomid=" + roomId + "&fromuser=" + uid;
            }

            public final ShareData getQqShareData() {
                return buildShareData(ShareChannel.QQ);
            }

            public final ShareData getQzoneShareData() {
                return buildShareData(ShareChannel.QZONE);
            }

            public final ShareData getWxShareData() {
                return buildShareData(ShareChannel.WX);
            }

            public final ShareData getWxFriendsShareData() {
                // For WX_FRIENDS the description is replaced by the title, so both fields carry
                // the anchor line.
                ShareData shareData = buildShareData(ShareChannel.WX_FRIENDS);
                shareData.mDesc = shareData.mTitle;
                return shareData;
            }

            public final ShareData getSinaShareData() {
                ShareData shareData = buildShareData(ShareChannel.SINA);
                // SINA gets the same title-as-description treatment as WX_FRIENDS.
                shareData.mDesc = shareData.mTitle;
                return shareData;
            }

            @Override
            public DataReportInterface getReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            // The room service is not cached, so each call returns whatever the room accessor
            // currently holds.
            public final RoomServiceInterface getRoomService() {
                return getRoomAccessor().getService(RoomServiceInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return getUserAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public UICustomServiceInterface getUICustomServiceInterface() {
                return getLiveAccessor().getService(UICustomServiceInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return getLiveAccessor().getService(AppGeneralInfoService.class);
            }
        });
        // The component is returned already initialised with the adapter, so callers need no
        // further setup step.
        return shareComponent;
    }
}
