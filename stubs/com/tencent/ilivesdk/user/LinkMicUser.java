package com.tencent.ilivesdk.user;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.roles.MediaRolesInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the live SDK's base of a link mic user: who links with whom, on which view, and the listeners
// told of its events; the media engine does the linking.
public class LinkMicUser {
    public interface LinkMicListener {
        void onEvent(int eventId, Map<?, ?> params);
    }

    public String uid;
    public String toUid;
    public byte[] sig;
    public long roomId;
    public LinkMicAVType linkMicType = LinkMicAVType.VIDEO_LINK_MIC;
    public Bitmap videoSourceBitmap;
    public Rect renderRect;
    public View rootView;
    public Map<String, Object> params = new HashMap<>();
    public MediaRoomOpenSDK mediaRoom;
    public MediaRolesInfo rolesInfo;
    private final List<LinkMicListener> listeners = new CopyOnWriteArrayList<>();

    public void setUid(String uid) { this.uid = uid; }
    public void setToUid(String toUid) { this.toUid = toUid; }
    public void setSig(byte[] sig) { this.sig = sig; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public void setRootView(View view) { rootView = view; }
    public void setLinkMicType(LinkMicAVType type) { linkMicType = type; }
    public void setVideoSourceBitmap(Bitmap bitmap) { videoSourceBitmap = bitmap; }
    public void setRenderRect(Rect rect) { renderRect = rect; }
    public void setParams(Map<String, Object> map) { params = map; }
    public void setMediaRoom(MediaRoomOpenSDK room) { mediaRoom = room; }

    public void addListener(LinkMicListener listener) { listeners.add(listener); }
    public void removeListener(LinkMicListener listener) { listeners.remove(listener); }

    public void notifyListeners(int eventId, Map<?, ?> params) {
        for (LinkMicListener l : listeners) l.onEvent(eventId, params);
    }

    // Keeps the roles the user now takes in the room; the media engine would apply them.
    public void changeRoles(MediaRolesInfo info) {
        rolesInfo = info;
    }

    public void startLinkMic() {}
    public void stopLinkMic() {}
    public boolean enableReceiveAudio(boolean enable) { return false; }
    public void resumeLinkMic() {}
    public void pauseLinkMic() {}

    public void release() {
        listeners.clear();
    }
}
