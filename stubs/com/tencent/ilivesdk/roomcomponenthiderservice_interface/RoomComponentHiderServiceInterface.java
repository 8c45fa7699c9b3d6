package com.tencent.ilivesdk.roomcomponenthiderservice_interface;

// Stand-in for the live SDK's interface RoomComponentHiderServiceInterface (not in the first commit).
public interface RoomComponentHiderServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public class CallBack {
        public void onDataGet(org.json.JSONObject state) {}
    }
    org.json.JSONObject getCurrentHideConfig();
    void getRoomHiderConfig(long l, Object o, com.tencent.ilivesdk.roomcomponenthiderservice_interface.RoomComponentHiderServiceInterface.CallBack callBack);
}
