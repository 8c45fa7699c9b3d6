/*
 * build returns the builder's single instance, so later setter calls still change it; clear drops
 * only roomSig and renderContainer.
 */
package com.tencent.ilive.opensdk.params;

import android.view.View;

// Stand-in for the live SDK's media room entry settings: who enters which room, with which signature, roles
// and render container.
public class OpenSdkParams {
    public long selfUid;
    public long uid;
    public long roomId;
    public byte[] roomSig;
    public boolean switchRoom;
    public View renderContainer;
    public String roles;

    public void clear() {
        roomSig = null;
        renderContainer = null;
    }

    public static class OpenSdkParamsBuilder {
        private final OpenSdkParams params = new OpenSdkParams();

        public OpenSdkParamsBuilder setSelfUid(long uid) { params.selfUid = uid; return this; }
        public OpenSdkParamsBuilder setUid(long uid) { params.uid = uid; return this; }
        public OpenSdkParamsBuilder setRoomId(long roomId) { params.roomId = roomId; return this; }
        public OpenSdkParamsBuilder setRoomSig(byte[] sig) { params.roomSig = sig; return this; }
        public OpenSdkParamsBuilder setSwitchRoom(boolean switchRoom) { params.switchRoom = switchRoom; return this; }
        public OpenSdkParamsBuilder setRenderContainer(View container) { params.renderContainer = container; return this; }
        public OpenSdkParamsBuilder setRoles(String roles) { params.roles = roles; return this; }
        public OpenSdkParams build() { return params; }
    }
}
