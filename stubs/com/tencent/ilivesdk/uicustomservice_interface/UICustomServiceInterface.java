package com.tencent.ilivesdk.uicustomservice_interface;

// Stand-in for the live SDK's interface UICustomServiceInterface (not in the first commit).
public interface UICustomServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    com.tencent.ilive.uicomponent.custom.ability.VisibilityCustom getUICustom(Class<Object> clazz, String s, Class<com.tencent.ilive.uicomponent.custom.ability.VisibilityCustom> clazz2);
}
