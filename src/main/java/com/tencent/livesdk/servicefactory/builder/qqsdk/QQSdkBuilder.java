/*
 * Builds the QQ SDK wrapper, passing its adapter to the QQSdkImpl constructor instead of calling
 * an init method; the accessor is not used.
 */
package com.tencent.livesdk.servicefactory.builder.qqsdk;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.qqsdk.QQSdkAdapter;
import com.tencent.falco.base.qqsdk.QQSdkImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class QQSdkBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new QQSdkImpl(new QQSdkAdapter() {
            @Override
            public String getQQAppId() {
                // The app id is a fixed string literal returned on every call.
                return "YOUR_QQ_APP_ID";
            }
        });
    }
}
