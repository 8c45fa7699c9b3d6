/*
 * Service-factory builder that null-checks the accessor and otherwise ignores it, returning a
 * fresh WeiboShareImpl on every build call.
 */
package com.qq.ac.android.live.share;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class WeiboSdkServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        Intrinsics.checkNotNullParameter(serviceAccessor, "serviceAccessor");
        return (ServiceBaseInterface) (new WeiboShareImpl());
    }

}
