package com.tencent.livesdk.servicefactory.builder;

// Stand-in for the live SDK's interface BaseServiceBuilder (not in the first commit).
public interface BaseServiceBuilder {
    com.tencent.falco.base.libapi.ServiceBaseInterface build(com.tencent.livesdk.servicefactory.ServiceAccessor serviceManager);
}
