/*
 * Supplies the Weex object for the WEEX type. It is created on first request and cached in a
 * static map for reuse.
 */
package com.qq.ac.android.library.common.hybride.weex;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import java.util.HashMap;

/**
 * @description:  工厂类
 */
public final class WeexFactory {

    public static final WeexFactory instance = new WeexFactory();

    /**
     * Lazy static cache that only ever holds a WEEX entry.
     */
    public static HashMap<EHybridType, IWeexInterface<Object>> weexes  = new HashMap<>();

    /**
     * Only WEEX is handled. Every other type returns null, and a null type throws on the switch.
     */
    public final <T> IWeexInterface<T> getWeex(EHybridType type) {
        IWeexInterface weex = weexes.get(type);
        switch (type) {
            case WEEX:
                if (weex == null) {
                    weex = new Weex();
                    weexes.put(type, weex);
                }
                return weex;
            default:
                return null;
        }
    }

    private WeexFactory() {
    }
}
