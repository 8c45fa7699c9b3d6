package com.qq.ac.android.library.common.hybride.device;

import com.alibaba.fastjson.JSONObject;

/**
 * The device side of the hybrid bridge: runs the named call with its JSON parameters and the caller's
 * extra arguments (web view, callback id...).
 */
public interface IDeviceInterface<T> {
    T handleCall(String name, JSONObject params, Object... args);
}
