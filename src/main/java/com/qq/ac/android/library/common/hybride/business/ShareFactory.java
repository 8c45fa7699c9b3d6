/*
 * Creates the share handler lazily for each hybrid host type, WeexShare for WEEX and H5Share for
 * WEB. It is kept in a static HashMap, so every caller for a type gets the same instance.
 */
package com.qq.ac.android.library.common.hybride.business;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ShareFactory {
    public static final ShareFactory INSTANCE = new ShareFactory();
    public static HashMap<EHybridType, IShareInterface<Object>> shareCache = new HashMap<>();

    private ShareFactory() {
    }

    /**
     * The cached value is read first and constructed only when it is missing. Unsupported types
     * give null and leave the cache unchanged.
     */
    public final <T> IShareInterface<T> getShare(EHybridType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        IShareInterface iShareInterface = shareCache.get(type);
        switch (type) {
            case WEEX:
                if (iShareInterface == null) {
                    iShareInterface = new WeexShare();
                    shareCache.put(type, iShareInterface);
                }
                return iShareInterface;
            case WEB:
                if (iShareInterface == null) {
                    iShareInterface = new H5Share();
                    shareCache.put(type, iShareInterface);
                }
                return iShareInterface;
            default:
                return null;
        }
    }
}
