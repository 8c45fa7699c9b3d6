package com.tencent.ilivesdk.uicustomservice_interface;

// Stand-in for the live SDK's interface UICustomServiceInterface (not in the first commit).
public interface UICustomServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    <T> T getUICustom(Class<?> componentClass, String tag, Class<T> customClass);
}
