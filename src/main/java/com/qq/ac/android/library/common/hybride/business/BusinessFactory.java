/*
 * Creates the business handler for a hybrid host type on first request and keeps it in a static
 * HashMap. WEEX maps to WeexBusiness and WEB maps to H5Business, so repeat requests share one
 * instance per type.
 */
package com.qq.ac.android.library.common.hybride.business;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BusinessFactory {
    public static final BusinessFactory INSTANCE = new BusinessFactory();
    public static HashMap<EHybridType, IBusinessInterface<Object>> businessCache = new HashMap<>();

    private BusinessFactory() {
    }

    /**
     * A cache hit skips construction. Unsupported types return null without touching the cache.
     * The raw types let callers pick T.
     */
    public final <T> IBusinessInterface<T> getBusiness(EHybridType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        IBusinessInterface iBusinessInterface = businessCache.get(type);
        switch (type) {
            case WEEX:
                if (iBusinessInterface == null) {
                    iBusinessInterface = new WeexBusiness();
                    businessCache.put(type, iBusinessInterface);
                }
                return iBusinessInterface;
            case WEB:
                if (iBusinessInterface == null) {
                    iBusinessInterface = new H5Business();
                    businessCache.put(type, iBusinessInterface);
                }
                return iBusinessInterface;
            default:
                return null;
        }
    }
}
