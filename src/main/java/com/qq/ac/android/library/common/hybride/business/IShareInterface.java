package com.qq.ac.android.library.common.hybride.business;

import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.library.common.hybride.base.IHybrideInterface;

/**
 * The share side of the hybrid bridge: runs the named call with its JSON parameters and the caller's
 * extra arguments (web view, callback id...).
 */
public interface IShareInterface<T> extends IHybrideInterface<T> {
    T handle(String name, JSONObject params, Object... args);

    @Override
    default T invoke(String name, JSONObject params, Object... args) {
        return handle(name, params, args);
    }
}
