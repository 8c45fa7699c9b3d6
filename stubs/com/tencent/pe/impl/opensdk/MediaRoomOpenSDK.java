// Stand-in for the live media engine's room.
package com.tencent.pe.impl.opensdk;

public class MediaRoomOpenSDK {
}
