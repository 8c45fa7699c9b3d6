package com.qq.ac.android.live.share;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the QQ share and login service of the live room.
 */
public final class QQSdkServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        return new QQSdkImpl(LiveQQSdkAdapter.INSTANCE);
    }
}
