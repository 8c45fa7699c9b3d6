/*
 * Sends requests through the adapter's wns client and hands each reply to the caller's
 * ChannelCallback on the UI thread. Most send methods wrap the business bytes in a
 * Proxy.ForwardReq filled from app info and the current LoginInfo, then build a command string
 * from a prefix; sendWithOldWay sends the bytes as given. Each request stores its callback in
 * ilogicMap under the WnsCallbacker's message id, and the reply removes it, so clearEventOutput
 * stops delivery of replies still pending. setAdapter must come before onCreate or any send, since
 * both dereference the adapter; create publishes this instance to CsTaskImpl.channelImpl and
 * onDestroy clears it.
 */
package com.tencent.ilivesdk.channelservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelCreateCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.ChannelServiceAdapter;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.wns.WnsCallbacker;
import com.tencent.falco.utils.GZipUtil;
import com.tencent.falco.utils.HexUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.channelservice.cstask.CsTaskImpl;
import com.tencent.ilivesdk.channelservice.proto.Proxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 默认实现是走业务server转发
 * @see CsTaskImpl
 */
public class ChannelService implements ChannelInterface, ThreadCenter.HandlerKeyable {

    // 日志tag
    private final static String TAG = "ChannelService";

    /**
     * 60 seconds, which is 60000 ms. The shorter wnsSend overload uses it; only sendWithNewWay
     * passes its own timeout.
     */
    private final int DEFAULT_CHANNEL_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60);

    // wns CMD前缀
    private final String WNS_PREFIX_CMD = "ilive.commproxy.cmd";
    /**
     * Joined to tRPC command names with a "." by the sendWithTRpc overloads.
     */
    private final String WNS_PREFIX_TRPC = "ilive.commproxy.trpc";
    private final String WNS_PREFIX_NOAUTH = "ilive.commproxy.noauth";

    /**
     * Read by packSendBuffer on every send. setAuthTicket changes openId and access_token on this
     * same object, so later requests pick them up.
     */
    private LoginInfo mLoginInfo;
    /**
     * getWnsErrMsg prepends this to every message it builds, so errors from the wns layer stand
     * apart from errors sent back by the business server.
     */
    public static String WNS_ERROR_PRE = "wns_Error:";

    private ChannelServiceAdapter channelServiceAdapter;
    private Context context;
    /**
     * Stays true until onCreate reads it from app info. packSendBuffer sends target env 2 when it
     * is true and 0 when it is false.
     */
    private boolean isTestEnv = true;

    /**
     * When the reply body carries this business error code, a toast is shown before the error
     * reaches the callback.
     */
    private final int ERR_ACCESS_TOKEN_INVALID = 100111;

    /**
     * Two wns codes have fixed texts. Any other code gets a generic text with the code appended,
     * so 500 gives the prefix, the generic text and "500".
     */
    private String getWnsErrMsg(int wnsCode){
        if(wnsCode == 2103){
            return WNS_ERROR_PRE + "找不到wns转发";
        }else if(wnsCode == 1903){
            return WNS_ERROR_PRE + "票据失效";
        }
        return WNS_ERROR_PRE + "wns服务出错" + wnsCode;
    }

    /**
     * Copies the caller's bytes into busi_buf and adds client, version and user fields. The
     * request always sets stream type 1.
     */
    private byte[] packSendBuffer(byte[] data) {

        Proxy.ForwardReq.Builder builder = Proxy.ForwardReq.newBuilder();
        builder.setPlatform(channelServiceAdapter.getAppInfo().getClientType());

        builder.setBusiBuf(ByteString.copyFrom(data));
        builder.setVersion(channelServiceAdapter.getAppVersion());
        builder.setVersionCode(channelServiceAdapter.getVersionCode());
        builder.setRouterEnvName(channelServiceAdapter.getAppInfo().getTargetTestEnv());
        builder.setStreamType(1);
        builder.setClientId(ByteString.copyFromUtf8(channelServiceAdapter.getAppInfo().getDeviceID()));

        if (isTestEnv) {
            builder.setTargetEnv(2);
        } else {
            builder.setTargetEnv(0);
        }

        // The id type depends on the login type: QQ gives 9, WX gives 10, and any other type, or
        // no login info at all, gives 3.
        if (null != mLoginInfo) {
            switch (mLoginInfo.loginType) {
                case QQ:
                    builder.setOriginalIdType(9);
                    break;
                case WX:
                    builder.setOriginalIdType(10);
                    break;
                default:
                    builder.setOriginalIdType(3);
            }
        } else {
            builder.setOriginalIdType(3);
        }

        builder.setOriginalKeyType(37);

        // With no login info the user fields stay unset. The access token and open id are set only
        // when they are non-empty; otherwise the proto defaults remain.
        if(null != mLoginInfo) {
            builder.setUid(mLoginInfo.uid);
            builder.setA2(HexUtil.bytesToHexString(mLoginInfo.a2));
            builder.setTinyid(mLoginInfo.tinyid);
            if (!TextUtils.isEmpty(mLoginInfo.access_token)) {
                builder.setOriginalKey(mLoginInfo.access_token);
            }
            if (!TextUtils.isEmpty(mLoginInfo.openId)) {
                builder.setOriginalId(mLoginInfo.openId);
            }
        }

        return builder.build().toByteArray();
    }

    /**
     * Sends with the default 60-second timeout.
     */
    private void wnsSend(final String wnsCmd, final byte[] data, final ChannelCallback listener,
                         boolean isOldStrCmd) {
        wnsSend(wnsCmd, data, DEFAULT_CHANNEL_TIMEOUT, listener,isOldStrCmd);
    }

    /**
     * The reply is checked in this order: the wns code, then the biz code, then raw delivery for
     * old-way commands, then ForwardRsp parsing, the body's business error, and optional gunzip.
     * Every outcome reaches the listener through a task posted to the UI thread.
     */
    private void wnsSend(final String wnsCmd, final byte[] data, final int timeoutMs, final ChannelCallback listener,
                         final boolean isOldStrCmd) {
        WnsCallbacker callBack = new WnsCallbacker() {
            @Override
            public void onRecv(final int wnsCode, final int bizCode, final byte[] bs) {
                // Removing the entry lets each reply be delivered only once. If clearEventOutput
                // has emptied the map, the reply is logged and dropped.
                final ChannelCallback timeoutListener = ilogicMap.remove(getMsgID());
                if (null == timeoutListener) {
                    channelServiceAdapter.getLogger().i(TAG, "listener callback canceled...");
                    return;
                }

                if (null != channelServiceAdapter) {
                    channelServiceAdapter.getLogger().i(TAG, "wnsSend--onRecv--wnsCmd=" + wnsCmd
                            + ";wnsCode=" + wnsCode
                            + ";bizCode=" + bizCode);
                }
                // Transport failures are checked first. The listener gets the code together with
                // the text from getWnsErrMsg.
                if (wnsCode != 0) {
                    ThreadCenter.postDelayedUITask(ChannelService.this, new Runnable() {
                        @Override
                        public void run() {
                            timeoutListener.onError(false, wnsCode, getWnsErrMsg(wnsCode));
                        }
                    }, 0L);
                    return;
                }

                // The default text is "server error" plus the code. It is replaced by
                // busi_error_msg when bs parses as a ForwardRsp carrying that field; a parse
                // failure is swallowed and the default text stays.
                if (bizCode != 0) {
                    String errMsg = "服务器错误" + bizCode;
                    try {
                        Proxy.ForwardRsp rsp = Proxy.ForwardRsp.parseFrom(bs);
                        if (rsp.hasBusiErrorMsg()) {
                            errMsg = rsp.getBusiErrorMsg();
                        }
                    } catch (Exception e) {
                    }
                    final String errMsgFinal = errMsg;
                    ThreadCenter.postDelayedUITask(ChannelService.this, new Runnable() {
                        @Override
                        public void run() {
                            timeoutListener.onError(false, bizCode, errMsgFinal);
                        }
                    }, 0L);
                    return;
                }

                // 不是ForwardRsp消息
                if (isOldStrCmd) {
                    // bs is handed over as received, with no unwrapping or decompression, because
                    // old-way requests were never wrapped in ForwardReq.
                    ThreadCenter.postUITask(ChannelService.this, new Runnable() {
                        @Override
                        public void run() {
                            timeoutListener.onRecv(bs);
                        }
                    }, true);
                    return;
                }

                try {
                    // 业务自行处理错误码
                    final Proxy.ForwardRsp response = Proxy.ForwardRsp.parseFrom(bs);
                    // A non-zero business code in the body counts as an error even though bizCode
                    // was 0, and it is passed to the listener unchanged.
                    if (response.hasBusiErrorCode() && response.getBusiErrorCode() != 0) {
                        ThreadCenter.postUITask(ChannelService.this, new Runnable() {
                            @Override
                            public void run() {
                                if(response.getBusiErrorCode() == ERR_ACCESS_TOKEN_INVALID) {
                                    channelServiceAdapter.getToast().showToast("直播模块登录异常，请尝试重新登录");
                                    channelServiceAdapter.getLogger().e(TAG, "wnsSend-> business " +
                                            "ticket invalid");
                                }
                                timeoutListener.onError(false, response.getBusiErrorCode(),
                                        response.getBusiErrorMsg());
                            }
                        }, true);
                        return;
                    }
                    // When the reply sets stream type 1, busi_buf is gunzipped. A decompression
                    // failure is reported as 1000001.
                    byte[] rsp = response.getBusiBuf().toByteArray();
                    if (response.hasStreamType() && response.getStreamType() == 1) {
                        try {
                            rsp = GZipUtil.decompress(rsp);
                        } catch (Exception e) {
                            ThreadCenter.postDelayedUITask(ChannelService.this, new Runnable() {
                                @Override
                                public void run() {
                                    timeoutListener.onError(false, 1000001, "GZ解析出错");
                                }
                            }, 0L);
                            return;
                        }
                    }
                    // The payload is delivered only when it is non-null.
                    if (rsp != null) {
                        final byte[] callbackBuf = rsp;
                        ThreadCenter.postUITask(ChannelService.this, new Runnable() {
                            @Override
                            public void run() {
                                timeoutListener.onRecv(callbackBuf);
                            }
                        }, true);
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A body that is not a valid ForwardRsp gets the same code 1000001 as a gzip
                    // failure, but with a different message.
                    ThreadCenter.postDelayedUITask(ChannelService.this, new Runnable() {
                        @Override
                        public void run() {
                            timeoutListener.onError(false, 1000001, "解析出错");
                        }
                    }, 0L);
                }
            }
        };
        // The listener is stored before send, so a reply that arrives right away still finds it
        // under the callback's message id.
        ilogicMap.put(callBack.getMsgID(), listener);
        channelServiceAdapter.getWns().send(wnsCmd, data, timeoutMs, callBack);
    }

    /**
     * Pending listeners keyed by message id. ConcurrentHashMap lets the removal in onRecv and the
     * clear in clearEventOutput happen on different threads without extra locking.
     */
    private ConcurrentHashMap<Long, ChannelCallback> ilogicMap = new ConcurrentHashMap<>();

    public ChannelService() {
    }

    public void setAdapter(ChannelServiceAdapter channelServiceAdapter) {
        this.channelServiceAdapter = channelServiceAdapter;
    }

    @Override
    public void clearEventOutput() {
        // Emptying the map cancels any reply still in flight. Every UI task posted here uses this
        // instance as its handler key, and that key is what ThreadCenter.clear receives.
        ilogicMap.clear();
        ThreadCenter.clear(this);
    }

    @Override
    public void create(ChannelCreateCallback channelCreateCallback) {
        // Success is reported at once with no setup, and then this instance is exposed to
        // CsTaskImpl through its static field.
        channelCreateCallback.onSucceed();
        CsTaskImpl.channelImpl = this;
    }

    @Override
    public CsTask createCsTask() {
        return new CsTaskImpl();
    }

    @Override
    public PushReceiver createPushReceiver() {
        // No push receiver is offered, so callers get null.
        return null;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        // The environment flag is set here, before the wns client is initialised with the same
        // flag.
        isTestEnv = channelServiceAdapter.getAppInfo().isSvrTestEnv();
        int wnsAppId = channelServiceAdapter.getAppInfo().getWnsAppid();
        channelServiceAdapter.getWns().init(context, wnsAppId, isTestEnv);
    }

    @Override
    public void onDestroy() {
        // Pending callbacks and posted tasks are dropped before CsTaskImpl loses its reference to
        // this instance.
        clearEventOutput();
        CsTaskImpl.channelImpl = null;
    }

    @Override
    public void send(int cmd, int subCmd, byte[] data, ChannelCallback cb) {
        sendWithCmd(cmd, subCmd, data, cb);
    }

    @Override
    public void sendWithCmd(int cmd, int subCmd, byte[] data, ChannelCallback cb) {
        // %x writes lowercase hex with no padding. For example, cmd 4660 and subCmd 5 give
        // "ilive.commproxy.cmd.0x1234_0x5".
        String cmdString = String.format("%s.0x%x_0x%x", WNS_PREFIX_CMD, cmd, subCmd);
        byte[] posBuf = this.packSendBuffer(data);

        this.wnsSend(cmdString, posBuf, cb, false);
    }

    @Override
    public void sendWithTRpc(String cmd, byte[] data, ChannelCallback cb) {
        byte[] posBuf = this.packSendBuffer(data);
        // For example, cmd "foo" becomes "ilive.commproxy.trpc.foo".
        this.wnsSend(WNS_PREFIX_TRPC + "." + cmd, posBuf, cb, false);
    }

    @Override
    public void sendWithTRpc(String serviceName, String funcName, byte[] data, ChannelCallback cb) {
        byte[] posBuf = this.packSendBuffer(data);
        // Service and function are joined with "-". For example, "svc" and "get" become
        // "ilive.commproxy.trpc.svc-get".
        this.wnsSend(WNS_PREFIX_TRPC + "." + serviceName + "-" + funcName, posBuf, cb, false);
    }

    @Override
    public void sendWithNewWay(String cmd, byte[] data, int timeoutMs, ChannelCallback cb) {
        byte[] posBuf = this.packSendBuffer(data);
        // cmd is used exactly as given, with no prefix, together with the caller's timeout.
        this.wnsSend(cmd, posBuf, timeoutMs, cb, false);
    }

    @Override
    public void sendWithOldWay(String cmd, byte[] data, ChannelCallback cb) {
        // The data is not wrapped, and isOldStrCmd makes the reply go to the callback as raw
        // bytes.
        this.wnsSend(cmd, data, cb, true);
    }

    @Override
    public void sendWithPrefix(String prefixCmd, String cmd, byte[] data, ChannelCallback cb) {
        byte[] posBuf = this.packSendBuffer(data);
        // The caller supplies the prefix, and a "." joins it to cmd.
        this.wnsSend(prefixCmd + "." + cmd, posBuf, cb, false);
    }

    @Override
    public void setAuthTicket(String id, String accessToken) {
        channelServiceAdapter.getLogger().i(TAG, "setAuthTicket-> id="+id);
        // A different id is only logged and then overwritten. With no login info, the ticket is
        // discarded and only a log line is left.
        if(null != mLoginInfo){
            if(!TextUtils.equals(id, mLoginInfo.openId)){
                channelServiceAdapter.getLogger().e(TAG, "setAuthTicket-> Id has changed, oldId="+mLoginInfo.openId + ", newId="+id);
            }
            mLoginInfo.openId = id;
            mLoginInfo.access_token = accessToken;
        } else {
            channelServiceAdapter.getLogger().e(TAG, "mLoginInfo is null");
        }
    }

    @Override
    public void setLoginInfo(LoginInfo loginInfo) {
        // null is accepted, and packSendBuffer then falls back to id type 3 with no user fields.
        mLoginInfo = loginInfo;
    }
}
