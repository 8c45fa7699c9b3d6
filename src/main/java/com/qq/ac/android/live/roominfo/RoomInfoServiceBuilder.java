/*
 * Service builder that constructs RoomInfoServiceImpl from two services looked up in the accessor
 * it is given.
 */
package com.qq.ac.android.live.roominfo;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the room info service: the user's fan club state in the room.
 */
public final class RoomInfoServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        // The login service comes first, then the toast service. Each lookup is cast to its
        // interface, and a null result is passed on as null.
        return new RoomInfoServiceImpl((LoginServiceInterface) serviceAccessor.getService(LoginServiceInterface.class),
                (ToastInterface) serviceAccessor.getService(ToastInterface.class));
    }
}
