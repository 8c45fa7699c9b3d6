/*
 * Manages admin rights in a live room. It can grant or revoke admin rights, check whether a user
 * is an admin, and list all admins or only the online ones. Each request is built as a nano
 * protobuf message and sent over the adapter's channel with sendWithTRpc. Replies arrive
 * asynchronously in ChannelCallback handlers: a nonzero ret, a parse failure or a transport error
 * goes through fireOnFailCallback, and any other reply goes to the caller's success method. A push
 * receiver, set up in the constructor for command 0xfd, decodes set-admin notifications and
 * forwards them to registered status listeners. onDestroy releases that receiver and drops the
 * listeners.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;
import com.tencent.livechatcheck.nano.PushMsg_SetAdmin;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminDetail;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.IsRoomAdminReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.IsRoomAdminRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.ListRoomAdminReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.ListRoomAdminRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.SetRoomAdminReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.SetRoomAdminRsp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RoomAdminImpl extends SupervisionBase implements RoomAdminInterface {
    private static final String TAG = "RoomAdminImpl";

    /**
     * Last admin value seen in a 0xfd push: -1 before any push, then 1 for granted or 0 for
     * revoked; only a repeated 1 counts as a duplicate.
     */
    private int mLastRecvSetAdminValue = -1;
    /**
     * Created on the first add and set back to null by onDestroy, so every reader checks it for
     * null first.
     */
    private List<OnAdminStatusChangedListener> adminListenerList;

    /**
     * Bound to command 0xfd when the object is built; onDestroy sets it to null after unInit, so a
     * second onDestroy skips the release.
     */
    private PushReceiver roomPushReceiver0xfd;

    public RoomAdminImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
        // Runs after super has stored the adapter, which initPushListener needs in order to create
        // the receiver.
        initPushListener();
    }

    /**
     * 拉取管理员列表
     *
     * @param anchorUid 房主id
     * @param roomId    房间id
     * @param isOnline  是否在线
     * @param callback  回调接口回调请求结果
     */
    private void fetchAdminList(long anchorUid, long roomId, boolean isOnline, final QueryAdminListCallback callback) {
        // Only the ids are checked; isOnline just goes into the log text. A null callback does not
        // stop the request, and onRecv then drops the reply.
        if (isParamsInvalid("fetchAdminList-> isOnline=" + isOnline, callback, anchorUid, roomId)) {
            return;
        }
        adapter.getLogger().i(TAG, "fetchAdminList-> anchorUid=" + anchorUid + ", roomId=" + roomId + ", " +
                "isOnline=" + isOnline);

        ListRoomAdminReq req = new ListRoomAdminReq();
        req.masterUid = anchorUid;
        req.roomId = roomId;
        // State 1 asks for admins now in the room and 0 for all admins; queryOnlineAdminList and
        // queryAllAdminList pick between them.
        req.state = isOnline ? 1 : 0;
        adapter.getChannel().sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-ListRoomAdmin", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bizRspData) {
                if (callback == null) {
                    return;
                }
                try {
                    ListRoomAdminRsp rsp = ListRoomAdminRsp.parseFrom(bizRspData);
                    // A nonzero server ret is reported as a non-timeout failure carrying the
                    // server's own code and message.
                    if (rsp.ret != 0) {
                        fireOnFailCallback("fetchAdminList-> onRecv", false, rsp.ret, rsp.errMsg, callback);
                        return;
                    }

                    logI("fetchAdminList-> onRecv-> retcode=" + rsp.ret + ", errMsg=" + rsp.errMsg);
                    RoomAdminList adminList = new RoomAdminList();
                    // adminLimit is the server's cap on the number of admins; isMasterInRoom says
                    // whether the anchor is present.
                    adminList.max = rsp.adminLimit;
                    adminList.isAnchorInRoom = rsp.isMasterInRoom;
                    // This is null when the server returned no admins, so callers get a null list
                    // rather than an empty one.
                    adminList.adminInfoList = parseAdminList(rsp);

                    callback.onSuccess(adminList);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    // A reply that cannot be decoded is reported with code -1 and the exception
                    // text.
                    fireOnFailCallback("fetchAdminList-> onRecv-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errorCode, String extraMsg) {
                fireOnFailCallback("fetchAdminList-> onError", isTimeout, errorCode, extraMsg, callback);
            }
        });
    }

    private void initPushListener() {
        roomPushReceiver0xfd = adapter.createPushReceiver();
        roomPushReceiver0xfd.init(0xfd, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
                switch (cmd) {
                    // Only 0xfd is handled; any other command falls through and is ignored.
                    case 0xfd:
                        logI("recv set admin push (0xfd)");
                        try {
                            PushMsg_SetAdmin pushMsgSetAdmin = PushMsg_SetAdmin.parseFrom(data);
                            boolean isAdmin = pushMsgSetAdmin.setAdmin;
                            // msg and sig arrive as bytes and are decoded as UTF-8 for the
                            // listeners and the log.
                            String msg = new String(pushMsgSetAdmin.msg, StandardCharsets.UTF_8);
                            logI("recv set admin push (0xfd) -> isAdmin" + isAdmin + ", msg=" + msg + ", rightsMask=" + pushMsgSetAdmin.rightsMask + ", sig=" + new String(pushMsgSetAdmin.sig, StandardCharsets.UTF_8));
                            int curAdminValue = isAdmin ? 1 : 0;
                            // Suppresses only a repeated grant. The first push always fires
                            // because the value starts at -1, and repeated revokes still fire
                            // because 0 is not above 0. For example, grant, grant, revoke, revoke
                            // delivers grant, revoke, revoke.
                            if (mLastRecvSetAdminValue > 0 && curAdminValue == mLastRecvSetAdminValue) {
                                logI("recv set admin push (0xfd) -> recv push again");
                                return;
                            }
                            // Stored before the listener check, so the duplicate check still
                            // tracks pushes while no one is listening.
                            mLastRecvSetAdminValue = curAdminValue;
                            if (adminListenerList == null || adminListenerList.isEmpty()) {
                                return;
                            }
                            for (OnAdminStatusChangedListener listener : adminListenerList) {
                                if (listener != null) {
                                    // Each non-null listener gets the raw grant flag and the
                                    // decoded message.
                                    listener.onChanged(isAdmin, msg);
                                }
                            }
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            // A malformed push is only logged, and the stored admin value stays as
                            // it was.
                            logI("recv set admin push (0xfd) -> parse exception: " + e.toString());
                        }
                        break;
                }
            }
        });
    }

    private List<RoomAdminInfo> parseAdminList(ListRoomAdminRsp rsp) {
        // A null or empty admins array gives null, not an empty list.
        if (rsp.admins == null || rsp.admins.length <= 0) {
            logI("fetchAdminList-> rsp.admins is null ");
            return null;
        }
        logI(TAG, "fetchAdminList-> rsp.admins = " + rsp.admins.length);
        List<RoomAdminInfo> adminInfoList = new ArrayList<>();
        for (AdminDetail adminDetail : rsp.admins) {
            if (adminDetail == null) {
                continue;
            }
            SpvSimpleUserInfo userInfo = new SpvSimpleUserInfo();
            userInfo.uid = adminDetail.uid;
            // The boolean gender field maps true to WOMAN and false to MAN.
            userInfo.gender = adminDetail.gender ? SpvSimpleUserInfo.Gender.WOMAN : SpvSimpleUserInfo.Gender.MAN;
            userInfo.nick = adminDetail.nickname;
            userInfo.signature = adminDetail.sign;
            userInfo.headUrl = adminDetail.faceUrl;
            userInfo.headKey = adminDetail.face;
            RoomAdminInfo adminInfo = new RoomAdminInfo();
            adminInfo.userInfo = userInfo;
            adminInfo.isInRoom = adminDetail.isAdminInRoom;
            adminInfoList.add(adminInfo);

            logI("parseAdminList-> admininfo: " + adminInfo.toString());
        }
        return adminInfoList;
    }

    /**
     * Shared by setAdmin and cancelAdmin, which check the ids first; isSet true grants admin
     * rights and false revokes them.
     */
    private void setAdminimpl(final long anchorUid, long roomId, final long targetUserUid, boolean isSet, final SetAdminCallback callback) {
        SetRoomAdminReq req = new SetRoomAdminReq();
        req.masterUid = anchorUid;
        req.roomId = roomId;
        req.adminUid = targetUserUid;
        req.setAdmin = isSet;
        adapter.getChannel().sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-SetRoomAdmin", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bizRspData) {
                if (callback == null) {
                    return;
                }
                try {
                    SetRoomAdminRsp rsp = SetRoomAdminRsp.parseFrom(bizRspData);
                    logI("setAdminimpl-> onRecv-> retcode=" + rsp.ret + ", errMsg=" + rsp.errMsg);
                    if (rsp.ret != 0) {
                        fireOnFailCallback("setAdminimpl-> onRecv", false, rsp.ret, rsp.errMsg, callback);
                        return;
                    }

                    // Success reports the target uid captured at call time, together with the
                    // server's maxAllowAdmin.
                    callback.onSuccess(targetUserUid, rsp.maxAllowAdmin);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    fireOnFailCallback("setAdminimpl-> onRecv-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errorCode, String extraMsg) {
                fireOnFailCallback("setAdminimpl-> onError", isTimeout, errorCode, extraMsg, callback);
            }
        });
    }

    @Override
    public void setAdmin(long anchorUid, long roomId, long targetUserUid, SetAdminCallback callback){
        // The target uid must be positive, like the anchor and room ids.
        if (isParamsInvalid("setAdmin", callback, anchorUid, roomId, targetUserUid)) {
            return;
        }

        setAdminimpl(anchorUid, roomId, targetUserUid, true, callback);
    }

    @Override
    public void cancelAdmin(long anchorUid, long roomId, long targetUserUid, SetAdminCallback callback) {
        if (isParamsInvalid("cancelAdmin", callback, anchorUid, roomId, targetUserUid)) {
            return;
        }

        setAdminimpl(anchorUid, roomId, targetUserUid, false, callback);
    }

    @Override
    public void queryAllAdminList(long anchorUid, long roomId, QueryAdminListCallback callback) {
        fetchAdminList(anchorUid, roomId, false, callback);
    }

    @Override
    public void isAdmin(long anchorUid, long roomId, long userId, QueryIsAdminCallback callback) {
        if (isParamsInvalid("isAdmin", callback, anchorUid, roomId, userId)) {
            return;
        }

        IsRoomAdminReq reqBody = new IsRoomAdminReq();
        reqBody.masterUid = anchorUid;
        reqBody.adminUid = userId;
        reqBody.roomId = roomId;

        adapter.getChannel().sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-IsRoomAdmin", MessageNano.toByteArray(reqBody), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bizRspData) {
                if (callback == null) {
                    return;
                }
                try {
                    IsRoomAdminRsp rsp = IsRoomAdminRsp.parseFrom(bizRspData);
                    logI("isAdmin-> onRecv-> retcode=" + rsp.ret + ", errMsg=" + rsp.errMsg);
                    if (rsp.ret != 0) {
                        fireOnFailCallback("isAdmin-> onRecv", false, rsp.ret, rsp.errMsg, callback);
                        return;
                    }

                    // The server marks an admin with isAdmin == 1; any other value reads as not an
                    // admin.
                    callback.onSuccess(userId, rsp.isAdmin == 1);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    fireOnFailCallback("isAdmin-> onRecv-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errorCode, String extraMsg) {
                fireOnFailCallback("isAdmin-> onError", isTimeout, errorCode, extraMsg, callback);
            }
        });
    }

    @Override
    public void queryOnlineAdminList(long anchorUid, long roomId, QueryAdminListCallback callback) {
        fetchAdminList(anchorUid, roomId, true, callback);
    }

    @Override
    public void addAdminStatusListener(OnAdminStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        // Created on the first add, which also rebuilds the list after onDestroy has nulled it.
        if (adminListenerList == null) {
            adminListenerList = new ArrayList<>();
        }
        // contains uses equals, so adding the same listener twice keeps a single entry.
        if (!adminListenerList.contains(listener)) {
            adminListenerList.add(listener);
        }
    }

    @Override
    public void removeAdminStatusListener(OnAdminStatusChangedListener listener) {
        // Removal before any add, after onDestroy, or of an unknown listener does nothing.
        if (adminListenerList == null || !adminListenerList.contains(listener)) {
            return;
        }
        adminListenerList.remove(listener);
    }

    /**
     * Drops the listeners but keeps the list and the push receiver, so later pushes still update
     * the stored admin value.
     */
    public void clearEventOutput() {
        if (adminListenerList != null) {
            adminListenerList.clear();
        }
    }

    public void onDestroy() {
        if (roomPushReceiver0xfd != null) {
            roomPushReceiver0xfd.unInit();
            roomPushReceiver0xfd = null;
        }

        if (adminListenerList != null) {
            adminListenerList.clear();
            // Set to null rather than only cleared, so a later addAdminStatusListener starts a new
            // list.
            adminListenerList = null;
        }
    }
}
