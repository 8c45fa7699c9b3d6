package com.tencent.ilivesdk.roomaudienceservice_interface;

// Stand-in for the live SDK's interface RoomAudienceServiceAdapter (not in the first commit).
public interface RoomAudienceServiceAdapter {
}
