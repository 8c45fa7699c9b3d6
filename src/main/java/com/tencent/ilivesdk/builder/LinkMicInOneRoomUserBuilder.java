/*
 * Fluent builder for a same-room link-mic user. Setters store values and return the builder, and
 * build copies them into a new LinkMicInOneRoomUser. Unlike the cross-room builder, it hands the
 * byte-array sig to the user and has no render rect, room sig or audio flag. linkMicType starts as
 * video link mic and has no setter.
 */
package com.tencent.ilivesdk.builder;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.ilivesdk.user.LinkMicAVType;
import com.tencent.ilivesdk.user.LinkMicInOneRoomUser;

import java.util.HashMap;
import java.util.Map;

public class LinkMicInOneRoomUserBuilder {

    public String uid;
    public String toUid;
    public long roomId;
    public View rootView;
    public LinkMicAVType linkMicType;

    public Bitmap videoSourceBitmap;
    // non.process one room rtc 联麦用户时不用sig
    public byte[] sig;

    public LinkMicInOneRoomUser linkMicUser;

    /**
     * Default empty map; setParams swaps in the caller's map without copying it.
     */
    public Map<String, Object> params = new HashMap<>();


    public LinkMicInOneRoomUserBuilder() {
        linkMicType = LinkMicAVType.VIDEO_LINK_MIC;
    }

    public LinkMicInOneRoomUserBuilder setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public LinkMicInOneRoomUserBuilder setToUid(String toUid) {
        this.toUid = toUid;
        return this;
    }

    public LinkMicInOneRoomUserBuilder setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public LinkMicInOneRoomUserBuilder setRootView(View rootView) {
        this.rootView = rootView;
        return this;
    }

    public LinkMicInOneRoomUserBuilder setSig(byte[] sig) {
        this.sig = sig;
        return this;
    }

    public LinkMicInOneRoomUserBuilder setVideoSourceBitmap(Bitmap videoSourceBitmap) {
        this.videoSourceBitmap = videoSourceBitmap;
        return this;
    }

    public LinkMicInOneRoomUserBuilder setParams(Map<String,Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Creates a new user on every call and records it in linkMicUser. Fields never set reach the
     * user as null, zero or false.
     */
    public LinkMicInOneRoomUser build() {

        linkMicUser = new LinkMicInOneRoomUser();
        if (linkMicUser == null) {
            throw new RuntimeException("not set user type, can not create link mic user!");
        }

        linkMicUser.setUid(uid);
        linkMicUser.setToUid(toUid);
        linkMicUser.setRoomId(roomId);
        linkMicUser.setSig(sig);
        linkMicUser.setRootView(rootView);
        linkMicUser.setLinkMicType(linkMicType);
        linkMicUser.setVideoSourceBitmap(videoSourceBitmap);
        linkMicUser.setParams(params);
        return linkMicUser;
    }
}
