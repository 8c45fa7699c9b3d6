/*
 * Registers the custom audience service with the live SDK service factory: each build call wraps
 * the given service accessor in a new RoomAudienceServiceImpl.
 */
package com.qq.ac.android.live.audiencerank.service;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * @Description:   直播间用户服务创建类
 */
public final class RoomAudienceServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceManager) {
        return new RoomAudienceServiceImpl(serviceManager);
    }
}
