// Stand-in for the live media engine's room factory: one room, made on first use.
package com.tencent.pe;

import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;

public class MediaRoomBuilder {
    private static final MediaRoomBuilder INSTANCE = new MediaRoomBuilder();
    private MediaRoomOpenSDK room;

    public static MediaRoomBuilder instance() { return INSTANCE; }

    public synchronized Object createRoomOnce(int type) {
        if (room == null) room = new MediaRoomOpenSDK();
        return room;
    }
}
