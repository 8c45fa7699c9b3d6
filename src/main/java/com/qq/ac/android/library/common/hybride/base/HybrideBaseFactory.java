/*
 * Routes a module name and a hybrid host type to a handler. Each recognised name goes to its own
 * module factory, which returns that factory's cached handler for the type. A null or unrecognised
 * name goes to NotExist, whose per-type handler answers every call with a version-unsupported
 * response.
 */
package com.qq.ac.android.library.common.hybride.base;

import com.qq.ac.android.library.common.hybride.action.ActionFactory;
import com.qq.ac.android.library.common.hybride.business.BusinessFactory;
import com.qq.ac.android.library.common.hybride.business.PayFactory;
import com.qq.ac.android.library.common.hybride.business.ShareFactory;
import com.qq.ac.android.library.common.hybride.connect.ConnectFactory;
import com.qq.ac.android.library.common.hybride.device.DeviceFactory;
import com.qq.ac.android.library.common.hybride.user.UserFactory;
import com.qq.ac.android.library.common.hybride.web.WebFactory;
import com.qq.ac.android.library.common.hybride.weex.WeexFactory;

import kotlin.jvm.internal.Intrinsics;

public final class HybrideBaseFactory {
    public static final HybrideBaseFactory INSTANCE = new HybrideBaseFactory();

    private HybrideBaseFactory() {
    }

    /**
     * str may be null, but type must not be. Matching is exact and case-sensitive, so "user" goes
     * to the fallback. If a module factory returns null for an unhandled type, that null is
     * returned as it is and is not replaced by the fallback.
     */
    public final IHybrideInterface<Object> getHybrideInterface(String str, EHybridType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // A Java switch on a null String throws NullPointerException, so this check sends null
        // straight to the fallback.
        if (str != null) {
            switch (str) {
                case "Connect":
                    return ConnectFactory.instance.getConnect(type);
                case "WebView":
                    return WebFactory.instance.getWeb(type);
                case "Business":
                    return BusinessFactory.INSTANCE.getBusiness(type);
                case "Pay":
                    return PayFactory.INSTANCE.getPay(type);
                case "User":
                    return UserFactory.instance.getUser(type);
                case "Weex":
                    return WeexFactory.instance.getWeex(type);
                case "Share":
                    return ShareFactory.INSTANCE.getShare(type);
                case "Action":
                    return ActionFactory.INSTANCE.getAction(type);
                case "Device":
                    return DeviceFactory.instance.getDevice(type);
                default:
                    break;
            }
        }
        // Unknown module: fall back to a handler that reports the call as unsupported
        return NotExist.Companion.getOrCreateInstance().createFor(type);
    }
}
