/*
 * Builds the Lottie service as a plain LottieServiceImpl, with no adapter and nothing read from
 * the accessor.
 */
package com.tencent.livesdk.servicefactory.builder.lottie;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilive.lottieservice.LottieServiceImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LottieServiceBuilder implements BaseServiceBuilder{
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        // Each call to build makes a new instance.
        return new LottieServiceImpl();
    }
}
