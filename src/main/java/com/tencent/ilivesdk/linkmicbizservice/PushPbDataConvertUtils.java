/*
 * Converts protobuf messages from two link-mic services into the SDK's own native objects. Push
 * events (LinkMicEvent) yield the layout, the link state and the added, current and deleted user
 * lists. A query response (LinkMicInfoGetRsp) yields the layout and per-user pause status. Each
 * method builds a fresh result object and copies fields over, so a missing sub-message leaves the
 * result at its defaults rather than returning null.
 */
package com.tencent.ilivesdk.linkmicbizservice;

import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStatusInfoNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserStatus;
import com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicEvent;
import com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicLocationInfo;
import com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicUser;
import com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.Location;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicInfoGetRsp;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.VideoChangeStatus;

import java.util.ArrayList;

/**
 * Stateless helpers; every method is static and keeps no data between calls.
 */
public class PushPbDataConvertUtils {

    /**
     * Copies the border size and the per-uid rectangles of a pushed layout. linkMicEvent and its
     * list field must be non-null, because list is dereferenced before any check.
     */
    public static LinkMicLocationInfoNative generateLinkMicLocationInfo(LinkMicEvent linkMicEvent) {
        LinkMicLocationInfoNative native_location = new LinkMicLocationInfoNative();

        LinkMicLocationInfo nowLocation = linkMicEvent.list.locations;
        if (nowLocation != null) {
            native_location.borderHeight = nowLocation.borderHeight;
            native_location.borderWidth = nowLocation.borderWidth;
            if (nowLocation.locations != null && nowLocation.locations.size() > 0) {
                // Reads the same map as nowLocation through the full path, so the loop sees
                // exactly the entries checked above.
                for (long uid : linkMicEvent.list.locations.locations.keySet()) {
                    Location location = linkMicEvent.list.locations.locations.get(uid);
                    LinkMicLocationInfoNative.LocationItem native_locationItem = new LinkMicLocationInfoNative.LocationItem();
                    native_locationItem.width = location.width;
                    native_locationItem.height = location.height;
                    native_locationItem.x = location.x;
                    native_locationItem.y = location.y;
                    // Entries are keyed by uid, so each user has one rectangle; a null Location
                    // value for a uid would fail on the field reads above.
                    native_location.userLocations.put(uid, native_locationItem);
                }
            }
        }
        return native_location;
    }

    /**
     * Builds the link state from a push event; when state is absent, every field keeps its
     * default.
     */
    public static LinkMicStateListener.LinkMicState generateLinkMicState(LinkMicEvent linkMicEvent) {
        LinkMicStateListener.LinkMicState pushUpdateLinkStateResponse = new LinkMicStateListener.LinkMicState();
        if (linkMicEvent.state != null) {
            pushUpdateLinkStateResponse.state = linkMicEvent.state.state;
            pushUpdateLinkStateResponse.anchor_uid = linkMicEvent.state.anchorUid;
            // 2: 纯音频, 0: 同屏, 1: 大小屏, -1: 未知
            int linkMicType = -1;
            // The audio media type takes priority over the mix type: an audio session with mixType
            // equal to SAME_SCREEN's ordinal still yields 2. A mix type matching neither screen
            // ordinal leaves -1. The match relies on the enum declaration order lining up with the
            // protocol values.
            if (linkMicEvent.state.mediaType == LinkMicStateListener.LinkMicVideoType.AUDIO.ordinal()) {
                linkMicType = 2;
            } else if (linkMicEvent.state.mixType == LinkMicStateListener.LinkMicPushType.SAME_SCREEN.ordinal()) {
                linkMicType = 0;
            } else if (linkMicEvent.state.mixType == LinkMicStateListener.LinkMicPushType.BIG_SMALL_SCREEN.ordinal()) {
                linkMicType = 1;
            }
            pushUpdateLinkStateResponse.linkMicType = linkMicType;
            pushUpdateLinkStateResponse.linMicPlayType = (int) linkMicEvent.state.playType;
        }
        return pushUpdateLinkStateResponse;
    }

