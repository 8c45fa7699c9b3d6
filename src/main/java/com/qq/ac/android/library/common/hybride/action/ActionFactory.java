/*
 * Creates one action handler per hybrid host type on first use and caches it: WEEX gets a
 * WeexAction, WEB gets an H5Action. The cache is a static HashMap, so every later call for the
 * same type returns the same handler instance.
 */
package com.qq.ac.android.library.common.hybride.action;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ActionFactory {
    public static final ActionFactory INSTANCE = new ActionFactory();
    public static HashMap<EHybridType, IActionInterface<Object>> actionCache = new HashMap<>();

    private ActionFactory() {
    }

    /**
     * The cache lookup runs before the switch, so a cached handler is returned without building a
     * new one. Any other type returns null and is never cached. The raw types let each caller
     * choose T without a cast.
     */
    public final <T> IActionInterface<T> getAction(EHybridType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        IActionInterface iActionInterface = actionCache.get(type);
        switch (type) {
            case WEEX:
                if (iActionInterface == null) {
                    iActionInterface = new WeexAction();
                    actionCache.put(type, iActionInterface);
                }
                return iActionInterface;
            case WEB:
                if (iActionInterface == null) {
                    iActionInterface = new H5Action();
                    actionCache.put(type, iActionInterface);
                }
                return iActionInterface;
            default:
                return null;
        }
    }
}
