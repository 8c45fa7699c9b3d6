/*
 * Builds the pendant component and supplies its adapter, which gives the component access to host
 * and SDK services. build first caches the room service, then creates the component and
 * initializes it with the adapter. Most getters resolve their service at call time from the live,
 * user or room accessor. The room id and anchor uid are read from the cached room service's
 * current live info on every call, so they follow the room that the service holds at that moment.
 */
package com.tencent.ilive.components.pendantcomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.hostproxy.SdkEventInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.pendantcomponent.PendantComponentImpl;
import com.tencent.ilive.pendantcomponent_interface.PendantComponent;
import com.tencent.ilive.pendantcomponent_interface.PendantComponentAdapter;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;

public class PendantCreateBuilder extends BaseComponentBuilder {

    /**
     * Set by initServiceInterface at the start of build; the adapter's room id and anchor uid
     * getters read it, so they depend on build having run.
     */
    private RoomServiceInterface mRoomServiceInterface;

    public PendantCreateBuilder() {
    }

    private void initServiceInterface() {
        mRoomServiceInterface = getRoomAccessor().getService(RoomServiceInterface.class);
    }

    @Override
    public Object build() {
        // This must run before the adapter is created, because getRoomId and getAnchorUin
        // dereference the cached room service.
        initServiceInterface();
        PendantComponent pendantComponent = new PendantComponentImpl();
        pendantComponent.init(new PendantComponentAdapter() {


            @Override
            public FloatWindowConfigServiceInterface getFloatWindowConfig() {
                return getLiveAccessor().getService(FloatWindowConfigServiceInterface.class);
            }

            @Override
            public FloatWindowPermissionInterface getFloatWindowPermission() {
                return getLiveAccessor().getService(FloatWindowPermissionInterface.class);
            }

            @Override
            public HostProxyInterface getHostProxyInterface() {
                return getLiveAccessor().getService(HostProxyInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                // The login service comes from the user accessor, unlike the other services, which
                // come from the live or room accessor.
                return getUserAccessor().getService(LoginServiceInterface.class);
            }


            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }


            @Override
            public SdkEventInterface getSdkEventService() {
                // The SDK event service is not registered separately; it is taken from the host
                // proxy service on each call.
                return getLiveAccessor().getService(HostProxyInterface.class).getSdkEventInterface();
            }

            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }


            @Override
            public DataReportInterface getReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public long getRoomId() {
                // The room id is read from the live info on each call rather than cached when the
                // component is built.
                return mRoomServiceInterface.getLiveInfo().roomInfo.roomId;
            }

            @Override
            public long getAnchorUin() {
                return mRoomServiceInterface.getLiveInfo().anchorInfo.uid;
            }


            @Override
            public WebInterface getWebInterface() {
                // The web service is resolved from the room accessor, not from the live accessor.
                return getRoomAccessor().getService(WebInterface.class);
            }
        });
        return pendantComponent;
    }

}
