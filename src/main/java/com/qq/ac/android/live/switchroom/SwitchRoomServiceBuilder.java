/*
 * Service-factory builder that wraps the given accessor in a SwitchRoomInterfaceImpl; the
 * constructor's context is only null-checked and is not kept.
 */
package com.qq.ac.android.live.switchroom;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchRoomServiceBuilder implements BaseServiceBuilder {

    public SwitchRoomServiceBuilder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        // A null accessor throws here before the implementation is created.
        Intrinsics.checkNotNull(accessor);
        return (ServiceBaseInterface) (new SwitchRoomInterfaceImpl(accessor));
    }
}
