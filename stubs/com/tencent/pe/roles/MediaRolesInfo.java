// Stand-in for the live media engine's role change request.
package com.tencent.pe.roles;

public class MediaRolesInfo {
    public int roomType, sceneType;
    public String roles;
    public byte[] sig;

    public static class MediaRolesInfoBuilder {
        private final MediaRolesInfo info = new MediaRolesInfo();
        public MediaRolesInfoBuilder setRoomType(int v) { info.roomType = v; return this; }
        public MediaRolesInfoBuilder setSceneType(int v) { info.sceneType = v; return this; }
        public MediaRolesInfoBuilder setRoles(String v) { info.roles = v; return this; }
        public MediaRolesInfoBuilder setSig(byte[] v) { info.sig = v; return this; }
        public MediaRolesInfo build() { return info; }
    }
}
