package com.tencent.ilivesdk.startliveservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

// Stand-in for the live SDK's start-live (anchor side) service; the audience app registers none.
public interface StartLiveServiceInterface extends ServiceBaseInterface {
}
