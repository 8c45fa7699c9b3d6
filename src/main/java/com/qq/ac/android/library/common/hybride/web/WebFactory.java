/*
 * Supplies one web object per hybrid type. It lazily creates an H5Web or WeexWeb and stores it in
 * a static map, so each type maps to a single shared instance across calls.
 */
package com.qq.ac.android.library.common.hybride.web;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import java.util.HashMap;

/**
 * @description:  工厂类
 */
public final class WebFactory {

    public static final WebFactory instance = new WebFactory();

    /**
     * Static cache shared by every caller, filled on first request per type.
     */
    public static HashMap<EHybridType, IWebInterface<Object>> webs  = new HashMap<>();

    /**
     * The type must be non-null for the switch. Unsupported types return null.
     */
    public final <T> IWebInterface<T> getWeb(EHybridType type) {
        IWebInterface web = webs.get(type);
        switch (type) {
            case WEB:
                if (web == null) {
                    web = new H5Web();
                    webs.put(type, web);
                }
                return web;
            case WEEX:
                if (web == null) {
                    web = new WeexWeb();
                    webs.put(type, web);
                }
                return web;
            default:
                return null;
        }
    }

    private WebFactory() {
    }
}
