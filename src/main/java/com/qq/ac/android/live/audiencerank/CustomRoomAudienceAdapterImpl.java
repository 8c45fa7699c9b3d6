/*
 * Adapts the room audience service to the UI-side RoomAudienceAdapter. The service is taken from
 * the room accessor once, at construction; the logger and data reporter are looked up from the
 * live accessor on each call. Each query and each user-change callback from the service is
 * wrapped. Every UserServer is converted through toUserUI into a CustomUserUI and logged before
 * being passed on. Rank query results and rank-change lists mark each converted user as isrank,
 * while plain queries and enter/exit events do not.
 */
package com.qq.ac.android.live.audiencerank;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.PanConfig;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CustomRoomAudienceAdapterImpl implements RoomAudienceAdapter {

    public ServiceAccessorConfig accessorConfig;
    /**
     * Fixed at construction; every query and event registration goes through this one service
     * instance.
     */
    public final RoomAudienceServiceInterface roomAudienceService;

    /**
     * Not cached: each call asks the live accessor again, so it reflects whatever service that
     * accessor returns at the time.
     */
    public DataReportInterface getDataReporter() {
        ServiceAccessor liveAccessor = accessorConfig.getLiveAccessor();

        return (DataReportInterface) liveAccessor.getService(DataReportInterface.class);
    }

    public LogInterface getLogger() {
        ServiceAccessor liveAccessor = accessorConfig.getLiveAccessor();
        Object logger = liveAccessor.getService(LogInterface.class);
        return (LogInterface) logger;
    }

    public void onEnterRoom() {
        roomAudienceService.onEnterRoom();
    }

    public void onExitRoom() {
    }

    /**
     * Builds a fresh PanConfig on every call, with its action text set to the empty string.
     */
    public PanConfig getPanConfig() {
        PanConfig config = new PanConfig();
        config.actionTxt = "";
        return config;
    }

    /**
     * Each entry is marked isrank. The service's isFinished and index are passed to the callback
     * unchanged. Failures are logged and then forwarded to callback.onError.
     */
    public void queryRankUserList(long roomId, long index, final RoomAudienceAdapter.ISeverUIBack callback) {
        roomAudienceService.queryRankUserList(roomId, index, new ICallback() {
            public void onSuccess(List<UserServer> serverList, boolean isFinished, int index) {
                logDebugFrom(CustomRoomAudienceAdapterImpl.this, "query rank list success...");
                List<UserUI> list = new LinkedList();
                // Conversion keeps the service's order, and the whole converted list is handed to
                // the callback in a single call.
                Iterator iterator = serverList.iterator();

                while (iterator.hasNext()) {
                    UserServer entry = (UserServer) iterator.next();
                    UserUI userUI = CustomRoomAudienceAdapterImpl.toUserUI(entry);
                    userUI.isrank = true;
                    list.add(userUI);
                }

                callback.onSuccess(list, isFinished, index);
            }

            public void onFail(int errCode, String errMsg) {
                logDebugFrom(CustomRoomAudienceAdapterImpl.this, "error, queryRankUserList: " + errCode + ", " + errMsg);
                callback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Unlike the rank query, entries here keep isrank at its default. isFinished and index are
     * forwarded unchanged, and failures are logged and then passed to callback.onError.
     */
    public void queryUserList(long roomId, int index, final RoomAudienceAdapter.ISeverUIBack callback) {
        roomAudienceService.queryUserList(roomId, index, new ICallback() {
            public void onSuccess(List<UserServer> serverList, boolean isFinished, int index) {
                logDebugFrom(CustomRoomAudienceAdapterImpl.this, "query success...");
                List<UserUI> list = new ArrayList();
                Iterator iterator = serverList.iterator();

                while (iterator.hasNext()) {
                    UserServer entry = (UserServer) iterator.next();
                    UserUI userUI = CustomRoomAudienceAdapterImpl.toUserUI(entry);
                    list.add(userUI);
                }

                callback.onSuccess(list, isFinished, index);
            }

            public void onFail(int errCode, String errMsg) {
                logDebugFrom(CustomRoomAudienceAdapterImpl.this, "error, queryUserList: " + errCode + ", " + errMsg);
                callback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Wraps the UI listener in a service listener. Enter and exit events convert one user and
     * forward roomId and index as they are; rank changes convert the whole list and mark each
     * entry isrank.
     */
    public void registerUserChangeEvent(final RoomAudienceAdapter.IUserUIEvent listener) {
        roomAudienceService.registerUserChangeEvent(new RoomAudienceServiceInterface.IUserEvent() {
            public void userEnter(long roomId, UserServer user, int index) {
                logDebugFrom(CustomRoomAudienceAdapterImpl.this, "user enter...");
                listener.userEnter(roomId, CustomRoomAudienceAdapterImpl.toUserUI(user), index);
            }

            public void userExit(long roomId, UserServer user, int index) {
                logDebugFrom(CustomRoomAudienceAdapterImpl.this, "user exit...");
                listener.userExit(roomId, CustomRoomAudienceAdapterImpl.toUserUI(user), index);
            }

            public void userRankChanged(List<UserServer> user) {
                logDebugFrom(CustomRoomAudienceAdapterImpl.this, "user userRankChanged...");
                List<UserUI> list = new LinkedList();
                Iterator iterator = user.iterator();

                while (iterator.hasNext()) {
                    UserServer entry = (UserServer) iterator.next();
                    UserUI userUI = CustomRoomAudienceAdapterImpl.toUserUI(entry);
                    userUI.isrank = true;
                    list.add(userUI);
                }

                listener.userRankChanged(list);
            }
        });
    }

    /**
     * accessorConfig and its room accessor are dereferenced immediately, so both must be non-null
     * when the adapter is built.
     */
    public CustomRoomAudienceAdapterImpl(ServiceAccessorConfig accessorConfig) {
        this.accessorConfig = accessorConfig;
        ServiceAccessor roomAccessor = accessorConfig.getRoomAccessor();
        this.roomAudienceService = (RoomAudienceServiceInterface) roomAccessor.getService(RoomAudienceServiceInterface.class);
    }

    /**
     * The single conversion point used by every callback, so changes to the mapping belong in
     * convertUserServer.
     */
    public static UserUI toUserUI(UserServer user) {
        UserUI userUI = convertUserServer(user);
        return userUI;
    }

    /**
     * Prefixes the message with the calling thread's id in braces and logs it at info level under
     * the class-name tag. The logger is fetched on each call through getLogger.
     */
    public final void logDebug(String msg) {
        LogInterface logger = getLogger();
        String text = String.format("{%s} jdoe debug: %s", new Object[]{Thread.currentThread().getId(), msg});
        logger.i("CustomRoomAudienceAdapterImpl", text);
    }

    /**
     * Copies the shared user fields one by one into a new CustomUserUI. A null user throws
     * NullPointerException at the first field read.
     */
    public static UserUI convertUserServer(UserServer user) {
        CustomUserUI userUI = new CustomUserUI();
        userUI.uin = user.uin;
        userUI.faceUrl = user.faceUrl;
        userUI.version = user.version;
        userUI.tinyid = user.tinyid;
        userUI.clientType = user.clientType;
        userUI.nickName = user.nickName;
        userUI.enterTime = user.enterTime;
        userUI.businessData = user.businessData;
        userUI.logoFullUrl = user.logoFullUrl;
        userUI.businessUid = user.businessUid;
        userUI.initialClientType = user.initialClientType;
        System.currentTimeMillis();
        // Every converted user is marked isactioned, whatever the source data says.
        userUI.isactioned = true;
        // Custom data is copied only from CustomUserServer inputs; for other inputs it keeps
        // CustomUserUI's default.
        if (user instanceof CustomUserServer) {
            userUI.setCustomData(((CustomUserServer) user).getCustomData());
        }

        return userUI;
    }

    /**
     * Static bridge that lets the anonymous service callbacks log through the enclosing adapter's
     * logDebug.
     */
    public static void logDebugFrom(CustomRoomAudienceAdapterImpl adapter, String msg) {
        adapter.logDebug(msg);
    }
}
