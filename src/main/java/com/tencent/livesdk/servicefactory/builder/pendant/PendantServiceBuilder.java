/*
 * Builds the pendant service and initializes it with an adapter that reads the current room,
 * channel, logger, push receiver factory and data reporter from the accessor. Every getter
 * resolves its dependency when called, so the room id and push receiver reflect the room and push
 * services at that moment, not at build time.
 */
package com.tencent.livesdk.servicefactory.builder.pendant;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.pendantservice.PendantService;
import com.tencent.ilivesdk.pendantservice_interface.PendantServiceAdapter;
import com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class PendantServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        PendantServiceInterface pendantService = new PendantService();
        pendantService.init(new PendantServiceAdapter() {
            @Override
            public long getRoomId() {
                // Zero is the fallback room id: it is returned when the room service has no live
                // info or the live info has no room info.
                long roomId = 0L;
                // getLiveInfo is read fresh on each call, so a later call can return a different
                // id if the live info has changed.
                LiveInfo liveInfo = serviceManager.getService(RoomServiceInterface.class).getLiveInfo();
                if (liveInfo != null) {
                    LiveRoomInfo roomInfo = liveInfo.roomInfo;
                    if (roomInfo != null) {
                        roomId = roomInfo.roomId;
                    }
                }
                return roomId;
            }

            @Override
            public ChannelInterface getChannel() {
                return serviceManager.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return serviceManager.getService(LogInterface.class);
            }

            @Override
            public PushReceiver createPushReceiver() {
                // Each call goes through createRoomPushReceiver on the room push service; no
                // receiver is cached here.
                return serviceManager.getService(RoomPushServiceInterface.class).createRoomPushReceiver();
            }

            @Override
            public DataReportInterface getDataReporter() {
                return serviceManager.getService(DataReportInterface.class);
            }
        });
        return pendantService;
    }
}
