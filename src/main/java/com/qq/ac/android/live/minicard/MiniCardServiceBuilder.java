package com.qq.ac.android.live.minicard;

import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the mini card service on the room service of the same engine.
 */
public final class MiniCardServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        return new MiniCardServiceImpl((RoomServiceInterface) serviceAccessor.getService(RoomServiceInterface.class));
    }
}
