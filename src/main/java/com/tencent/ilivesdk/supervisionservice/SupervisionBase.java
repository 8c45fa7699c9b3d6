/*
 * Base for supervision features: holds the service adapter and a log tag, and supplies shared
 * helpers. These cover checking that ids are positive, reporting failures to a CallbackBase,
 * tagged info and error logging, and fetching ban-chat or kick-out reason menus from the admin
 * service. Every reply and error path of the reason fetch ends by passing a list to
 * setAdminReasonList, using four built-in defaults when the reply is unusable or the request
 * fails.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.supervisionservice_interface.CallbackBase;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminMenu;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminMenuListReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminMenuListRsp;

import java.util.ArrayList;
import java.util.List;

public class SupervisionBase {
    private String logTag;
    /**
     * Flag values sent as the request source in queryAdminReason and passed on to
     * setAdminReasonList.
     */
    public static final int REASON_FLAG_BANCHAT = 1;
    public static final int REASON_FLAG_KICKOUT = 2;

    /**
     * Subclasses reach the channel, logger and push receivers through this field; the logging
     * helpers check it for null before use.
     */
    public SupervisionServiceAdapter adapter;

    public SupervisionBase(SupervisionServiceAdapter adapter, String logTag) {
        this.adapter = adapter;
        this.logTag = logTag;
    }

    /**
     * Logs the scene and failure details at error level, then passes the timeout flag, code and
     * message to the callback; with a null callback only the log line is written.
     */
    public void fireOnFailCallback(String scene, boolean isTimeout, int errorCode, String extraMsg,
                                   CallbackBase callback) {
        logE(scene + " | isTimeout=" + isTimeout + ", code=" + errorCode + ", msg=" + extraMsg);
        if (callback != null) {
            callback.onFail(isTimeout, errorCode, extraMsg);
        }
    }

    /**
     * A null callback never blocks the request: it logs and returns false even for bad ids, for
     * example roomId 0. Otherwise it returns the result of the id check.
     */
    public boolean isParamsInvalid(String scene, CallbackBase callback, long... params){
        boolean isInvalid = isParamsInvalid(scene, params);
        //回调为空时只打日志，不拦截请求
        if (callback == null) {
            logE(scene + "callback is null");
            return false;
        } else {
            return isInvalid;
        }
    }

    /**
     * 判断参数是否非法
     *
     * @param scene  场景
     * @param params 参数列表
     * @return true：非法，false：合法
     */
    public boolean isParamsInvalid(String scene, long... params) {
        boolean isInvalid = false;
        String msg = scene;
        // Every id must be positive, and one zero or negative value marks the whole set invalid;
        // for example (5, 0, 7) gives true. The loop keeps going after a bad value so the log
        // lists every id.
        for (long param : params) {
            if (param <= 0) {
                isInvalid = true;
            }
            msg += ", " + param;
        }
        // Written at error level even when all ids are valid.
        logE(msg);
        return isInvalid;
    }

    /**
     * 打印错误日志
     */
    public void logE(String logMsg, Object... args) {
        // The message is dropped when no adapter is set, since the logger comes from the adapter.
        if (adapter != null) {
            adapter.getLogger().e(logTag, logMsg, args);
        }
    }


    /**
     * 打印日志
     *
     * @param args   打印日志参数
     */
    public void logI(String logMsg, Object... args) {
        if (adapter != null) {
            adapter.getLogger().i(logTag, logMsg, args);
        }
    }

    /**
     * 存储封禁和踢人列表用
     */
    public void setAdminReasonList(int flag, List<AdminReason> reasonList) {

    }

    /**
     * 拉取禁言或踢人原因列表
     */
    public void queryAdminReason(final int flag) {
        AdminMenuListReq req = new AdminMenuListReq();
        // The flag picks the menu: REASON_FLAG_BANCHAT or REASON_FLAG_KICKOUT.
        req.source = flag;
        adapter.getChannel().sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-AdminMenuList", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bizRspData) {
                try {
                    AdminMenuListRsp rsp = AdminMenuListRsp.parseFrom(bizRspData);
                    if (rsp.ret == 0) {
                        // A successful reply with no entries falls back to the defaults instead of
                        // passing an empty list.
                        if (rsp.menuList == null || rsp.menuList.length == 0) {
                            logE("queryAdminReason-> rsp.menuList is null");
                            fillDefaultReasonList(flag);
                            return;
                        }
                        List<AdminReason> reasonList = new ArrayList<>();
                        // Null menu entries are skipped; if every entry is null, an empty list is
                        // passed, since the fallback checks only the array length.
                        for (AdminMenu menu : rsp.menuList) {
                            if (menu != null) {
                                reasonList.add(new AdminReason(menu.menuId, menu.menuMsg));
                            }
                        }
                        setAdminReasonList(flag, reasonList);

                    } else {
                        // A nonzero ret falls back to the defaults, as do a parse failure and a
                        // transport error below.
                        fillDefaultReasonList(flag);
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    logE("queryAdminReason-> onRecv-> parse exception", false, -1, e.toString());
                    fillDefaultReasonList(flag);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errorCode, String extraMsg) {
                logE("queryAdminReason-> isTimeout=" + isTimeout + ", code=" + errorCode+ ", msg=" + extraMsg);
                fillDefaultReasonList(flag);
            }
        });
    }

    /**
     * 设置默认的禁言或踢人原因列表
     */
    private void fillDefaultReasonList(int flag) {
        // Four fixed reasons with ids 1 to 4, used for both flags.
        List<AdminReason> reasonList = new ArrayList<>();
        reasonList.add(new AdminReason(1, "扰乱秩序"));
        reasonList.add(new AdminReason(2, "诋毁主播"));
        reasonList.add(new AdminReason(3, "发广告"));
        reasonList.add(new AdminReason(4, "其它原因"));
        setAdminReasonList(flag, reasonList);
    }
}
