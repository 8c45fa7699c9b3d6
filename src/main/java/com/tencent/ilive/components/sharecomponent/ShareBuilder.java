/*
 * Builds the share component and gives it an anonymous adapter that both hands out platform
 * services and builds a share payload for each channel. Most services are looked up from the live
 * accessor on each call; login comes from the user accessor and the room service from the room
 * accessor. getShareData is the entry point. It checks that the live info, room info and anchor
 * info are present, then sends the request to a per-channel helper. Every helper starts from the
 * common payload of getShareDataImpl and may then overwrite the description. The helpers read live
 * info without checks of their own, so they depend on that guard having passed first.
 */
package com.tencent.ilive.components.sharecomponent;

import android.text.TextUtils;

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
import com.tencent.ilive.sharecomponent_interface.ShareUtils;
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
            public AppGeneralInfoService getAppInfo() {
                return getLiveAccessor().getService(AppGeneralInfoService.class);
            }

            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return getUserAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public QQSdkInterface getQQSdk() {
                return getLiveAccessor().getService(QQSdkInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public ShareData getShareData(ShareChannel channel) {
                // If any of the three is null, the method returns null rather than a partly filled
                // payload. A channel not listed below also returns null. Each getRoomService call
                // looks the service up again.
                if (getRoomService().getLiveInfo() == null || getRoomService().getLiveInfo().roomInfo == null || getRoomService().getLiveInfo().anchorInfo == null) {
                    return null;
                }
                if (channel == ShareChannel.QQ) {
                    return getQQShareData();
                } else if (channel == ShareChannel.QZONE) {
                    return getQQZoneShareData();
                } else if (channel == ShareChannel.WX) {
                    return getWXShareData();
                } else if (channel == ShareChannel.WX_FRIENDS) {
                    return getWXFriendsShareData();
                } else if (channel == ShareChannel.SINA) {
                    return getWeiboShareData();
                } else {
                    return null;
                }
            }

            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }

            @Override
            public UICustomServiceInterface getUICustomServiceInterface() {
                return getLiveAccessor().getService(UICustomServiceInterface.class);
            }

            @Override
            public WeiboSdkInterface getWeiboSdk() {
                return getLiveAccessor().getService(WeiboSdkInterface.class);
            }

            @Override
            public WxSdkInterface getWXSdk() {
                return getLiveAccessor().getService(WxSdkInterface.class);
            }

            // The title is the anchor's nickname followed by fixed text. The WX_FRIENDS payload
            // reuses this title as its description.
            private String getShareTitle() {
                return getRoomService().getLiveInfo().anchorInfo.nickName + "正在直播，快来捧场！";
            }

            // TextUtils.isEmpty treats both null and "" as empty, so a room without a name gets
            // the fixed fallback text. Any other name is wrapped in 【】.
            private String getShareDesc() {
                String showName = getRoomService().getLiveInfo().roomInfo.roomName;
                if (TextUtils.isEmpty(showName)) {
                    return "【欢迎来到我的直播间】";
                } else {
                    return "【" + showName + "】";
                }
            }

            private RoomServiceInterface getRoomService() {
                return getRoomAccessor().getService(RoomServiceInterface.class);
            }

            // The hard-coded address is only the fallback handed to the config's "share_url"
            // lookup. For example, QZONE with roomId 1001 and uid 42 gives shareUrl +
            // "?fromid=13&roomid=1001&fromuser=42". Login info comes from the user accessor,
            // unlike the live-accessor services above.
            private String getShareTargetUrl(ShareChannel channel) {

                String targetUrl = "https://ilive.qq.com/base/h5/share.html";

                long roomId = getRoomService().getLiveInfo().roomInfo.roomId;
                long uid = getUserAccessor().getService(LoginServiceInterface.class).getLoginInfo().uid;

                LiveConfigServiceInterface liveConfigService = getLiveAccessor().getService(LiveConfigServiceInterface.class);
                String shareUrl = liveConfigService.getString("share_url", targetUrl);
                targetUrl = shareUrl + "?fromid=" + getShareChannelFlag(channel) + "&roomid=" + roomId + "&fromuser=" + uid;
                return targetUrl;
            }


            // Maps each of the five channels to its own fixed fromid flag and returns -1 for any
            // other channel. getShareData only reaches this with one of the five.
            private int getShareChannelFlag(ShareChannel channel) {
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

            // Builds the payload shared by all channels: room id, title, bracketed description, a
            // target URL tagged with the channel, and the room logo as the cover.
            private ShareData getShareDataImpl(ShareChannel channel) {
                ShareData shareData = new ShareData();
                shareData.mRoomId = getRoomService().getLiveInfo().roomInfo.roomId;
                shareData.mTitle = getShareTitle();
                shareData.mDesc = getShareDesc();
                shareData.mTargetUrl = getShareTargetUrl(channel);
                shareData.mCoverUrl = getRoomService().getLiveInfo().roomInfo.roomLogo;
                return shareData;
            }

            private ShareData getWXShareData() {
                return getShareDataImpl(ShareChannel.WX);
            }

            // Same as the common payload except that the description is replaced by the title.
            private ShareData getWXFriendsShareData() {
                ShareData shareData = getShareDataImpl(ShareChannel.WX_FRIENDS);
                shareData.mDesc = shareData.mTitle;
                return shareData;
            }

            // Only the description is replaced, and it is built from the anchor's nickname. If the
            // room name is empty, fixed text is used. Otherwise the name goes through
            // ShareUtils.getShareWords and is inserted into the text.
            private ShareData getWeiboShareData() {
                ShareData shareData = getShareDataImpl(ShareChannel.SINA);
                String showName = getRoomService().getLiveInfo().roomInfo.roomName;
                String nickName = getRoomService().getLiveInfo().anchorInfo.nickName;
                if (TextUtils.isEmpty(showName)) {
                    shareData.mDesc = "#NOW# " + nickName + "正在直播，快来围观，点此进入>>";
                } else {
                    shareData.mDesc = "#NOW#" + nickName + "正在直播" + ShareUtils.getShareWords(showName) + "快来围观，点此进入>>";
                }
                return shareData;
            }

            // QQ and QZONE use the common payload unchanged; they differ only in the fromid flag
            // in their target URLs.
            private ShareData getQQShareData() {
                return getShareDataImpl(ShareChannel.QQ);
            }

            private ShareData getQQZoneShareData() {
                return getShareDataImpl(ShareChannel.QZONE);
            }

        });

        // init has already run, so the caller receives a component that already holds its adapter.
        return shareComponent;
    }
}
