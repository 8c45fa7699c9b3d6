/*
 * Bridges the supervision history UI component to room services. On creation it builds the
 * component and hands it an adapter, then opens the history dialog whenever a
 * ShowSupervisionHistoryEvent arrives. The adapter reads the anchor uid and room id from the room
 * context on every call. It forwards paging queries and undo requests to the ban-chat and kick-out
 * parts of the supervision service and relays each result to the component's callback. Service
 * records are mapped to the component's PunishedPerson model, and avatar URLs are built from a
 * configured base when no direct URL exists.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.ShowSupervisionHistoryEvent;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSupervisionHistoryModule extends RoomBizModule {

    /**
     * Set in onCreate through initHistoryComponent; the event observer checks it for null before
     * use.
     */
    public SupervisionHistoryComponent historyComponent;

    /**
     * Builds the component through the component factory and has to run before any event can open
     * the dialog, since the dialog is shown on this instance. The adapter's service getters look
     * up the room engine's services on each call instead of caching them.
     */
    private void initHistoryComponent(){
        historyComponent = (SupervisionHistoryComponent) getComponentFactory().getComponent(SupervisionHistoryComponent.class).build();
        historyComponent.init(new SupervisionHistoryAdapter() {
            @Override
            public ToastInterface getToast() {
                return getRoomEngine().getService(ToastInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return getRoomEngine().getService(DataReportInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return getRoomEngine().getService(ImageLoaderInterface.class);
            }

            @Override
            public void getBanedHistory(final int pageIndex, final int pageCnt, final GetPunishHistoryCallback callback) {
                // Without a room context there is no anchor or room to query, so the method
                // returns and the callback is not invoked at all.
                RoomBizContext roomBizContext = getRoomBizContext();
                if (roomBizContext == null) {
                    return;
                }
                // The query is scoped by the anchor's uid and the room id, so the history is the
                // current room's, paged by pageIndex and pageCnt as given.
                long uid = roomBizContext.getAnchorInfo().uid;
                long roomId = roomBizContext.getRoomInfo().roomId;
                getRoomEngine().getService(SupervisionServiceInterface.class).getBanChatInterface().queryBanedHistory(
                        uid,
                        roomId,
                        pageIndex,
                        pageCnt,
                        new BanChatInterface.QueryBanedHistoryCallback() {
                            @Override
                            public void onFail(boolean token, int errCode, String errMsg) {
                                if (callback != null) {
                                    callback.onFail(token, errCode, errMsg);
                                }
                            }

                            @Override
                            public void onSuccess(List<PunishedUserInfo> bannedUsers, int totalCnt, boolean hasNextPage) {
                                // A null list with no further page is reported as a failure with
                                // code -1 and an empty message. A null list with hasNextPage true,
                                // or any empty list, still reaches onSuccess, where
                                // transUserInfoList turns it into null.
                                if (bannedUsers == null && !hasNextPage){
                                    if (callback != null) {
                                        callback.onFail(false, -1, "");
                                    }
                                    return;
                                }
                                if (callback != null) {
                                    callback.onSuccess(transUserInfoList(bannedUsers), totalCnt, hasNextPage);
                                }
                            }
                        }
                );
            }

            @Override
            public void cancelBanChat(final long uid, final CancelPunishCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (roomBizContext == null) {
                    return;
                }
                long anchorUid = roomBizContext.getAnchorInfo().uid;
                long roomId = roomBizContext.getRoomInfo().roomId;
                getRoomEngine().getService(SupervisionServiceInterface.class).getBanChatInterface()
                        .cancelBanChat(anchorUid, roomId, uid, new BanChatInterface.SetBanChatCallback() {
                            @Override
                            public void onFail(boolean token, int errCode, String errMsg) {
                                if (callback != null) {
                                    callback.onFail(token, errCode, errMsg);
                                }
                            }

                            @Override
                            public void onSuccess(long uid) {
                                if (callback != null) {
                                    callback.onSuccess(uid);
                                }
                            }
                        });
            }

            @Override
            public void getKickOutHistory(final int pageIndex, final int pageCnt, final GetPunishHistoryCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (roomBizContext == null) {
                    return;
                }
                long uid = roomBizContext.getAnchorInfo().uid;
                long roomId = roomBizContext.getRoomInfo().roomId;
                getRoomEngine().getService(SupervisionServiceInterface.class).getKickOutRoomInterface()
                        .queryKickOutHistory(uid, roomId, pageIndex, pageCnt, new KickOutRoomInterface.QueryKickOutHistoryCallback() {
                            @Override
                            public void onFail(boolean token, int errCode, String errMsg) {
                                if (callback != null) {
                                    callback.onFail(token, errCode, errMsg);
                                }
                            }

                            @Override
                            public void onSuccess(List<PunishedUserInfo> kickOutUsers, int totalCnt, boolean hasNextPage) {
                                if (kickOutUsers == null && !hasNextPage){
                                    if (callback != null) {
                                        callback.onFail(false, -1, "");
                                    }
                                    return;
                                }
                                if (callback != null) {
                                    callback.onSuccess(transUserInfoList(kickOutUsers), totalCnt, hasNextPage);
                                }
                            }
                        });
            }

            @Override
            public void cancelKickOutUser(long uid, final CancelPunishCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (roomBizContext == null) {
                    return;
                }
                long anchorUid = roomBizContext.getAnchorInfo().uid;
                long roomId = roomBizContext.getRoomInfo().roomId;
                getRoomEngine().getService(SupervisionServiceInterface.class).getKickOutRoomInterface()
                        .cancelKickOutUser(anchorUid, roomId, uid, new KickOutRoomInterface.KickOutUserCallback() {
                            @Override
                            public void onFail(boolean token, int errCode, String errMsg) {
                                if (callback != null) {
                                    callback.onFail(token, errCode, errMsg);
                                }
                            }

                            @Override
                            public void onSuccess(long uid) {
                                if (callback != null) {
                                    callback.onSuccess(uid);
                                }
                            }
                        });
            }

            @Override
            public String getUserLogoUrl(String logoUrl, String headKey, int logoTimestamp) {
                if (!StringUtil.isEmpty(logoUrl)) {
                    return logoUrl;
                }
                if(StringUtil.isEmpty(headKey)){
                    return "";
                }
                String baseUrl = "";
                // JSONObject.get throws JSONException when the key is missing; it is caught and
                // printed, leaving baseUrl empty so the default below applies.
                try {
                    JSONObject commonUrlsJson = getRoomEngine().getService(LiveConfigServiceInterface.class).getJson("common_urls");
                    if (commonUrlsJson != null){
                        String urlObj = (String) commonUrlsJson.get("person_head_pic");
                        if(!StringUtil.isEmpty(urlObj)){
                            baseUrl = urlObj;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(TextUtils.isEmpty(baseUrl)){
                    baseUrl = "https://images.example/hy_personal/";
                }
                getRoomEngine().getService(AppGeneralInfoService.class).isDebug();
                // The base is joined to the format pattern before formatting, so %s takes headKey
                // and %d the timestamp.
                String headUrl = String.format(baseUrl + "%s/%d", headKey, logoTimestamp);
                return headUrl;
            }
        });
    }

    /**
     * Returns null for a null or empty input, not an empty list. Entries without userInfo are
     * skipped, so three entries with one null userInfo give two persons. Input whose entries all
     * lack userInfo gives an empty, non-null list. endTime comes from the outer record and the
     * rest from userInfo.
     */
    private List<PunishedPerson> transUserInfoList(List<PunishedUserInfo> src){
        if(src == null || src.isEmpty()){
            return null;
        }
        List<PunishedPerson>dst = new ArrayList<>();
        for(PunishedUserInfo punishedUserInfo : src){
            if(punishedUserInfo.userInfo == null){
                continue;
            }
            PunishedPerson punishedPerson = new PunishedPerson();
            punishedPerson.uid = punishedUserInfo.userInfo.uid;
            punishedPerson.nick = punishedUserInfo.userInfo.nick;
            punishedPerson.headUrl = punishedUserInfo.userInfo.headUrl;
            punishedPerson.headKey = punishedUserInfo.userInfo.headKey;
            punishedPerson.endTime = punishedUserInfo.endTime;
            dst.add(punishedPerson);
        }
        return dst;
    }

    @Override
    public void onCreate(final Context context) {
        super.onCreate(context);
        initHistoryComponent();
        getEvent().observe(ShowSupervisionHistoryEvent.class, new Observer<ShowSupervisionHistoryEvent>() {
            @Override
            public void onChanged(@Nullable ShowSupervisionHistoryEvent showSupervisionHistoryEvent) {
                if (historyComponent != null){
                    historyComponent.showHistoryDialog((FragmentActivity) context, !UIUtil.isScreenPortrait(context));
                }
            }
        });
    }

    @Override
    public void onEnterRoom(boolean isLandscape) {
        super.onEnterRoom(isLandscape);
    }

}
