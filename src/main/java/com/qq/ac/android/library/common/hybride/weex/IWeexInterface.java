package com.qq.ac.android.library.common.hybride.weex;

import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.library.common.hybride.base.IHybrideInterface;

/**
 * The Weex side of the hybrid bridge: runs the named call with its JSON parameters and the caller's
 * extra arguments (web view, callback id...).
 */
public interface IWeexInterface<T> extends IHybrideInterface<T> {
    T dispatch(String name, JSONObject params, Object... args);

    @Override
    default T invoke(String name, JSONObject params, Object... args) {
        return dispatch(name, params, args);
    }
}
