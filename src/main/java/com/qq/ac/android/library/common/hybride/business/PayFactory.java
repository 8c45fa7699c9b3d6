/*
 * Creates the payment handler for each hybrid host type lazily: WeexPay for WEEX and H5Pay for
 * WEB. Each is stored in a static HashMap so later calls reuse it.
 */
package com.qq.ac.android.library.common.hybride.business;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PayFactory {
    public static final PayFactory INSTANCE = new PayFactory();
    public static HashMap<EHybridType, IPayInterface<Object>> payCache = new HashMap<>();

    private PayFactory() {
    }

    /**
     * A handler is built only when the cache has no entry for the type. Any type other than WEEX
     * or WEB returns null.
     */
    public final <T> IPayInterface<T> getPay(EHybridType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        IPayInterface iPayInterface = payCache.get(type);
        switch (type) {
            case WEEX:
                if (iPayInterface == null) {
                    iPayInterface = new WeexPay();
                    payCache.put(type, iPayInterface);
                }
                return iPayInterface;
            case WEB:
                if (iPayInterface == null) {
                    iPayInterface = new H5Pay();
                    payCache.put(type, iPayInterface);
                }
                return iPayInterface;
            default:
                return null;
        }
    }
}
