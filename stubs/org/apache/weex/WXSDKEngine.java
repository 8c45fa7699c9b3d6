// Stand-in for Weex's engine: keeps the settings and modules; there is no JS engine to run them.
package org.apache.weex;

import android.app.Application;

import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static InitConfig config;

    public static void initialize(Application application, InitConfig initConfig) { WXEnvironment.application = application; config = initConfig; }
    public static boolean registerModule(String name, Class<? extends WXModule> module) throws WXException { modules.put(name, module); return true; }
}
