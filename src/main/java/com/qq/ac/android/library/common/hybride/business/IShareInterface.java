package com.qq.ac.android.library.common.hybride.business;

import com.alibaba.fastjson.JSONObject;

/**
 * The share side of the hybrid bridge: runs the named call with its JSON parameters and the caller's
 * extra arguments (web view, callback id...).
 */
public interface IShareInterface<T> {
    T handle(String name, JSONObject params, Object... args);
}
