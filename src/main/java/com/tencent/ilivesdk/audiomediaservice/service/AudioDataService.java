/*
 * Builds protobuf requests, sends them over the adapter's channel and turns each reply into a
 * callback. requestCmd wraps the payload in an app-level body carrying the app id and login token
 * before relaying it, requestMediaChannel relays the payload as is, requestSig asks for a
 * signature by uid, and requestUserId2TinyId converts a uid list. Every method reports success
 * only when the reply's result code is 0; a nonzero code is passed to onFail, a decoding exception
 * becomes onFail(-1), and channel errors or timeouts pass the channel's own code.
 */
package com.tencent.ilivesdk.audiomediaservice.service;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.audiomediaservice.interfaces.IAudioMediaServiceAdapter;
import com.tencent.ilivesdk.audiomediaservice.pb.ILiveChanneSvr;
import com.tencent.ilivesdk.audiomediaservice.pb.ILiveChannel;
import com.tencent.mobileqq.pb.ByteStringMicro;

import java.util.ArrayList;

/**
 * 通过cmd向服务后台请求相关数据
 */
public class AudioDataService {

    private static final String TAG = "AudioDataService";

    /**
     * The payload is wrapped twice, first into AppCmdReqBody with the sdk app id and a2 token,
     * then those bytes into RelayCmdReq.request; the reply is unwrapped in the reverse order so
     * the callback gets the inner rspbody.
     */
    public static void requestCmd(final IAudioMediaServiceAdapter adapter, long tinyId, final String cmd, byte[] data,
                                  final RequestMediaChannelCallback callback) {
        ILiveChannel.AppCmdReqBody body = new ILiveChannel.AppCmdReqBody();
        body.reqbody.set(ByteStringMicro.copyFrom(data));
        body.msg_sdk_data = new ILiveChannel.SdkData();
        body.msg_sdk_data.sdk_app_id.set(adapter.getAppInfo().getOpenSdkAppid());
        body.msg_sdk_data.sdk_app_token.set(ByteStringMicro.copyFrom(adapter.getAccount().getLoginInfo().a2));
        byte[] b = body.toByteArray();
        ILiveChannel.RelayCmdReq req = new ILiveChannel.RelayCmdReq();
        req.tinyid.set(tinyId);
        req.cmd_name.set(cmd);
        req.request.set(ByteStringMicro.copyFrom(b));
        // If reading the app id throws, the failure is only logged and the request is still sent
        // without sdkappid.
        try {
            req.sdkappid.set(adapter.getAppInfo().getOpenSdkAppid());
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        // Same auth block as requestMediaChannel and requestUserId2TinyId: a2 as key, the
        // logged-in account's tinyid and type 35.
        ILiveChannel.AuthMsgInfo authMsgInfo = new ILiveChannel.AuthMsgInfo();
        authMsgInfo.auth_key.set(ByteStringMicro.copyFrom(adapter.getAccount().getLoginInfo().a2));
        authMsgInfo.auth_tinyid.set(adapter.getAccount().getLoginInfo().tinyid);
        authMsgInfo.auth_type.set(35);
        req.auth_info.set(authMsgInfo);
        byte[] dt = req.toByteArray();
        // The same first two send arguments are used by requestMediaChannel; requestUserId2TinyId
        // uses the same first value with 5.
        adapter.getChannel().send(29464, 1, dt, new ChannelCallback() {

            @Override
            public void onRecv(byte[] data) {
                try {
                    ILiveChannel.RelayCmdRsp rsp = new ILiveChannel.RelayCmdRsp();
                    // mergeFrom throws on malformed bytes, which lands in the catch and yields
                    // onFail(-1).
                    rsp.mergeFrom(data);
                    int errCode = rsp.result.get();
                    adapter.getLogger().i(TAG, "requestCmd , cmd=" + cmd + " errCode=" + errCode);

                    ILiveChannel.AppCmdRspBody body = new ILiveChannel.AppCmdRspBody();
                    body.mergeFrom(rsp.response.get().toByteArray());
                    // The inner error code is only logged; success depends on the outer result
                    // alone, so result 0 with a nonzero inner code still reaches onSuccess.
                    adapter.getLogger().i(TAG,"requestCmd , cmd="+cmd+" internal errCode="+body.msg_cmd_error_code.code.get()
                            +" msg:"+body.msg_cmd_error_code.err_msg.get());

                    if (errCode == 0) {
                        // The errCode passed to onSuccess is therefore always 0.
                        callback.onSuccess(errCode, body.rspbody.get().toByteArray());
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    // Covers any exception in the try block, including one thrown from the
                    // callback itself.
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errorCode, String msg) {
                adapter.getLogger().i(TAG, "requestCmd onError:isTimeout" + isTimeout + ";code=" + errorCode + ";msg=" + msg);
                // isTimeout is only logged; the callback cannot tell a timeout from other channel
                // errors.
                callback.onFail(errorCode);
            }
        });
    }

    //请求后台
    public static void requestMediaChannel(final IAudioMediaServiceAdapter adapter, long tinyId, final String cmd, byte[] data,
                                           final RequestMediaChannelCallback callback) {

        // Unlike requestCmd, data goes straight into RelayCmdReq without the AppCmdReqBody
        // wrapper, and the success callback gets the raw response bytes undecoded.
        adapter.getLogger().i(TAG, "request cmd: " + cmd + " appid:" + adapter.getAppInfo().getOpenSdkAppid());

        ILiveChannel.AuthMsgInfo authMsgInfo = new ILiveChannel.AuthMsgInfo();
        authMsgInfo.auth_key.set(ByteStringMicro.copyFrom(adapter.getAccount().getLoginInfo().a2));
        authMsgInfo.auth_tinyid.set(adapter.getAccount().getLoginInfo().tinyid);
        authMsgInfo.auth_type.set(35);

        ILiveChannel.RelayCmdReq req = new ILiveChannel.RelayCmdReq();
        req.tinyid.set(tinyId);
        req.cmd_name.set(cmd);
        req.request.set(ByteStringMicro.copyFrom(data));
        req.auth_info.set(authMsgInfo);
        try {
            req.sdkappid.set(adapter.getAppInfo().getOpenSdkAppid());
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        byte[] dt = req.toByteArray();

        adapter.getChannel().send(29464, 1, dt, new ChannelCallback() {

            @Override
            public void onRecv(byte[] data) {
                try {
                    ILiveChannel.RelayCmdRsp rsp = new ILiveChannel.RelayCmdRsp();
                    rsp.mergeFrom(data);
                    int errCode = rsp.result.get();
                    adapter.getLogger().i(TAG, "requestMediaChannel , cmd=" + cmd + " errCode=" + errCode);
                    if (errCode == 0) {
                        callback.onSuccess(errCode, rsp.response.get().toByteArray());
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errorCode, String msg) {
                adapter.getLogger().i(TAG, "requestMediaChannel onError:isTimeout" + isTimeout + ";code=" + errorCode + ";msg=" + msg);
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * Sends a GetIMSigReq with the account uid, app id and refer 0, with no auth block, and hands
     * back the sig bytes when the reply's err field is 0.
     */
    public static void requestSig(final IAudioMediaServiceAdapter adapter,final RequestSigCallback callback) {
        ILiveChanneSvr.GetIMSigReq req = new ILiveChanneSvr.GetIMSigReq();
        req.uid.set(adapter.getAccount().getLoginInfo().uid);
        try {
            req.appid.set(adapter.getAppInfo().getOpenSdkAppid());
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        req.refer.set(0);
        byte[] data = req.toByteArray();
        adapter.getChannel().send(16385, 1, data, new ChannelCallback() {

            @Override
            public void onRecv(byte[] data) {
                adapter.getLogger().i(TAG, "get userSig onRecv, get sig cost ");
                try {
                    ILiveChanneSvr.GetIMSigRsp rsp = new ILiveChanneSvr.GetIMSigRsp();
                    rsp.mergeFrom(data);
                    int errCode = rsp.err.get();
                    adapter.getLogger().i(TAG, "get userSig success, get sig cost errCode=" + errCode);
                    if (errCode == 0) {
                        callback.onSuccess(rsp.sig.get().toByteArray());
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errorCode, String msg) {
                adapter.getLogger().i(TAG, "get userSig onError:isTimeout" + isTimeout + ";code=" + errorCode + ";msg=" + msg);
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * Sends the uid list with the common auth block and, when result is 0, passes the reply's
     * userid and tinyid lists to the callback as decoded.
     */
    public static void requestUserId2TinyId(final IAudioMediaServiceAdapter adapter,ArrayList<Long> uidLongList,
                                            final RequestTinyId2UserIdCallback callback) {

        ILiveChannel.UserId2TinyIdReq req = new ILiveChannel.UserId2TinyIdReq();
        req.target_uid.set(uidLongList);
        try {
            req.sdkappid.set(adapter.getAppInfo().getOpenSdkAppid());
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        ILiveChannel.AuthMsgInfo authMsgInfo = new ILiveChannel.AuthMsgInfo();
        authMsgInfo.auth_key.set(ByteStringMicro.copyFrom(adapter.getAccount().getLoginInfo().a2));
        authMsgInfo.auth_tinyid.set(adapter.getAccount().getLoginInfo().tinyid);
        authMsgInfo.auth_type.set(35);
        req.auth_info.set(authMsgInfo);
        byte[] data = req.toByteArray();

        adapter.getChannel().send(29464, 5, data, new ChannelCallback() {

            @Override
            public void onRecv(byte[] b) {
                try {
                    ILiveChannel.UserId2TinyIdRsp rsp = new ILiveChannel.UserId2TinyIdRsp();
                    rsp.mergeFrom(b);
                    int errCode = rsp.result.get();
                    adapter.getLogger().i(TAG, "requestUserId2TinyId success,  errCode=" + errCode);
                    if (errCode == 0) {
                        callback.onSuccess(rsp.userid.get(), rsp.tinyid.get());
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    // Only this method logs the exception before reporting -1.
                    adapter.getLogger().i(TAG, "requestUserId2TinyId excepton ", e);
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errorCode, String msg) {
                adapter.getLogger().i(TAG, "requestUserId2TinyId onError:isTimeout" + isTimeout + ";code=" + errorCode + ";msg=" + msg);
                callback.onFail(errorCode);
            }
        });
    }
}
