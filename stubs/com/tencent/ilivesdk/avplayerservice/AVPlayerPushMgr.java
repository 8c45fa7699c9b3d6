package com.tencent.ilivesdk.avplayerservice;

import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the live SDK's player push manager: keeps the player status listeners that room pushes about the
// stream would reach (no live server, so none arrives).
public class AVPlayerPushMgr {
    public final List<PlayerStatusListener> listeners = new CopyOnWriteArrayList<>();

    public void addPlayerStatusListener(PlayerStatusListener listener) {
        listeners.add(listener);
    }

    public void removePlayerStatusListener(PlayerStatusListener listener) {
        listeners.remove(listener);
    }
}
