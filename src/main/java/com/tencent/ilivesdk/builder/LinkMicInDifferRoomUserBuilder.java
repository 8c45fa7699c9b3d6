/*
 * Fluent builder for a cross-room link-mic user. Each setter stores one value and returns the
 * builder for chaining, and build copies the collected values into a new LinkMicInDifferRoomUser.
 * Only linkRoomSig is private; the other fields are public, so callers can also assign them
 * directly.
 */
package com.tencent.ilivesdk.builder;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.ilivesdk.user.LinkMicAVType;
import com.tencent.ilivesdk.user.LinkMicInDifferRoomUser;
import com.tencent.ilivesdk.user.LinkMicUser;

import java.util.HashMap;
import java.util.Map;

public class LinkMicInDifferRoomUserBuilder {

    public String uid;
    public String toUid;
    private String linkRoomSig;
    public long roomId;
    public View rootView;
    public LinkMicAVType linkMicType;
    public Bitmap videoSourceBitmap;
    public boolean enableReceiveAudio;
    // non.process one room rtc 联麦用户时不用sig
    public byte[] sig;
    public Rect renderRect;
    public LinkMicInDifferRoomUser linkMicUser;

    /**
     * Starts as an empty map, so build passes null only if setParams was given null.
     */
    public Map<String, Object> params = new HashMap<>();


    /**
     * Video link mic is the default type. No setter changes it, so only a direct write to the
     * public field picks another type.
     */
    public LinkMicInDifferRoomUserBuilder() {
        linkMicType = LinkMicAVType.VIDEO_LINK_MIC;
    }

    public LinkMicInDifferRoomUserBuilder setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder setLinkRoomSig(String linkRoomSig) {
        this.linkRoomSig = linkRoomSig;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder setToUid(String toUid) {
        this.toUid = toUid;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder enableReceiveAudio(boolean enableReceiveAudio) {
        this.enableReceiveAudio = enableReceiveAudio;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder setRootView(View rootView) {
        this.rootView = rootView;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder setSig(byte[] sig) {
        this.sig = sig;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder setRenderRect(Rect rect) {
        this.renderRect = rect;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder setVideoSourceBitmap(Bitmap videoSourceBitmap) {
        this.videoSourceBitmap = videoSourceBitmap;
        return this;
    }

    /**
     * Replaces the default map with the caller's own map rather than a copy, so changes the caller
     * makes before build are seen by build.
     */
    public LinkMicInDifferRoomUserBuilder setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Each call creates a fresh user and overwrites the linkMicUser field with it. Values never
     * set reach the user as null, zero or false.
     */
    public LinkMicInDifferRoomUser build() {

        linkMicUser = new LinkMicInDifferRoomUser();
        if (linkMicUser == null) {
            throw new RuntimeException("not set user type, can not create link mic user!");
        }

        ((LinkMicUser) linkMicUser).setUid(uid);
        ((LinkMicUser) linkMicUser).setToUid(toUid);
        ((LinkMicUser) linkMicUser).setRoomId(roomId);
        ((LinkMicUser) linkMicUser).setRootView(rootView);
        ((LinkMicUser) linkMicUser).setLinkMicType(linkMicType);
        ((LinkMicUser) linkMicUser).setVideoSourceBitmap(videoSourceBitmap);
        // The room sig and the receive-audio flag go through the subclass's own methods; the other
        // values go through the LinkMicUser casts.
        linkMicUser.setLinkRoomSig(linkRoomSig);
        linkMicUser.enableReceiveAudio(enableReceiveAudio);
        ((LinkMicUser) linkMicUser).setRenderRect(renderRect);
        ((LinkMicUser) linkMicUser).setParams(params);
        return linkMicUser;
    }
}
