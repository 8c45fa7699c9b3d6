package com.tencent.livesdk.roomengine;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

// Stand-in for the live SDK's room engine: room-scope services; no live server, so no room info arrives.
public class RoomEngine {
    private final ServiceAccessor accessor;
    private final EnginLogic logic = new EnginLogic();

    public RoomEngine(ServiceAccessor user) {
        accessor = new ServiceAccessor(user);
    }

    public ServiceAccessor getAccessor() {
        return accessor;
    }

    public <T extends ServiceBaseInterface> T getService(Class<T> clazz) {
        return accessor.getService(clazz);
    }

    public EnginLogic getEnginLogic() {
        return logic;
    }

    public static class EnginLogic {
        public LiveInfo liveInfo;

        public LiveInfo getLiveInfo() {
            return liveInfo;
        }
    }
}
