package com.qq.ac.android.library.common.hybride.connect;

import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.library.common.hybride.base.IHybrideInterface;

/**
 * The connect side of the hybrid bridge: runs the named call with its JSON parameters and the caller's
 * extra arguments (web view, callback id...).
 */
public interface IConnectInterface<T> extends IHybrideInterface<T> {
    T handleCall(String name, JSONObject params, Object... args);

    @Override
    default T invoke(String name, JSONObject params, Object... args) {
        return handleCall(name, params, args);
    }
}
