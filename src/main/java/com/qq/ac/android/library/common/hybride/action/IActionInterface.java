package com.qq.ac.android.library.common.hybride.action;

import com.alibaba.fastjson.JSONObject;

/**
 * The action side of the hybrid bridge: runs the named call with its JSON parameters and the caller's
 * extra arguments (web view, callback id...).
 */
public interface IActionInterface<T> {
    T dispatch(String name, JSONObject params, Object... args);
}
