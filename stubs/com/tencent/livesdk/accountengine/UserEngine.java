package com.tencent.livesdk.accountengine;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's user engine: user-scope services; no live server, so login and AV init never succeed.
public class UserEngine {
    private final ServiceAccessor accessor;
    private final List<UserInitStateCallback> callbacks = new ArrayList<>();
    private final RoomEngine roomEngine;

    public UserEngine(ServiceAccessor live) {
        accessor = new ServiceAccessor(live);
        roomEngine = new RoomEngine(accessor);
    }

    public ServiceAccessor getAccessor() {
        return accessor;
    }

    public <T extends ServiceBaseInterface> T getService(Class<T> clazz) {
        return accessor.getService(clazz);
    }

    public RoomEngine getCurrentRoomEngine() {
        return roomEngine;
    }

    public void addUserInitCallback(UserInitStateCallback callback) {
        callbacks.add(callback);
    }

    public void removeUserInitCallback(UserInitStateCallback callback) {
        callbacks.remove(callback);
    }

    public boolean loginSuccess() {
        return false;
    }

    public boolean avInitSuccess() {
        return false;
    }
}
