/*
 * Exposes a JS-callable method that routes a Weex call to a native hybrid handler chosen by class
 * name. call reads className, methodName and options from the JS arguments and wraps options under
 * a "params" key for four class names. It records the class and method in static fields before
 * handing the call to the handler from HybrideBaseFactory for the WEEX type. The handler receives
 * the JS callback, so any reply to the page goes through it.
 */
package com.qq.ac.android.weex;

import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.library.common.hybride.base.EHybridType;
import com.qq.ac.android.library.common.hybride.base.HybrideBaseFactory;
import com.qq.ac.android.library.common.hybride.base.IHybrideInterface;

import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public final class WeexACModule extends WXModule {

    /**
     * Static fields are shared by every module instance, so the Companion accessors always see
     * whichever call ran last.
     */
    public static final Companion Companion = new Companion();

    static String currentClassName;
    static String currentMethodName;

    public static final class Companion {
        private Companion() {
        }

        public final String getCurrentClassName() {
            return WeexACModule.currentClassName;
        }

        public final String getCurrentMethodName() {
            return WeexACModule.currentMethodName;
        }

        public final void setCurrentClassName(String str) {
            WeexACModule.currentClassName = str;
        }

        public final void setCurrentMethodName(String str) {
            WeexACModule.currentMethodName = str;
        }
    }

    @JSMethod
    public final void bind(Map<String, String> args, JSCallback callback) {
        String className = args.get("className");
        String methodName = args.get("methodName");
        JSONObject options = (JSONObject) (Object) args.get("options");
    }


    @JSMethod
    public final void call(Map<String, ? extends Object> args, JSCallback callback) {
        // The casts throw ClassCastException if the page sends a non-string name or options that
        // are not a JSONObject.
        String className = (String) args.get("className");
        String methodName = (String) args.get("methodName");
        JSONObject options = (JSONObject) args.get("options");
        JSONObject params = options;
        // These handlers expect the options wrapped under a "params" key
        if (CollectionsKt.contains(CollectionsKt.listOf(new String[]{"Connect", "Device", "Business", "Action"}), className)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("params", options);
            params = jSONObject;
        }
        // Set before invoke so the handler, or code it calls, can read the current class and
        // method through Companion.
        currentClassName = className;
        currentMethodName = methodName;
        IHybrideInterface<Object> hik = HybrideBaseFactory.INSTANCE.getHybrideInterface(className, EHybridType.WEEX);
        // When no handler is registered for className the call does nothing and the callback is
        // never answered.
        if (hik != null) {
            hik.invoke(methodName, params, callback);
        }
    }
}
