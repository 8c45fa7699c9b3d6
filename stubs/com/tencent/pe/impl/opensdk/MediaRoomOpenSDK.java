// Stand-in for the live media engine's room: users are made by name; no engine links rooms or sends events.
package com.tencent.pe.impl.opensdk;

import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.impl.AVSdkCoreCallback;
import com.tencent.pe.core.MediaUser;

import java.util.List;

public class MediaRoomOpenSDK {
    public MediaUser createUserWithUserName(String name) { return new MediaUser(name); }
    public void deleteUser(MediaUser user) {}
    public void addObserverAndEvent(RtcCoreEventObserver observer, List<Integer> events) {}
    public void deleteObserver(RtcCoreEventObserver observer) {}
    public void linkMic() {}
    public void stopLinkMic() {}
    public void linkRoom(int roomId, String toUid, String sig) {}
    public void stopLinkRoom(AVSdkCoreCallback callback) {}
}
