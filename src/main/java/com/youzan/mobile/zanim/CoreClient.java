/*
 * Client half of a Messenger link to a bound service. Every request goes through sendToServer. It
 * parks the request in serviceQueue until onServiceConnected fires, and parks auth-requiring
 * requests in authPendingQueue until an auth reply with the success code arrives; otherwise it
 * dispatches the request as a Message. Replies come back through ResponseHandler as
 * connection-state changes or JSON responses, and handleResponse routes responses by function code
 * to the heartbeat, the auth logic, a broadcast, or a one-shot callback keyed by request id.
 * Disconnect reports start retryConnect while autoReconnect is set, bounded by maxRetryCount.
 */
package com.youzan.mobile.zanim;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.youzan.mobile.zanim.internal.PendingParameter;
import com.youzan.mobile.zanim.internal.RemoteProtocol;
import com.youzan.mobile.zanim.state.AdminIdStore;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CoreClient implements ServiceConnection, HeartbeatDial {

    public String tag;

    public Context context;

    /**
     * Requests made while the service is unbound, kept in call order and drained by
     * onServiceConnected.
     */
    public List<PendingParameter> serviceQueue;

    /**
     * Auth-requiring requests made before authorization is granted; drained on a successful auth
     * reply, discarded on a failed one.
     */
    public List<PendingParameter> authPendingQueue;

    /**
     * Pending reply handlers keyed by request id; handleResponse removes each one as its reply
     * arrives, so a handler runs at most once.
     */
    public Map<String, com.youzan.mobile.zanim.internal.network.Callback> callbacks;

    /**
     * Null while unbound, and dispatchToService drops messages while it is null.
     */
    public Messenger serviceMessenger;

    /**
     * Sent to the service on binding and set as replyTo on every dispatched message.
     */
    public Messenger clientMessenger;

    /**
     * Decides in sendToServer whether a request is sent now or parked in serviceQueue.
     */
    public boolean serviceConnected;

    public Gson gson;

    /**
     * Counts reconnect attempts; retryConnect gives up once it reaches maxRetryCount.
     */
    public int retryCount;

    public int maxRetryCount;

    /**
     * Last state reported by the service or set by handleResponse; passed to the listener on each
     * change.
     */
    public int connectionState;

    /**
     * Cleared on every DISCONNECTED report, so auth-requiring requests queue again until the next
     * successful auth reply.
     */
    public boolean remoteAuthorized;

    /**
     * Read when the service reports DISCONNECTED: true retries through retryConnect, false stays
     * disconnected.
     */
    public boolean autoReconnect;

    /**
     * Sent with port in every connect request bundle under the keys HOST and PORT.
     */
    public String host;

    public int port;

    /**
     * Both must be non-null for connectAndAuth to send the auth request; the key is passed as that
     * request's appId argument.
     */
    public String sessionKey;

    public String sessionToken;

    public boolean ready;

    // 心跳实例
    public Heartbeat heartbeat;

    /**
     * Queues the connect request before the auth request. Neither needs authorization, so whether
     * sent at once or later from serviceQueue, they reach the service in that order. If either
     * credential is null, only the connect goes out, and auth-requiring requests wait in
     * authPendingQueue.
     */
    public final void connectAndAuth() {
        connect();

        String sessionToken = this.sessionToken;
        String sessionKey = this.sessionKey;

        if (sessionToken != null && sessionKey != null) {
            sendAuthRequest(sessionToken, sessionKey);
        }
    }

    public final void connect() {
        // Set before sending so a later DISCONNECTED report starts retryConnect.
        autoReconnect = true;
        String requestId = newRequestId();
        Bundle data = new Bundle();
        data.putString("HOST", host);
        data.putInt("PORT", port);
        // Code 2 is the connect request; needAuth is false because authorization can only follow a
        // connection.
        sendToServer(2, requestId, data, false);
    }

    public final String newRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * 断开连接
     */
    public final void disconnect(boolean autoReconnect) {
        // Stored before the request, so the DISCONNECTED report that follows is handled under the
        // new setting.
        this.autoReconnect = autoReconnect;
        sendToServer(3, newRequestId(), Bundle.EMPTY, false);
    }

    /**
     * Sends each entry in iteration order and removes it only after its sendToServer call. When
     * serviceQueue is flushed before authorization, entries with needAuth move into
     * authPendingQueue instead of being sent.
     */
    public final void flushQueue(Iterable<PendingParameter> queue) {
        try {
            // sendToServer 不声明 RemoteException，仅为保留下面的捕获
            if (false) {
                throw (RemoteException) null;
            }
            Iterator<PendingParameter> iterator = queue.iterator();
            while (iterator.hasNext()) {
                PendingParameter pending = iterator.next();
                int what = pending.getWhat();
                String reqId = pending.getReqId();
                Bundle args = pending.getArgs();
                boolean needAuth = pending.getNeedAuth();
                sendToServer(what, reqId, args, needAuth);
                iterator.remove();
            }
        } catch (RemoteException e) {
            Log.e(tag, "call remote produces exception", e);
        }
    }

    /**
     * Takes one of three paths: unbound goes to serviceQueue; bound and either authorized or
     * needAuth false dispatches now; anything else goes to authPendingQueue. Example: a ping (what
     * 4, needAuth true) made before binding waits in serviceQueue, moves to authPendingQueue in
     * the bind-time flush, and is dispatched when the auth reply succeeds. The reqId is kept only
     * in queued entries, and dispatchToService never receives it.
     */
    public final void sendToServer(int what, String reqId, Bundle data, boolean needAuth) {
        // Read only for the log lines.
        Object dataValue = data != null ? data.get("DATA") : null;
        String logTag;
        switch (what) {
            case 2:
                logTag = "REQUEST_CONNECT_SERVER";
                break;
            case 3:
                logTag = "REQUEST_DISCONNECT_SERVER";
                break;
            case 4:
                logTag = "REQUEST_MSG";
                break;
            default:
                logTag = "ELSE";
                break;
        }

        if (!serviceConnected) {
            PendingParameter pending = new PendingParameter(what, reqId, needAuth, data);
            serviceQueue.add(pending);
            Log.d(tag, logTag + ": from client into service queue, data = " + dataValue);
            return;
        }

        if (remoteAuthorized || !needAuth) {
            // 直接发送到服务端
            dispatchToService(what, data);
        } else {
            // 等待验证后提交
            PendingParameter pending = new PendingParameter(what, reqId, needAuth, data);
            authPendingQueue.add(pending);
            Log.d(tag, logTag + ": from client into auth queue, data = " + dataValue);
        }
    }

    public final Heartbeat getHeartbeat() {
        return heartbeat;
    }

    @Override
    public void onHeartbeatTimeout() {
        disconnect(true);
    }

    @Override
    public void ping() {
        String requestId = newRequestId();
        // 掩码 24：sessionKey 与 payload 使用默认值
        Request request = new Request(RemoteProtocol.instance.getVersion(), 1, newRequestId(), null, null, 24, null);
        Bundle data = new Bundle();
        String payload = gson.toJson(request);
        data.putString("DATA", payload);
        // needAuth is true, so pings wait for authorization; the heartbeat itself starts only
        // after a successful auth reply.
        sendToServer(4, requestId, data, true);
    }

    /**
     * Builds a function-7 request, the code handleResponse treats as the auth reply. Its payload
     * is itself a JSON string that maps the protocol's endpoint key to the platform and its token
     * key to the token, so the token ends up JSON-encoded twice.
     */
    public final void sendAuthRequest(String token, String appId) {
        String requestId = newRequestId();
        RemoteProtocol protocol = RemoteProtocol.instance;
        Map<String, Object> params = MapsKt.mapOf(
                TuplesKt.to(protocol.getEndpoint(), protocol.getPlatform()),
                TuplesKt.to(protocol.getTokenKey(), token));

        // 准备请求参数
        Request request = new Request(protocol.getVersion(), 7, requestId, appId, gson.toJson(params));
        Bundle data = new Bundle();
        String payload = gson.toJson(request);
        data.putString("DATA", payload);
        // needAuth must stay false: authPendingQueue is drained only by a successful auth reply,
        // so an auth request parked there would never be sent.
        sendToServer(4, requestId, data, false);
    }

    @Override
    public void onServiceConnected(ComponentName unused, IBinder rawBinder) {
        try {
            Log.d(tag, "onServiceConnected");
            Messenger serverBinder = new Messenger(rawBinder);
            serviceMessenger = serverBinder;
            // Set before the flush so flushed requests are dispatched instead of returning to
            // serviceQueue.
            serviceConnected = true;
            // 发送ClientMessenger
            Message message = Message.obtain();
            message.what = 5;
            message.getData().putParcelable("DATA", clientMessenger);
            // Sent straight through the binder, bypassing sendToServer, so it reaches the service
            // ahead of every queued request.
            serverBinder.send(message);
            // 消费队列未消费的参数
            List<PendingParameter> serviceConnectPendingQueue = serviceQueue;
            flushQueue(serviceConnectPendingQueue);
        } catch (Throwable throwable) {
            // Rethrows any failure, including RemoteException, unwrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(tag, "onServiceDisconnected");
        serviceMessenger = null; // 屏蔽消息
        // Later sendToServer calls queue in serviceQueue again until the next bind.
        serviceConnected = false;
    }

    /**
     * Every message carries clientMessenger as replyTo. While unbound, the message is dropped; a
     * RemoteException is logged and the message is not re-queued.
     */
    public final void dispatchToService(int what, Bundle data) {
        Object msgData = data != null ? data.get("DATA") : null;
        String logTag;
        switch (what) {
            case 2:
                logTag = "REQUEST_CONNECT_SERVER";
                break;
            case 3:
                logTag = "REQUEST_DISCONNECT_SERVER";
                break;
            case 4:
                logTag = "REQUEST_MSG";
                break;
            case 5:
                logTag = "REQUEST_CLIENT_MESSENGER";
                break;
            default:
                logTag = "ELSE";
                break;
        }
        Message message = Message.obtain();
        message.what = what;
        message.replyTo = clientMessenger;
        message.setData(data);
        try {
            Log.d(tag, logTag + ": from client, send to server, data = " + msgData);
            Messenger messenger = serviceMessenger;
            if (messenger != null) {
                messenger.send(message);
            }
        } catch (RemoteException e) {
            Log.e(tag, "send to server onError", e);
        }
    }

    /**
     * Example with maxRetryCount 3: the first three calls each increment retryCount and run
     * connectAndAuth. The fourth sets state 6, notifies the listener and stops retrying. The
     * counter is not reset here.
     */
    public final void retryConnect() {
        if (retryCount >= maxRetryCount) {
            connectionState = 6;
            ZanIMManager.OnConnectChangeListerner listener = ZanIMManager.INSTANCE.getListener();
            if (listener != null) {
                listener.onStateChanged(connectionState);
            }
            return;
        }
        retryCount++;
        connectAndAuth();
    }

    public final void handleResponse(String json) {
        Gson gson = this.gson;
        Response response = gson.fromJson(json, Response.class);

        // Function codes 1, 7, 9 and 11 are handled here and return; any other code falls through
        // to the callback lookup below.
        switch (response.getFunc()) {
            // 处理心跳
            case 1:
                heartbeat.onPongReceived();
                return;
            // 验证是否成功
            case 7: {
                // 更新令牌验证状态
                boolean authSuccess = response.getCode() == RemoteProtocol.StatusCode.instance.getSuccess();
                // The listener receives connectionState unchanged; only remoteAuthorized changes
                // in this branch.
                if (authSuccess) {
                    // Set before the flush so drained requests are dispatched directly instead of
                    // being re-added to the queue being iterated.
                    remoteAuthorized = true;
                    ZanIMManager.OnConnectChangeListerner listener = ZanIMManager.INSTANCE.getListener();
                    if (listener != null) {
                        listener.onStateChanged(connectionState);
                    }
                    heartbeat.start();

                    // 保存身份信息并发送等待验证的请求
                    storeAdminId(response.getData());
                    storeKdtId(response.getData());
                    List<PendingParameter> remoteAuthPendingQueue = authPendingQueue;
                    flushQueue(remoteAuthPendingQueue);
                } else {
                    // On failure, queued requests are dropped, and disconnect(false) keeps the
                    // following DISCONNECTED report from starting a retry.
                    remoteAuthorized = false;
                    ZanIMManager.OnConnectChangeListerner listener = ZanIMManager.INSTANCE.getListener();
                    if (listener != null) {
                        listener.onStateChanged(connectionState);
                    }
                    // 清除请求队列
                    authPendingQueue.clear();

                    // 断开服务
                    disconnect(false);
                }
                return;
            }
            case 9: {
                // Sets state 5, stops the heartbeat and disconnects without automatic retry.
                connectionState = 5;
                ZanIMManager.OnConnectChangeListerner listener = ZanIMManager.INSTANCE.getListener();
                if (listener != null) {
                    listener.onStateChanged(connectionState);
                }
                heartbeat.stop();

                disconnect(false);
                return;
            }
            case 11: {
                // Broadcasts only when the manager is enabled and data is present; setPackage
                // confines delivery to this app's own package.
                if ((response != null ? response.getData() : null) != null && ZanIMManager.INSTANCE.isEnabled()) {
                    Intent intent = new Intent();
                    intent.setAction("message");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("message", response.getData());
                    context.sendBroadcast(intent);
                }
                return;
            }
        }

        // 移除回调并执行
        com.youzan.mobile.zanim.internal.network.Callback callback = removeCallback(response.getReqId());
        // A reply with no matching handler, or with an empty request id, is dropped.
        if (callback == null) {
            return;
        }
        int code = response.getCode();

        try {
            RemoteProtocol.StatusCode statusCode = RemoteProtocol.StatusCode.instance;
            // A non-success code fails with that code and its mapped message, and the adapter is
            // never used.
            if (code != statusCode.getSuccess()) {
                String message = RemoteProtocol.StatusMapper.instance.getMessage(code);
                throw new MessageException(code, message);
            }

            // 转换数据
            TypeAdapter adapter = gson.getAdapter(callback.getDataType());

            // A success reply with empty or null data still fails, using the empty-response code.
            if (TextUtils.isEmpty(response.getData())) {
                int bodyIsNullCode = statusCode.getEmptyResponse();
                String message = RemoteProtocol.StatusMapper.instance.getMessage(statusCode.getEmptyResponse());
                throw new MessageException(bodyIsNullCode, message);
            }
            Object data = adapter.fromJson(response.getData());
            callback.onSuccess(data);
        } catch (MessageException e) {
            callback.onError(e);
        } catch (IOException e) {
            int ioErrorCode = RemoteProtocol.StatusCode.instance.getIoError();
            callback.onError(new MessageException(ioErrorCode));
            Log.e(tag, "gson convert produce IOException", e);
        }
    }

    /**
     * Stores kdt_id from the auth reply payload. A missing key leaves the stored value unchanged,
     * while a payload that does not parse as a JSON object clears it to an empty string.
     */
    public final void storeKdtId(String payload) {
        try {
            JSONObject jsonBody = new JSONObject(payload);
            if (jsonBody.has("kdt_id")) {
                String kdtId = jsonBody.getString("kdt_id");
                AdminIdStore.INSTANCE.setKdtId(kdtId == null ? "" : kdtId);
            }
        } catch (Exception e) {
            AdminIdStore.INSTANCE.setKdtId("");
        }
    }

    /**
     * Same rules as storeKdtId, applied to admin_id.
     */
    public final void storeAdminId(String payload) {
        try {
            JSONObject jsonBody = new JSONObject(payload);
            if (jsonBody.has("admin_id")) {
                String adminId = jsonBody.getString("admin_id");
                AdminIdStore.INSTANCE.setAdminId(adminId == null ? "" : adminId);
            }
        } catch (Exception e) {
            AdminIdStore.INSTANCE.setAdminId("");
        }
    }

    /**
     * Returns null for a null or empty id without touching the map; otherwise it removes the
     * entry, so a repeated reply for the same id finds nothing.
     */
    public final com.youzan.mobile.zanim.internal.network.Callback removeCallback(String reqId) {
        if (TextUtils.isEmpty(reqId)) {
            return null;
        } else {
            return callbacks.remove(reqId);
        }
    }

    public final void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    // 不经包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the service's replies: what 1 carries a new connection state under
     * CONNECTION_STATE, and what 2 carries a JSON response under DATA.
     */
    public final class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            Bundle bundle = msg.getData();
            if (what == 1) {
                int state = bundle.getInt("CONNECTION_STATE");
                setConnectionState(state);
                ZanIMManager.OnConnectChangeListerner listener = ZanIMManager.INSTANCE.getListener();
                if (listener != null) {
                    listener.onStateChanged(state);
                }

                // State 1 is handled as DISCONNECTED. Authorization and readiness are cleared and
                // the heartbeat is stopped, so nothing pings a dead link, and a retry starts only
                // if autoReconnect is still set.
                if (state == 1) {
                    Log.d(ZanIM.Companion.getTAG(), "Change To DISCONNECTED");
                    remoteAuthorized = false;
                    ready = false;
                    getHeartbeat().stop();
                    if (autoReconnect) {
                        retryConnect();
                    }
                } else if (state == 1) {
                    Log.d(ZanIM.Companion.getTAG(), "Change To CONNECTED");
                    ready = true;
                    retryCount = 0;
                } else {
                    Log.d(ZanIM.Companion.getTAG(), "Change To CONNECTING");
                }
            } else if (what == 2) {
                String json = bundle.getString("DATA");
                handleResponse(json);
            }
        }
    }
}
