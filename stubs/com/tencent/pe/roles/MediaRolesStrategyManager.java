// Stand-in for the live media engine's role switcher: with no engine a role change cannot happen, so the observer hears nothing.
package com.tencent.pe.roles;

import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;

import java.util.Map;

public class MediaRolesStrategyManager {
    private MediaRoomOpenSDK room;

    public void initWithParam(Map<String, Object> roles, MediaRoomOpenSDK room) { this.room = room; }
    public void changeRoles(MediaRolesInfo info, RtcCoreEventObserver observer) { }
}
