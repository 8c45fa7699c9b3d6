/*
 * Fallback for module names that no factory handles. The companion creates one shared NotExist
 * lazily. createFor builds a new H5NotExist or WeexNotExist on every call, with nothing cached,
 * and returns null for other host types.
 */
package com.qq.ac.android.library.common.hybride.base;

import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class NotExist extends WebInterfaceHelper implements IHybrideInterface<Object> {
    public static NotExist instance;
    public static final NotExist.Companion Companion = new NotExist.Companion((DefaultConstructorMarker) null);

    public static final NotExist getInstance() {
        return instance;
    }

    public static final void setInstance(NotExist notExist) {
        instance = notExist;
    }

    @Override
    public Object invoke(String str, JSONObject jSONObject, Object... args) {
        Intrinsics.checkNotNullParameter(args, "args");
        return companion.buildVersionUnsupportedResponse();
    }

    public final IHybrideInterface<Object> createFor(EHybridType eHybridType) {
        Intrinsics.checkNotNullParameter(eHybridType, "type");
        if (eHybridType == EHybridType.WEB) {
            return new H5NotExist();
        }
        if (eHybridType == EHybridType.WEEX) {
            return new WeexNotExist();
        }
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public final NotExist getCurrent() {
            return NotExist.getInstance();
        }

        /**
         * Creates the shared instance on first use. Because the field is public and has a setter,
         * later calls return whatever was last stored. checkNotNull throws if the field reads back
         * as null.
         */
        public final NotExist getOrCreateInstance() {
            if (getCurrent() == null) {
                setCurrent(new NotExist());
            }
            NotExist instance = getCurrent();
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        public final void setCurrent(NotExist notExist) {
            NotExist.setInstance(notExist);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
