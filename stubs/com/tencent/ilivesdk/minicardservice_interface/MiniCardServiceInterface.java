package com.tencent.ilivesdk.minicardservice_interface;

// Stand-in for the live SDK's interface MiniCardServiceInterface (not in the first commit).
public interface MiniCardServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    java.lang.Object/*?*/ init(com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter miniCardServiceAdapter);
}
