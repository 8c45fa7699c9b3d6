package com.tencent.ilive;

import android.util.SparseArray;

import com.tencent.ilive.base.bizmodule.BizModulesConfig;
import com.tencent.ilive.base.component.CustomComponentConfig;
import com.tencent.livesdk.servicefactory.ServiceEnginScope;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's start settings: app ids, SDK kind, the services and the pages' components and modules.
public class LiveConfig {
    public String appid;
    public int wns_appid;
    public int clientType;
    public int opensdk_appid;
    public int tpplayer_platform;
    public boolean initTpplatform;
    public SDKType sdkType = SDKType.AUDIENCE;
    public final ServiceConfig serviceConfig = new ServiceConfig();
    public final UIConfig uiConfig = new UIConfig();

    public enum SDKType {
        AUDIENCE, ANCHOR
    }

    public static class ServiceConfig {
        public final List<Object[]> entries = new ArrayList<>();

        public void add(Class<?> service, BaseServiceBuilder builder) {
            add(service, builder, ServiceEnginScope.Live);
        }

        public void add(Class<?> service, BaseServiceBuilder builder, ServiceEnginScope scope) {
            entries.add(new Object[]{service, builder, scope});
        }
    }

    public static class UIConfig {
        public final SparseArray<CustomComponentConfig> componentConfigs = new SparseArray<>();
        public final SparseArray<BizModulesConfig> modulesConfigs = new SparseArray<>();

        public void addComponentConfig(int pageType, CustomComponentConfig config) {
            componentConfigs.put(pageType, config);
        }

        public void addModulesTempConfig(int pageType, BizModulesConfig config) {
            modulesConfigs.put(pageType, config);
        }
    }
}
