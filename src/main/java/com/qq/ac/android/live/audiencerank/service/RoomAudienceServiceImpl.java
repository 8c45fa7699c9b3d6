/*
 * Supplies a room's fan rank list to the live SDK in two ways: on request, by fetching a room's
 * top fans through LiveRequestModel, and by push, through a receiver opened in onEnterRoom. Both
 * paths turn TopFans entries into CustomUserServer objects with buildUserServers, which refills
 * one shared list that getRankByUin later searches. Pushed ranks reach only the listener set
 * through registerUserChangeEvent, and onDestroy releases the receiver that onEnterRoom opened.
 */
package com.qq.ac.android.live.audiencerank.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.audiencerank.CustomUserServer;
import com.qq.ac.android.live.proto.LiveProto;
import com.qq.ac.android.live.request.LiveRequestModel;
import com.qq.ac.android.live.request.bean.GetTopFansResponse;
import com.qq.ac.android.live.request.bean.TopFans;
import com.qq.ac.android.network.Callback;
import com.qq.ac.android.network.Response;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceAdapter;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import java.util.ArrayList;

/**
 * @Description:  自定义直播间观众榜
 */
public final class RoomAudienceServiceImpl implements RoomAudienceServiceInterface {
    private static final String TAG = "RoomAudienceServiceImpl";
    private final Gson gson;

    private final ServiceAccessor accessor;
    private final LiveRequestModel requestModel;
    /**
     * Reused for every build: it is cleared and refilled on each query or push, so lists handed
     * out earlier change with it, and getRankByUin sees only the latest ranks.
     */
    private final ArrayList<UserServer> userServers;

    /**
     * Set by onEnterRoom; stays null when no push service or receiver is available.
     */
    private PushReceiver pushReceiver;

    /**
     * Holds a single listener; a later registration replaces the earlier one.
     */
    private RoomAudienceServiceInterface.IUserEvent userEvent;

    public RoomAudienceServiceImpl(ServiceAccessor serviceManager) {
        accessor = serviceManager;
        requestModel = new LiveRequestModel();
        gson = new Gson();
        userServers = new ArrayList();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void init(RoomAudienceServiceAdapter roomAudienceServiceAdapter) {

    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onDestroy() {
        // If onEnterRoom never ran or found no receiver, the field is null and nothing is
        // released.
        PushReceiver pushReceiver = this.pushReceiver;
        if (pushReceiver != null) {
            pushReceiver.unInit();
        }
    }

    @Override
    public void registerUserChangeEvent(RoomAudienceServiceInterface.IUserEvent userEvent) {
        this.userEvent = userEvent;
    }

    @Override
    public void onEnterRoom() {
        // No accessor, no push service or no receiver leaves pushReceiver null, and then no rank
        // updates are pushed to the listener.
        RoomPushServiceInterface pushServiceInterface = accessor != null
                ? accessor.getService(RoomPushServiceInterface.class)
                : null;
        PushReceiver pushReceiver = pushServiceInterface != null
                ? pushServiceInterface.createRoomPushReceiver()
                : null;
        // Listens for push type 214; the value returned by init is what is kept and later released
        // in onDestroy.
        this.pushReceiver = pushReceiver != null ? pushReceiver.init(214, new PushCallback() {
            @Override
            public void onRecv(int type, byte[] bytes, MsgExtInfo msgExtInfo) {
                ArrayList fansList = null;
                LiveProto.ExtData extData;
                try {
                    // A malformed payload is not caught here: the parse error leaves onRecv
                    // unchecked through sneakyThrow.
                    extData = LiveProto.ExtData.parseFrom(bytes);
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
                // only cmd 2 carries a new fans rank list
                if (extData.getCmd() != 2) {
                    return;
                }
                try {
                    String json = extData.getData().toStringUtf8();
                    // The data bytes are read as UTF-8 JSON holding an array of TopFans; if that
                    // fails the error is logged and fansList stays null, so the listener is still
                    // called, with an empty list.
                    fansList = gson.fromJson(json, new TypeToken<ArrayList<TopFans>>() {
                    }.getType());
                } catch (Exception exception) {
                    Log.e(TAG, exception.getMessage());
                }

                // Read once into a local so the null check and the call use the same listener.
                IUserEvent event = userEvent;
                if (event != null) {
                    event.userRankChanged(buildUserServers(fansList));
                }
            }

            // rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }) : null;
    }

    @Override
    public void queryUserList(long l, int i, ICallback iCallback) {

    }

    @Override
    public void queryRankUserList(long anchorQq, long roomId, final ICallback callback) {
        this.requestModel.getTopFansList(roomId, new Callback<GetTopFansResponse>() {
            @Override
            public void onFailure(Response<GetTopFansResponse> response, Throwable t) {
                if (callback != null) {
                    // Failures are reported as code -1 with the throwable's message, or an empty
                    // string when there is no throwable.
                    callback.onFail(-1, t != null ? t.getMessage() : "");
                }
            }

            @Override
            public void onSuccess(Response<GetTopFansResponse> response) {
                ArrayList fansList = null;
                // A missing response body gives a null list, which buildUserServers turns into an
                // empty result instead of a failure.
                GetTopFansResponse getTopFansResponse = response.getData();
                if (getTopFansResponse != null) {
                    fansList = getTopFansResponse.getFansList();
                }

                if (callback != null) {
                    callback.onSuccess(buildUserServers(fansList), true, -1);
                }
            }
        });
    }

    /**
     * Clears the shared list before filling it, so the result holds only this call's fans, in
     * input order; null or empty input returns the emptied list. Example: three TopFans give three
     * CustomUserServer entries, each keeping its fan's rank.
     */
    private final ArrayList<UserServer> buildUserServers(ArrayList<TopFans> rankList) {
        userServers.clear();
        if (rankList != null && !rankList.isEmpty()) {
            for (TopFans info:rankList){
                CustomUserServer userServer = new CustomUserServer();
                // businessUid is the fan's business uin turned into a string and passed through
                // LiveManager.resolveQQ, while uin takes the fan's uid as is.
                userServer.businessUid = LiveManager.INSTANCE.resolveQQ(String.valueOf(info.getBusinessUin()));
                userServer.uin = info.getUid();
                userServer.faceUrl = info.getAvatarUrl();
                userServer.logoFullUrl = info.getAvatarUrl();
                ServiceAccessor serviceAccessor = accessor;
                // Both client type fields get the same value from the app's general info service,
                // which is looked up again for each fan.
                Object service = serviceAccessor.getService(AppGeneralInfoService.class);
                userServer.clientType = ((AppGeneralInfoService) service).getClientType();
                service = accessor.getService(AppGeneralInfoService.class);
                userServer.initialClientType = ((AppGeneralInfoService) service).getClientType();
                userServer.setRank(info.getRank());
                userServers.add(userServer);
            }
            return this.userServers;
        } else {
            return this.userServers;
        }
    }

    /**
     * Searches the latest built list in order and returns the rank of the first CustomUserServer
     * with this uin, or -1 when none matches, as before any list has been built.
     */
    public final int getRankByUin(long uin) {
        for (UserServer us:this.userServers){
            if( us instanceof CustomUserServer && us.uin == uin){
                return ((CustomUserServer)us).getRank();
            }
        }
        return -1;
    }

}
