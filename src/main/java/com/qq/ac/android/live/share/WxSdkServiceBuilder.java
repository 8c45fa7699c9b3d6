/*
 * Builds the WeChat SDK service as a WxSdkImpl configured through an adapter that supplies the app
 * key and the channel service. The adapter captures the accessor passed to build, so the channel
 * is looked up each time getChannel is called rather than once at build time.
 */
package com.qq.ac.android.live.share;

import com.qq.ac.android.live.LiveManager;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.wxsdk.WxSdkAdapter;
import com.tencent.falco.base.wxsdk.WxSdkImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class WxSdkServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        Intrinsics.checkNotNullParameter(serviceAccessor, "serviceAccessor");
        return (ServiceBaseInterface)(new WxSdkImpl((WxSdkAdapter)(new WxSdkAdapter() {
            @Override
            public String getWxAppKey() {
                // The app key handed to WxSdkImpl is LiveManager's version name.
                return LiveManager.INSTANCE.getVersionName();
            }

            @Override
            public ChannelInterface getChannel() {
                ServiceBaseInterface service = serviceAccessor.getService(ChannelInterface.class);
                // If no ChannelInterface is registered, this throws at call time instead of
                // passing null on.
                Intrinsics.checkNotNullExpressionValue(service, "serviceAccessor.getServi\u2026nelInterface::class.java)");
                return (ChannelInterface)service;
            }
        })));
    }

}