    /**
     * Turns the per-user live status map of a query response into native statuses.
     */
    public static LinkMicStatusInfoNative generateLinkMicStatusInfo(LinkMicInfoGetRsp linkMicInfo) {
        LinkMicStatusInfoNative nativeStatusInfo = new LinkMicStatusInfoNative();
        if (linkMicInfo.liveStatusIfo != null) {
            if (linkMicInfo.liveStatusIfo.liveStatus != null && linkMicInfo.liveStatusIfo.liveStatus.size() > 0) {
                for (long key : linkMicInfo.liveStatusIfo.liveStatus.keySet()) {
                    VideoChangeStatus videoChangeStatus = linkMicInfo.liveStatusIfo.liveStatus.get(key);
                    LinkMicUserStatus nativeStatus = LinkMicUserStatus.OTHER;
                    // Only stat 3 becomes PAUSE; every other value, including unknown ones, is
                    // recorded as OTHER.
                    if (videoChangeStatus.stat == 3) {
                        nativeStatus = LinkMicUserStatus.PAUSE;
                    }
                    nativeStatusInfo.userStatusMap.put(key, nativeStatus);
                }
            }
        }
        return nativeStatusInfo;
    }

    /**
     * Splits a push event into added, current and deleted users, plus its timestamp. With no list,
     * the native list keeps its defaults and none of the three arrays is read.
     */
    public static LinkMicStateListener.LinkMicList generateLinkMicUserList(LinkMicEvent linkMicEvent) {
        LinkMicStateListener.LinkMicList nativeList = new LinkMicStateListener.LinkMicList();
        if (linkMicEvent.list != null) {
            nativeList.add_list = parseLinkMicUserFromPb(linkMicEvent.list.addList);
            nativeList.current_list = parseLinkMicUserFromPb(linkMicEvent.list.currentList);
            nativeList.del_list = parseLinkMicUserFromPb(linkMicEvent.list.delList);
            nativeList.ts = linkMicEvent.list.ts;
        }
        return nativeList;
    }

    /**
     * Always returns a new list, which is empty for a null or empty array. Null entries are
     * skipped, so the result can be shorter than the input.
     */
    public static ArrayList<LinkMicUserNative> parseLinkMicUserFromPb(LinkMicUser[] pbLists) {
        ArrayList<LinkMicUserNative> linkMicUserNatives = new ArrayList<>();
        if (pbLists != null && pbLists.length > 0) {
            for (LinkMicUser pbUser : pbLists) {
                if (pbUser != null) {
                    LinkMicUserNative userNative = new LinkMicUserNative();
                    userNative.mediaType = pbUser.mediaType;
                    userNative.muteType = pbUser.muteType;
                    userNative.roomid = pbUser.roomid;
                    userNative.uid = pbUser.uid;
                    userNative.userType = pbUser.userType;

                    linkMicUserNatives.add(userNative);
                }
            }
        }
        return linkMicUserNatives;
    }

    /**
     * Same copying as the push-event overload, but it reads the query service's own
     * LinkMicLocationInfo and Location types.
     */
    public static LinkMicLocationInfoNative generateLinkMicLocationInfo(LinkMicInfoGetRsp linkMicInfo) {
        LinkMicLocationInfoNative native_location = new LinkMicLocationInfoNative();

        com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicLocationInfo nowLocation = linkMicInfo.locationInfo;
        if (nowLocation != null) {
            native_location.borderHeight = nowLocation.borderHeight;
            native_location.borderWidth = nowLocation.borderWidth;
            if (nowLocation.locations != null && nowLocation.locations.size() > 0) {
                for (long uid : linkMicInfo.locationInfo.locations.keySet()) {
                    com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.Location location = linkMicInfo.locationInfo.locations.get(uid);
                    LinkMicLocationInfoNative.LocationItem native_locationItem = new LinkMicLocationInfoNative.LocationItem();
                    native_locationItem.width = location.width;
                    native_locationItem.height = location.height;
                    native_locationItem.x = location.x;
                    native_locationItem.y = location.y;
                    native_location.userLocations.put(uid, native_locationItem);
                }
            }
        }
        return native_location;
    }
}
