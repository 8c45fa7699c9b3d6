/*
 * Requests a room sig over the adapter's channel and turns the reply into a RoomSigInfo passed to
 * an ISigCallback. getRoomSigInfo builds and sends a GetSigReq protobuf. Channel failures map to
 * TIMEOUT or ERROR, while received bytes go to getSigRsp, which parses them and checks the return
 * code through isRetCodeValid. Results arrive asynchronously through the channel callback, not as
 * a return value.
 */
package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

import android.util.Log;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBUInt32Field;

public class RoomSigMgr {

    private static final String TAG = "RoomSigMgr";

    public static void getRoomSigInfo(AVMediaServiceAdapter adapter, long roomId, int trans_identify, byte[] ext, final ISigCallback<RoomSigInfo> callback) {
        Log.e(TAG, "getRoomSigInfo into--------callback = " + callback);
        // With no callback there is nowhere to deliver a result, so no request is sent at all.
        if (callback == null) {
            return;
        }
        //1.build request data
        pbenterroom.GetSigReq getSigReq = new pbenterroom.GetSigReq();
        getSigReq.roomid.set((int) roomId);
        getSigReq.type.set(trans_identify);
        // ext is optional; a null array leaves the field unset rather than sending empty bytes.
        if (ext != null) {
            getSigReq.ext.set(ByteStringMicro.copyFrom(ext));
        }
        //2.send request data
        adapter.getChannel().send(16423, 7, getSigReq.toByteArray(), new ChannelCallback() {
            @Override
            public void onError(boolean isTimeout, int error, String msg) {
                // A timeout gives TIMEOUT with "timeout"; any other failure gives ERROR with both
                // values in the message, e.g. error 3 and msg "x" become "code:3,msg:x".
                if (isTimeout) {
                    Log.i(TAG, "getGameSig: onTimeout");
                    callback.onEvent(ISigCallback.TIMEOUT, "timeout", null);
                } else {
                    Log.e(TAG, "onError: code is " + error + ", msg is " + msg);
                    callback.onEvent(ISigCallback.ERROR, "code:" + error + ",msg:" + msg, null);
                }
            }

            @Override
            public void onRecv(byte[] bytes) {

                getSigRsp(bytes, callback);
            }
        });
    }

    private static void getSigRsp(byte[] bytes, final ISigCallback<RoomSigInfo> callback) {
        Log.e(TAG, "getSigRsp into--------");
        pbenterroom.GetSigRsp rsp = new pbenterroom.GetSigRsp();
        try {
            // Malformed bytes make mergeFrom throw InvalidProtocolBufferMicroException, which is
            // caught below and reported as ERROR with "exception".
            rsp.mergeFrom(bytes);
            // A ret of 0 yields SUCCESS with the sig bytes and the timeout field as sig_period. A
            // ret of, say, 5 is passed through as onEvent(5, err, null), so callers see raw server
            // codes too.
            if (isRetCodeValid(rsp.ret)) {
                RoomSigInfo info = new RoomSigInfo();
                info.room_sig = rsp.sig.get().toByteArray();
                info.sig_period = rsp.timeout.get();
                Log.e(TAG, "getSigRsp: success, mTimeout is " + info.sig_period);
                if (callback != null) {
                    callback.onEvent(ISigCallback.SUCCESS, "success", info);
                }
            } else {
                Log.e(TAG, "getSigRsp: fail");
                if (callback != null) {
                    callback.onEvent(rsp.ret.get(), rsp.err.get(), null);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onEvent(ISigCallback.ERROR, "exception", null);
            }
        }
    }

    /**
     * A null field counts as invalid. The signed and unsigned overloads both delegate to
     * validRetCode, so both use the same rule.
     */
    public static boolean isRetCodeValid(PBInt32Field retcode) {
        if (retcode == null) {
            return false;
        }
        return validRetCode(retcode.get());
    }

    private static boolean validRetCode(int retcode) {
        Log.e(TAG, "isRetCodeValid: retcode:" + retcode);
        // Only zero is accepted; every other value, negative or positive, is a failure.
        if (retcode == 0) {
            return true;
        }
        return false;
    }

    public static boolean isRetCodeValid(PBUInt32Field retcode) {
        if (retcode == null) {
            return false;
        }
        return validRetCode(retcode.get());
    }
}
