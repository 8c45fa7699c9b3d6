package com.qq.ac.android.library.common.hybride.web;

import com.alibaba.fastjson.JSONObject;

/**
 * The web page side of the hybrid bridge: runs the named call with its JSON parameters and the caller's
 * extra arguments (web view, callback id...).
 */
public interface IWebInterface<T> {
    T dispatch(String name, JSONObject params, Object... args);
}
