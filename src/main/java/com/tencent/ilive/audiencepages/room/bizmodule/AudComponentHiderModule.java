/*
 * On room entry, fetches the component-hider config for the current room and program. It shows any
 * "toast" text from that config, then posts the whole JSON as an AudHideCompEvent. The chat and
 * float-heart modules observe that event and read their own keys ("3" and "2") to decide what to
 * hide. A null config posts nothing, so every component keeps its default visibility.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.audiencepages.room.events.AudHideCompEvent;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilivesdk.roomcomponenthiderservice_interface.RoomComponentHiderServiceInterface;

import org.json.JSONObject;

public class AudComponentHiderModule extends RoomBizModule {

    @Override
    public void onEnterRoom(boolean isEnterVod) {
        super.onEnterRoom(isEnterVod);
        RoomComponentHiderServiceInterface roomComponentHiderServiceInterface = getRoomEngine().getService(RoomComponentHiderServiceInterface.class);
        roomComponentHiderServiceInterface.getRoomHiderConfig(getRoomBizContext().getRoomInfo().roomId,
                getRoomBizContext().getRoomInfo().programId, new RoomComponentHiderServiceInterface.CallBack() {
            @Override
            public void onDataGet(JSONObject state) {
                if (state == null) {
                    return;
                }
                // optString returns an empty string for a missing key, so the toast only appears
                // when the config actually carries text.
                String toast = state.optString("toast");
                if (!TextUtils.isEmpty(toast)) {
                    getRoomEngine().getService(ToastInterface.class).showToast(toast);
                }
                AudHideCompEvent event = new AudHideCompEvent();
                event.state = state;
                getEvent().syncPost(event);
            }
        });
    }
}
