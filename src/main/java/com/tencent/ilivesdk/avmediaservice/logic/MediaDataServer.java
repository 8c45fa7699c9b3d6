/*
 * Static helpers that serialize protobuf-nano requests, send them on the adapter's channel under a
 * command and subcommand number, parse the reply in the channel callback and route it to a success
 * or failure callback. Three methods use relay command 0x7318 and attach an AuthMsgInfo built from
 * the login info; requestCmd additionally wraps its body in AppCmdReqBody and unwraps
 * AppCmdRspBody. A failure code is the channel error code, the server's result field, or -1 when a
 * reply cannot be parsed. Only requestStartOrCloseLiveForOpenSdk checks its callback for null, and
 * no method checks the adapter.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.content.Context;
import android.os.Build;

import com.google.protobuf.nano.MessageNano;
import com.tencent.config.AVConfig;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.HexUtil;
import com.tencent.ilivesdk.avmediaservice.nano.AppCmdReqBody;
import com.tencent.ilivesdk.avmediaservice.nano.AppCmdRspBody;
import com.tencent.ilivesdk.avmediaservice.nano.AuthMsgInfo;
import com.tencent.ilivesdk.avmediaservice.nano.GetIMSigReq;
import com.tencent.ilivesdk.avmediaservice.nano.GetIMSigRsp;
import com.tencent.ilivesdk.avmediaservice.nano.RelayCmdReq;
import com.tencent.ilivesdk.avmediaservice.nano.RelayCmdRsp;
import com.tencent.ilivesdk.avmediaservice.nano.SdkData;
import com.tencent.ilivesdk.avmediaservice.nano.TinyId2UserIdReq;
import com.tencent.ilivesdk.avmediaservice.nano.TinyId2UserIdRsp;
import com.tencent.ilivesdk.avmediaservice.nano.UserId2TinyIdReq;
import com.tencent.ilivesdk.avmediaservice.nano.UserId2TinyIdRsp;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusReq;
import com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusRsp;
import com.tencent.protobuf.mediaLogic4opensdk.nano.Extinfo;
import com.tencent.protobuf.mediaLogic4opensdk.nano.Resolution;

public class MediaDataServer {

    /**
     * Log tag shared by the methods here, except the relay methods, which log under
     * "MediaChannelManager".
     */
    private static final String TAG = "MediaDataServerForOpensdk";

    /**
     * Values passed as subCmd to requestStartOrCloseLiveForOpenSdk; only START drives the
     * callback.
     */
    public static final int SUBCMD_0X5001_START = 19;
    public static final int SUBCMD_0X5001_STOP = 20;
    /**
     * Message used when the server returns a nonzero result, which carries no text.
     */
    private static final String DEFAULT_ERR_MSG = "";

    /**
     * onFail receives the channel error code, the server's err field, or -1 for an unparseable
     * reply.
     */
    public interface RequestSigCallback {

        void onSuccess(String userSig);

        void onFail(int errCode);
    }

    /**
     * Used only by requestStartOrCloseLiveForOpenSdk, and only for start requests.
     */
    public interface RequestCallback {
        void onSuccess();

        void onFail(int errCode, String msg);
    }

    /**
     * onSuccess is only called when the result is 0, so result is always 0 there.
     */
    public interface RequestMediaChannelCallback {
        void onSuccess(int result, byte[] response);
        void onFail(int errCode);
    }


    /**
     * Asks for the user signature with the logged-in uid. If reading the app id throws, the error
     * is logged and the request is still sent with the field at its default.
     */
    public static void requestSig(final AVMediaServiceAdapter adapter, final RequestSigCallback callback) {
        GetIMSigReq req = new GetIMSigReq();
        req.uid = adapter.getAccount().getLoginInfo().uid;
        try {
            req.appid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        // refer is always sent as 0.
        req.refer = 0;
        byte[] reqBytes = MessageNano.toByteArray(req);

        adapter.getChannel().send(0x4001, 1, reqBytes, new ChannelCallback() {

            @Override
            public void onError(boolean isTimeout, int errCode, String msg) {
                adapter.getLogger().i(TAG, "get userSig onError:isTimeout" + isTimeout + ";code=" + errCode + ";msg=" + msg);
                callback.onFail(errCode);
            }

            @Override
            public void onRecv(byte[] rspBuffer) {
                adapter.getLogger().i(TAG, "get userSig onRecv, get sig cost ");
                try {
                    GetIMSigRsp rsp = GetIMSigRsp.parseFrom(rspBuffer);
                    int errCode = rsp.err;
                    adapter.getLogger().i(TAG, "get userSig success, get sig cost errCode=" + errCode);
                    if (errCode == 0) {
                        // The signature bytes are decoded with the platform default charset, as
                        // new String(byte[]) does.
                        String userSig = new String(rsp.sig);
                        adapter.getLogger().i(TAG, "get userSig success, get sig cost");
                        callback.onSuccess(userSig);
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }
        });
    }

    /**
     * Wraps the caller's request bytes in a RelayCmdReq with the given tinyid and command name,
     * then passes the raw response bytes from the relay reply to the callback.
     */
    public static void requestMediaChannel(final AVMediaServiceAdapter adapter, long tinyid, final String cmd, byte[] request, final RequestMediaChannelCallback callback) {
        adapter.getLogger().i("MediaChannelManager", "request cmd: " + cmd + " appid:" + adapter.getAppInfo().getOpenSdkAppid());
        RelayCmdReq req = new RelayCmdReq();
        req.tinyid = tinyid;
        req.cmdName = cmd;
        req.request = request;

        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        // Authentication comes from the login's a2 and tinyid; the same type value 0x23 is set in
        // every method that attaches auth info.
        AuthMsgInfo authInfo = new AuthMsgInfo();
        authInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authInfo.authType = 0x23;
        req.authInfo = authInfo;
        byte[] reqBytes = MessageNano.toByteArray(req);
        adapter.getChannel().send(0x7318, 1, reqBytes, new ChannelCallback() {
            @Override
            public void onRecv(byte[] answerData) {
                try {
                    RelayCmdRsp rsp = RelayCmdRsp.parseFrom(answerData);
                    int result = rsp.result;
                    adapter.getLogger().i("MediaChannelManager", "requestMediaChannel , cmd=" + cmd + " errCode=" + result);
                    // A nonzero result goes to onFail and any response body is dropped.
                    if (result == 0) {
                        byte[] rspBody = rsp.response;
                        callback.onSuccess(result, rspBody);
                    } else {
                        callback.onFail(result);
                    }

                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                adapter.getLogger().i("MediaChannelManager", "requestMediaChannel onError:isTimeout" + isTimeout + ";code=" + errCode + ";msg=" + errMsg);

                callback.onFail(errCode);
            }
        });

    }

    /**
     * Double-wraps the body: it goes into an AppCmdReqBody with SdkData (app id and a2 as token),
     * and those serialized bytes become the request field of the RelayCmdReq sent on 0x7318.
     */
    public static void requestCmd(final AVMediaServiceAdapter adapter, long tinyid, final String cmd, byte[] body, final RequestMediaChannelCallback callback) {
        AppCmdReqBody appCmdReqBody = new AppCmdReqBody();
        appCmdReqBody.reqbody = body;

        appCmdReqBody.msgSdkData = new SdkData();
        appCmdReqBody.msgSdkData.sdkAppId = adapter.getAppInfo().getOpenSdkAppid();
        // The same a2 is sent twice, once as the SDK token inside the body and once as the relay
        // auth key below.
        appCmdReqBody.msgSdkData.sdkAppToken = adapter.getAccount().getLoginInfo().a2;
        byte[] appCmdReqBodyBytes = MessageNano.toByteArray(appCmdReqBody);

        RelayCmdReq req = new RelayCmdReq();
        req.tinyid = tinyid;
        req.cmdName = cmd;
        req.request = appCmdReqBodyBytes;

        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        AuthMsgInfo authInfo = new AuthMsgInfo();
        authInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authInfo.authType = 0x23;
        req.authInfo = authInfo;
        byte[] reqBytes = MessageNano.toByteArray(req);
        adapter.getChannel().send(0x7318, 1, reqBytes, new ChannelCallback() {

            @Override
            public void onRecv(byte[] answerData) {
                try {
                    RelayCmdRsp rsp = RelayCmdRsp.parseFrom(answerData);
                    int result = rsp.result;
                    adapter.getLogger().i("MediaChannelManager", "requestCmd , cmd=" + cmd + " errCode=" + result);
                    // The inner body is parsed before result is checked, so if the inner body
                    // cannot be parsed the callback gets -1 whatever the result is.
                    AppCmdRspBody appCmdRsp = AppCmdRspBody.parseFrom(rsp.response);


                    if (result == 0) {
                        byte[] rspBody = appCmdRsp.rspbody;
                        callback.onSuccess(result, rspBody);
                    } else {
                        callback.onFail(result);
                    }

                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                adapter.getLogger().i("MediaChannelManager", "requestCmd onError:isTimeout" + isTimeout + ";code=" + errCode + ";msg=" + errMsg);

                callback.onFail(errCode);
            }
        });
    }

    /**
     * Sends a ChangeAnchorStatusReq on command 0x5001 with subCmd choosing start or stop. Only a
     * start request reports back through callback; for a stop, both errors and results are only
     * logged.
     */
    public static void requestStartOrCloseLiveForOpenSdk(Context context, final AVMediaServiceAdapter adapter, final int subCmd,
                                                         AVMediaRequestInfo requestInfo, boolean isLandscape, final RequestCallback callback) {
        adapter.getLogger().i(TAG, "requestStartOrCloseLiveForOpenSdk,subCmd:" + subCmd + ";mProgramId=" + requestInfo.mProgramId + ";roomid=" + requestInfo.roomId);
        ChangeAnchorStatusReq start0x5001ReqBody = new ChangeAnchorStatusReq();
        // The room id is cast to int, which keeps only its low 32 bits.
        start0x5001ReqBody.roomid = (int) requestInfo.roomId;
        start0x5001ReqBody.clientType = adapter.getAppInfo().getClientType();
        // liveType 4 and sdkType 1 are fixed for every request.
        start0x5001ReqBody.liveType = 4;
        // The room signature is sent as a hex string only when present and non-empty; otherwise
        // usersig keeps its default.
        if (requestInfo.roomSig != null && requestInfo.roomSig.length > 0) {
            start0x5001ReqBody.usersig = HexUtil.bytesToHexString(requestInfo.roomSig);
        }
        start0x5001ReqBody.sdkType = 1;
        Extinfo userExtinfo = new Extinfo();

        userExtinfo.phoneType = Build.MODEL;
        userExtinfo.clientVersion = AppInfoUtil.getVersionName(context);
        Resolution resolution = new Resolution();


        // Long and short sides of the reported resolution default to 960 by 540. The anchor-role
        // config, compared case-insensitively, selects 640x368, 960x540 or 1280x720, and any other
        // value keeps the default.
        int normalDefault = 540;
        int defaultW = 960;


        if ("anchor".equalsIgnoreCase(AVConfig.getAnchorRolesValue())) {
            defaultW = 640;
            normalDefault = 368;
        } else if ("anchor|960".equalsIgnoreCase(AVConfig.getAnchorRolesValue())) {
            defaultW = 960;
            normalDefault = 540;

        } else if ("anchor|1280".equalsIgnoreCase(AVConfig.getAnchorRolesValue())) {
            defaultW = 1280;
            normalDefault = 720;
        }

        // The long side is the width in landscape and the height in portrait; for example
        // "anchor|1280" gives 1280 wide by 720 high in landscape and 720 by 1280 in portrait.
        if (isLandscape) {

            resolution.height = normalDefault;
            resolution.width = defaultW;
        } else {
            resolution.width = normalDefault;
            resolution.height = defaultW;
        }

        userExtinfo.resolution = resolution;

        adapter.getLogger().v(TAG, "adapter.getContentType() = " + adapter.getContentType());
        // The adapter's content type is sent twice, as extinfo.contentType and as roomGameType.
        userExtinfo.contentType = adapter.getContentType();
        start0x5001ReqBody.extinfo = userExtinfo;
        start0x5001ReqBody.avType = requestInfo.mLiveType;
        start0x5001ReqBody.sceneId = requestInfo.mProgramId;
        start0x5001ReqBody.roomGameType = adapter.getContentType();

        byte[] reqBytes = MessageNano.toByteArray(start0x5001ReqBody);
        adapter.getChannel().send(0x5001, subCmd, reqBytes, new ChannelCallback() {
            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                adapter.getLogger().e(TAG, "requestStartOrCloseLiveForOpenSdk|onError| errCode=" + errCode + ", msg=" + errMsg + ",subCmd=" + subCmd);

                // An error on a stop request reaches no callback.
                if (subCmd == SUBCMD_0X5001_START) {
                    if (callback != null) {
                        callback.onFail(errCode, errMsg);
                    }
                }


            }

            @Override
            public void onRecv(byte[] bytes) {
                try {
                    ChangeAnchorStatusRsp changeAnchorStatusRsp = ChangeAnchorStatusRsp.parseFrom(bytes);
                    int ret = changeAnchorStatusRsp.result;
                    adapter.getLogger().v(TAG, "0x5001, " + subCmd + ", result " + ret);

                    if (subCmd == SUBCMD_0X5001_START) {
                        // A start succeeds only on result 0; any other result goes to onFail with
                        // that code and an empty message.
                        if (ret == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(ret, DEFAULT_ERR_MSG);
                            }
                        }
                    }
                    adapter.getLogger().i(TAG, "requestStartOrCloseLiveForOpenSdk|onRecv|  ret=" + ret + ",subCmd=" + subCmd);
                } catch (Exception e) {
                    // A response that cannot be parsed is logged and, for a start request,
                    // reported as -1.
                    adapter.getLogger().e(TAG, "0x5001, " + subCmd + " " + e.getMessage());
                    // Parse failures on stop requests are only logged.
                    if (subCmd == SUBCMD_0X5001_START && callback != null) {
                        callback.onFail(-1, DEFAULT_ERR_MSG);
                    }

                }
            }
        });
    }

    /**
     * Shared by both id conversions; both arrays come straight from the reply.
     */
    public interface RequestTinyId2UserIdCallback {
        void onSuccess(long[] userids, long[] tinyids);

        void onFail(int errCode);
    }

    /**
     * Converts user ids to tiny ids through subcommand 5 of 0x7318, with auth info attached.
     */
    public static void requestUserId2TinyId(final AVMediaServiceAdapter adapter, long[] userids, final RequestTinyId2UserIdCallback callback) {

        UserId2TinyIdReq req = new UserId2TinyIdReq();

        req.targetUid = userids;

        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        AuthMsgInfo authInfo = new AuthMsgInfo();
        authInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authInfo.authType = 0x23;
        req.authInfo = authInfo;

        byte[] reqBytes = MessageNano.toByteArray(req);

        adapter.getChannel().send(0x7318, 5, reqBytes, new ChannelCallback() {

            @Override
            public void onError(boolean isTimeout, int errCode, String msg) {
                adapter.getLogger().i(TAG, "requestUserId2TinyId onError:isTimeout" + isTimeout + ";code=" + errCode + ";msg=" + msg);
                callback.onFail(errCode);
            }

            @Override
            public void onRecv(byte[] rspBuffer) {

                // Parsing sits in its own try, so an exception thrown by a callback is not turned
                // into onFail(-1).
                UserId2TinyIdRsp rsp;
                try {
                    rsp = UserId2TinyIdRsp.parseFrom(rspBuffer);
                } catch (Exception e) {
                    callback.onFail(-1);
                    return;
                }
                int errCode = rsp.result;
                adapter.getLogger().i(TAG, "requestUserId2TinyId success,  errCode=" + errCode);
                if (errCode == 0) {
                    callback.onSuccess(rsp.userid,rsp.tinyid);
                } else {
                    callback.onFail(errCode);
                }
            }
        });
    }

    /**
     * Converts tiny ids to user ids through subcommand 6 of 0x7318; unlike subcommand 5, no auth
     * info is attached.
     */
    public static void requestTinyId2UserId(final AVMediaServiceAdapter adapter, long[] tinyids, final RequestTinyId2UserIdCallback callback) {

        TinyId2UserIdReq req = new TinyId2UserIdReq();

        req.targetTinyid = tinyids;

        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        byte[] reqBytes = MessageNano.toByteArray(req);

        adapter.getChannel().send(0x7318, 6, reqBytes, new ChannelCallback() {

            @Override
            public void onError(boolean isTimeout, int errCode, String msg) {
                adapter.getLogger().i(TAG, "requestUserId2TinyId onError:isTimeout" + isTimeout + ";code=" + errCode + ";msg=" + msg);
                callback.onFail(errCode);
            }

            @Override
            public void onRecv(byte[] rspBuffer) {

                TinyId2UserIdRsp rsp;
                try {
                    rsp = TinyId2UserIdRsp.parseFrom(rspBuffer);
                } catch (Exception e) {
                    callback.onFail(-1);
                    return;
                }
                int errCode = rsp.result;
                adapter.getLogger().i(TAG, "requestTinyId2UserId success,  errCode=" + errCode);
                // A result of 0 passes both id arrays to onSuccess; any other value goes to
                // onFail.
                if (errCode == 0) {
                    callback.onSuccess(rsp.userid,rsp.tinyid);
                } else {
                    callback.onFail(errCode);
                }
            }
        });
    }
}
