/*
 * Hands out one device object per hybrid type. It creates a WeexDevice or H5Device on first
 * request and keeps it in a shared static map, so repeated calls return the same instance.
 */
package com.qq.ac.android.library.common.hybride.device;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import java.util.HashMap;

/**
 * @description:  工厂类
 */
public final class DeviceFactory {

    public static final DeviceFactory instance = new DeviceFactory();

    /**
     * Static cache keyed by type. It is filled lazily by getDevice, one entry per supported type.
     */
    public static HashMap<EHybridType, IDeviceInterface<Object>> devices  = new HashMap<>();

    /**
     * Switching on a null type throws, so callers must pass a value. Any type besides WEEX and WEB
     * yields null.
     */
    public final <T> IDeviceInterface<T> getDevice(EHybridType type) {
        IDeviceInterface device = devices.get(type);
        switch (type) {
            case WEEX:
                if (device == null) {
                    device = new WeexDevice();
                    devices.put(type, device);
                }
                return device;
            case WEB:
                if (device == null) {
                    device = new H5Device();
                    devices.put(type, device);
                }
                return device;
            default:
                return null;
        }
    }

    private DeviceFactory() {
    }
}
