// Stand-in for the X5 core loader: there is no X5 core, the system web view is used.
package com.tencent.smtt.sdk;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> settings = new HashMap<>();
    public static void initTbsSettings(Map<String, Object> map) { settings.putAll(map); }
}
