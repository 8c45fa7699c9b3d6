package com.qq.ac.android.live.crash;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.crash.CrashInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the live SDK's crash service. Crashes are the app's own crash handler's business, so
 * this one reports nothing.
 */
public final class CrashServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        return new CrashInterface() {
            @Override
            public void onCreate(Context context) {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void clearEventOutput() {
            }
        };
    }
}
