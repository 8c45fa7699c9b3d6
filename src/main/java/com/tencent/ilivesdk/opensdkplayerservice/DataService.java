/*
 * Asks the server, over the adapter's channel, to map the given user ids to tiny ids, and reports
 * the outcome to a callback. The request is a protobuf-nano message that carries the logged-in
 * account's a2 key and tinyid as auth data.
 */
package com.tencent.ilivesdk.opensdkplayerservice;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceAdapter;
import com.tencent.ilivesdk.opensdkplayerservice.nano.AuthMsgInfo;
import com.tencent.ilivesdk.opensdkplayerservice.nano.UserId2TinyIdReq;
import com.tencent.ilivesdk.opensdkplayerservice.nano.UserId2TinyIdRsp;

public class DataService {

    private static final String TAG = "OpenSdkPlayerService";

    /**
     * The callback gets either onSuccess with the response's userid and tinyid arrays, or onFail
     * with a code. Each call ends in exactly one of the two.
     */
    public static void requestUserId2TinyId(final AVPlayerServiceAdapter adapter, long[] targetUid, final RequestTinyId2UserIdCallback callback) {
        UserId2TinyIdReq req = new UserId2TinyIdReq();
        req.targetUid = targetUid;
        // If the app id lookup throws, the error is logged and the request is still sent, with
        // sdkappid left at its default value.
        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        AuthMsgInfo authMsgInfo = new AuthMsgInfo();
        authMsgInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authMsgInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authMsgInfo.authType = 35;
        req.authInfo = authMsgInfo;
        byte[] reqBuffer = MessageNano.toByteArray(req);
        // A transport error or timeout reaches onFail with the channel's own code. The isTimeout
        // flag is only logged.
        adapter.getChannel().send(29464, 5, reqBuffer, new ChannelCallback() {
            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                adapter.getLogger().i(TAG, "requestUserId2TinyId onError:isTimeout" + isTimeout + ";code=" + code + ";msg=" + msg);
                callback.onFail(code);
            }

            @Override
            public void onRecv(byte[] data) {
                UserId2TinyIdRsp rsp;
                try {
                    // An unparseable response is reported as onFail(-1), which callers cannot tell
                    // apart from a server result of -1.
                    rsp = UserId2TinyIdRsp.parseFrom(data);
                } catch (Exception e) {
                    callback.onFail(-1);
                    return;
                }
                int result = rsp.result;
                adapter.getLogger().i(TAG, "requestUserId2TinyId success,  errCode=" + result);
                // Only a result of 0 counts as success. Any other result is passed through
                // unchanged as the failure code.
                if (result == 0) {
                    callback.onSuccess(rsp.userid, rsp.tinyid);
                } else {
                    callback.onFail(result);
                }
            }
        });
    }
}
