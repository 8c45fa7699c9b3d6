/*
 * Bridges the room-audience service to the room-switch UI's adapter interface by turning every
 * service result or event from UserServer records into UserUI records before handing it to the
 * UI's callback. The service is looked up once, from the room accessor, when the adapter is built.
 * The logger and data reporter are looked up again from the live accessor on every call. Results
 * from rank queries and rank-change events are flagged isrank, and every converted user gets
 * isactioned set. onEnterRoom only forwards to the service.
 */
package com.tencent.ilive.components.roomaudiencecomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.PanConfig;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RoomAudienceAdapterImpl implements RoomAudienceAdapter {
    private static final String TAG = "RoomAudienceAdapterImpl";

    /**
     * Fetched once in the constructor, so the room accessor must already provide this service when
     * the adapter is created; every later call reuses this reference.
     */
    private final RoomAudienceServiceInterface rasInterface;
    private ServiceAccessorConfig serviceAccessorConfig;

    public RoomAudienceAdapterImpl(ServiceAccessorConfig optSO) {
        serviceAccessorConfig = optSO;
        rasInterface = optSO.getRoomAccessor().getService(RoomAudienceServiceInterface.class);
    }

    /**
     * Logs at info level and prefixes the calling thread's id, which shows which thread delivered
     * a service callback. Each call goes through getLogger, so the log service is looked up again
     * every time.
     */
    private void debugPrint(String msg) {
        getLogger().i(TAG, String.format("{%s} delan debug: %s", Thread.currentThread().getId(), msg));
    }


    @Override
    public    void onEnterRoom() {
        rasInterface.onEnterRoom();
    }

    @Override
    public    void onExitRoom() {
    }

    @Override
    public    void queryUserList(final long roomid, final int nextIndex, final ISeverUIBack callback) {
        // nextIndex goes to the service unchanged, and the service's nextS is passed back to the
        // UI as the index for the next page, so paging state lives with the caller.
        rasInterface.queryUserList(roomid, nextIndex, new ICallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                debugPrint("error, queryUserList: " + errCode + ", " + errMsg);
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(List<UserServer> data, boolean end, int nextS) {
                debugPrint("query success...");
                // Conversion keeps the service's order. An empty page still reaches the UI as an
                // empty list together with the end flag.
                List<UserUI> dataUi = new ArrayList<>();
                for (UserServer server : data) {
                    dataUi.add(newUserUI(server));
                }
                callback.onSuccess(dataUi, end, nextS);
            }
        });
    }
    @Override
    public void queryRankUserList(long roomid, long index, final ISeverUIBack callback) {
        rasInterface.queryRankUserList(roomid, index, new ICallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                debugPrint("error, queryRankUserList: " + errCode + ", " + errMsg);
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(List<UserServer> data, boolean isLastPage, int newStartIndex) {
                debugPrint("query rank list success...");
                // Same conversion as the plain user list, but each entry is also flagged isrank so
                // the UI can tell ranked users apart.
                List<UserUI> dataUi = new LinkedList<>();
                for (UserServer server : data) {
                    UserUI ui = newUserUI(server);
                    ui.isrank = true;
                    dataUi.add(ui);
                }
                callback.onSuccess(dataUi, isLastPage, newStartIndex);
            }
        });
    }

    @Override
    public void registerUserChangeEvent(final IUserUIEvent userEvent) {
        // Each call builds a new listener that wraps userEvent. Enter and exit events convert the
        // single user and pass the room id and user count through unchanged.
        rasInterface.registerUserChangeEvent(new RoomAudienceServiceInterface.IUserEvent() {
            @Override
            public void userEnter(long roomid, UserServer user, int userCount) {
                debugPrint("user enter...");
                userEvent.userEnter(roomid, newUserUI(user), userCount);
            }

            @Override
            public void userExit(long roomid, UserServer user, int userCount) {
                debugPrint("user exit...");
                userEvent.userExit(roomid, newUserUI(user), userCount);
            }

            @Override
            public void userRankChanged(List<UserServer> rankUsers) {
                debugPrint("user userRankChanged...");
                List<UserUI> rankUi = new LinkedList<>();
                for(UserServer server: rankUsers){
                    UserUI ui = newUserUI(server);
                    ui.isrank = true;
                    rankUi.add(ui);
                }
                userEvent.userRankChanged(rankUi);
            }
        });
    }

    @Override
    public PanConfig getPanConfig(){
        PanConfig config = new PanConfig();
        config.actionTxt = "";
        return config;
    }

    @Override
    public LogInterface getLogger(){
        return serviceAccessorConfig.getLiveAccessor().getService(LogInterface.class);
    }
    @Override
    public DataReportInterface getDataReporter(){
        return serviceAccessorConfig.getLiveAccessor().getService(DataReportInterface.class);
    }

    /**
     * Copies the fields one by one, so strings and businessData are shared by reference with the
     * server record, not cloned. isrank keeps its default here and is set only by the rank paths
     * above.
     */
    private static UserUI newUserUI(UserServer server) {
        UserUI ui = new UserUI();
        ui.uin = server.uin;
        ui.faceUrl = server.faceUrl;
        ui.version = server.version;
        ui.tinyid = server.tinyid;
        ui.clientType = server.clientType;
        ui.nickName = server.nickName;
        ui.enterTime = server.enterTime;
        ui.businessData = server.businessData;
        ui.logoFullUrl = server.logoFullUrl;
        ui.businessUid = server.businessUid;
        ui.initialClientType = server.initialClientType;
        System.currentTimeMillis();
        ui.isactioned = true;
        return ui;
    }
}
