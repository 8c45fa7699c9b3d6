package com.tencent.livesdk.servicefactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelCreateCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.pages.room.EnterRoomInfo;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messagefilterservice.MessageFilterService;
import com.tencent.ilivesdk.messageservice.MessageService;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceAdapter;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's own services of a room: log (logcat), toast, images (Glide), login (the request the
// host app set: a guest unless it signed in), the entered room, users' info (asked of the live
// server stand-in), the room config (its own: the gift icon shows), reports (sent nowhere), room pushes and the signal
// channel (the balance command asked of the live server stand-in; any other send fails), and the SDK's message service on that channel.
public final class SdkServices {
    private SdkServices() {
    }

    /** Registers the SDK's services before the host app's own, which replace any of the same interface. */
    public static void registerDefaults(ServiceAccessor live, ServiceAccessor user, ServiceAccessor room) {
        live.register(LogInterface.class, a -> new LogService());
        live.register(ToastInterface.class, a -> new ToastService());
        live.register(ImageLoaderInterface.class, a -> new ImageLoaderService());
        live.register(DataReportInterface.class, a -> new DataReportService());
        live.register(LiveConfigServiceInterface.class, a -> new ConfigService());
        live.register(com.tencent.falco.base.libapi.lottie.LottieServiceInterface.class, a -> new com.tencent.ilive.lottieservice.LottieServiceImpl());
        user.register(LoginServiceInterface.class, a -> new LoginService());
        live.register(ChannelInterface.class, a -> new Channel());
        user.register(UserInfoServiceInterface.class, a -> new UserInfoService(a.getService(LoginServiceInterface.class)));
        room.register(RoomServiceInterface.class, a -> new RoomService());
        room.register(RoomPushServiceInterface.class, a -> new RoomPushService());
        room.register(MessageFilterServiceInterface.class, a -> new MessageFilterService());
        room.register(MessageServiceInterface.class, a -> {
            MessageService service = new MessageService();
            service.init(new MessageAdapter(a));
            return service;
        });
    }

    abstract static class Base implements ServiceBaseInterface {
        public void onCreate(Context context) {
        }

        public void clearEventOutput() {
        }

        public void onDestroy() {
        }
    }

    static final class LogService extends Base implements LogInterface {
        public void init(LogAdapter logAdapter) {
        }

        public void printException(String s, Throwable t) {
            Log.e(s, "", t);
        }

        public void printStackTrace(Throwable t) {
            Log.e("LiveSDK", "", t);
        }

        public void printException(Throwable t) {
            Log.e("LiveSDK", "", t);
        }

        public void printException(String s, Throwable t, String s1) {
            Log.e(s, s1, t);
        }

        private static String f(String s, Object... args) {
            return args == null || args.length == 0 ? String.valueOf(s) : String.format(s, args);
        }

        public void v(String tag, String s, Object... a) {
            Log.v(tag, f(s, a));
        }

        public void i(String tag, String s, Object... a) {
            Log.i(tag, f(s, a));
        }

        public void d(String tag, String s, Object... a) {
            Log.d(tag, f(s, a));
        }

        public void w(String tag, String s, Object... a) {
            Log.w(tag, f(s, a));
        }

        public void e(String tag, String s, Object... a) {
            Log.e(tag, f(s, a));
        }
    }

    /** The SDK's image loader: each load is handed on to Glide, the options' placeholders and processor applied. */
    static final class ImageLoaderService extends Base implements ImageLoaderInterface {
        public void displayImage(String url, ImageView imageView) {
            displayImage(url, imageView, null, null);
        }

        public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
            displayImage(url, imageView, options, null);
        }

        public void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
            if (imageView == null) return;
            if (TextUtils.isEmpty(url) && options != null && options.imageForEmptyUri != 0) {
                imageView.setImageResource(options.imageForEmptyUri);
                return;
            }
            RequestBuilder<Bitmap> r = request(Glide.with(imageView.getContext().getApplicationContext()), url, options, imageView, listener);
            r.into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    super.setResource(bitmap != null && options != null && options.processor != null ? options.processor.process(bitmap) : bitmap);
                }
            });
        }

        public void loadImage(String url, ImageLoadingListener listener) {
            loadImage(url, null, listener);
        }

        public void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
            request(Glide.with(LiveSDK.INSTANCE.getApplication()), url, options, null, listener).submit();
        }

        public Bitmap loadImageSync(String url, DisplayImageOptions options) {
            try {
                return request(Glide.with(LiveSDK.INSTANCE.getApplication()), url, options, null, null).submit().get();
            } catch (Exception e) {
                return null;
            }
        }

        private static RequestBuilder<Bitmap> request(RequestManager glide, String url, DisplayImageOptions options, View view, ImageLoadingListener listener) {
            if (listener != null) listener.onLoadingStarted(url, view);
            RequestBuilder<Bitmap> r = glide.asBitmap().load(url);
            if (options != null && options.imageOnLoading != 0) r = r.placeholder(options.imageOnLoading);
            if (options != null && options.imageOnFail != 0) r = r.error(options.imageOnFail);
            if (listener == null) return r;
            return r.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onLoadingFailed(url, view, String.valueOf(e));
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource source, boolean isFirstResource) {
                    listener.onLoadingComplete(url, view, bitmap);
                    return false;
                }
            });
        }
    }

    static final class ToastService extends Base implements ToastInterface {
        private Context context;

        @Override
        public void onCreate(Context context) {
            this.context = context;
        }

        private Context context() {
            return context != null ? context : LiveSDK.INSTANCE.getApplication();
        }

        public void showToast(String s, int type) {
            makeToast(s, Toast.LENGTH_SHORT);
        }

        public void showToast(String s) {
            makeToast(s, Toast.LENGTH_SHORT);
        }

        public void showToast(int resId, int type) {
            makeToast(context().getString(resId), Toast.LENGTH_SHORT);
        }

        public void showToast(int resId) {
            makeToast(context().getString(resId), Toast.LENGTH_SHORT);
        }

        public void showToast(String s, boolean isLong) {
            makeToast(s, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }

        public void showToast(int resId, boolean isLong) {
            makeToast(context().getString(resId), isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }

        public void makeToast(String text, int duration) {
            Toast.makeText(context(), text, duration).show();
        }
    }

    static final class DataReportService extends Base implements DataReportInterface {
        public ReportTask newTask() {
            return new ReportTask();
        }

        public ReportTask newQualityTask() {
            return new ReportTask();
        }
    }

    /** The room config, which comes from the live server: the SDK's own small config here (the gift icon shows). */
    static final class ConfigService extends Base implements LiveConfigServiceInterface {
        private static final String CONFIG = "{\"gift_config\": {\"gift_icon_visible\": 1}}";

        private JSONObject config() {
            try {
                return new JSONObject(CONFIG);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public JSONObject getJson(String key) {
            return config().optJSONObject(key);
        }

        public String getString(String key, String def) {
            return config().optString(key, def);
        }
    }

    /** The login the host app asked for: its id as the business uid; a guest unless the type is QQ or WX. */
    static final class LoginService extends Base implements LoginServiceInterface {
        private final List<LoginObserver> observers = new ArrayList<>();

        public LoginInfo getLoginInfo() {
            LoginInfo info = new LoginInfo();
            if (LiveSDK.INSTANCE.getLoginRequest() != null) {
                info.businessUid = LiveSDK.INSTANCE.getLoginRequest().id;
                info.loginType = LiveSDK.INSTANCE.getLoginRequest().loginType == null ? 0 : LiveSDK.INSTANCE.getLoginRequest().loginType.ordinal();
                try {
                    info.uid = info.businessUid == null ? 0 : Long.parseLong(info.businessUid);
                } catch (NumberFormatException e) {
                    info.uid = info.businessUid.hashCode() & 0x7fffffffL;
                }
            }
            return info;
        }

        public boolean isGuest() {
            return LiveSDK.INSTANCE.getLoginRequest() == null || LiveSDK.INSTANCE.getLoginRequest().loginType == null
                    || LiveSDK.INSTANCE.getLoginRequest().loginType == LoginType.GUEST;
        }

        public void addRoomReLoginObserver(LoginObserver o) {
            observers.add(o);
        }

        public void removeRoomReLoginObserver(LoginObserver o) {
            observers.remove(o);
        }

        public String getBusinessUid() {
            return getLoginInfo().businessUid;
        }

        public void notifyNoLogin(NoLoginObserver.NoLoginReason reason) {
            if (LiveSDK.noLoginObserver != null) LiveSDK.noLoginObserver.onNoLogin(reason);
        }
    }

    /** The user's own info once set; a user's info (name, head) as the live server stand-in answers it. */
    static final class UserInfoService extends Base implements UserInfoServiceInterface {
        private final LoginServiceInterface login;
        private UserInfo self;

        UserInfoService(LoginServiceInterface login) {
            this.login = login;
        }

        public UserInfo getSelfInfo() {
            return self;
        }

        public Object setSelfInfo(UserInfo userInfo) {
            self = userInfo;
            return null;
        }

        /** Asks the live server stand-in (the API server's LiveSDK/userInfo) on a thread; answers on the main thread. */
        public void queryUserInfo(long uid, OnQueryUserInfoCallback callback) {
            LoginInfo info = login.getLoginInfo();
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                JSONObject data = null;
                try {
                    URL url = new URL("https://" + System.getProperty("comic.api.host", "localhost") + "/live/LiveSDK/userInfo/uin/" + uid);
                    try (InputStream in = url.openStream()) {
                        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                        // the server sends its answers Base64-encoded
                        if (!body.startsWith("{")) body = new String(android.util.Base64.decode(body, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
                        JSONObject answer = new JSONObject(body);
                        if (answer.optInt("error_code") == 2) data = answer.optJSONObject("data");
                    }
                } catch (Exception e) {
                    Log.e("UserInfoService", "queryUserInfo " + uid, e);
                }
                final JSONObject user = data;
                main.post(() -> {
                    if (user == null) {
                        callback.onFail(false, -1, "unknown user");
                        return;
                    }
                    UserInfo u = new UserInfo();
                    u.uid = uid;
                    u.businessUid = uid == info.uid ? info.businessUid : String.valueOf(uid);
                    u.nick = user.optString("nick_name");
                    u.headUrl = user.optString("head_url");
                    callback.onSuccess(u);
                });
            }, "live-user-info").start();
        }
    }

    /** The room the page entered: set by the room page once the entry is answered. */
    public static final class RoomService extends Base implements RoomServiceInterface {
        public LiveInfo liveInfo;
        public EnterRoomInfo enterRoomInfo;

        public LiveInfo getLiveInfo() {
            return liveInfo;
        }

        public EnterRoomInfo getEnterRoomInfo() {
            return enterRoomInfo;
        }
    }

    /** Receivers of the room's pushes by command; with no live server, only the page itself delivers. */
    public static final class RoomPushService extends Base implements RoomPushServiceInterface {
        public final List<PushReceiver> receivers = new ArrayList<>();

        public PushReceiver createRoomPushReceiver() {
            PushReceiver r = new PushReceiver();
            receivers.add(r);
            return r;
        }
    }

    /**
     * Asks the live server stand-in (the API server's path under /live/) as the user the host app signed in
     * with (its login request: the faked uin, and the token's open id, access token and login type); the
     * answer's JSON, or null when the server can't be reached. Call it off the main thread.
     */
    public static JSONObject askServer(String path) {
        try {
            java.net.URLConnection c = new URL("https://" + System.getProperty("comic.api.host", "localhost") + "/live/" + path).openConnection();
            com.tencent.falco.base.libapi.login.LoginRequest login = LiveSDK.INSTANCE.getLoginRequest();
            String[] token = login == null || login.token == null ? new String[0] : login.token.split("\\|");
            if (token.length > 2) c.setRequestProperty("Cookie", "logintype=" + token[2] + "; fakeduin=" + login.id + "; accesstoken=" + token[1]);
            try (InputStream in = c.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                // the server sends its answers Base64-encoded
                if (!body.startsWith("{")) body = new String(android.util.Base64.decode(body, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
                return new JSONObject(body);
            }
        } catch (Exception e) {
            Log.e("LiveSDK", "ask " + path, e);
            return null;
        }
    }

    /** The signal channel to the live server: the balance command (1537) is asked of the server stand-in; any other send fails. */
    static final class Channel extends Base implements ChannelInterface {
        static final int CMD_BALANCE = 1537;

        public void create(ChannelCreateCallback cb) {
        }

        public CsTask createCsTask() {
            return new CsTask() {
                private int cmd;
                private int subCmd;
                private ChannelCallback cb;

                public CsTask callback(ChannelCallback channelCallback) {
                    cb = channelCallback;
                    return this;
                }

                public CsTask cancel() {
                    cb = null;
                    return this;
                }

                public CsTask cmd(int bigCmd, int sub) {
                    cmd = bigCmd;
                    subCmd = sub;
                    return this;
                }

                public CsTask retryOnError(int times) {
                    return this;
                }

                public CsTask send(byte[] data) {
                    Channel.this.send(cmd, subCmd, data, cb);
                    return this;
                }

                public CsTask timeout(int millis) {
                    return this;
                }
            };
        }

        /** The viewer's balance (coins, and stones as the trans message 1005) as the balance command's answer, on the main thread. */
        private void balance(ChannelCallback cb) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                JSONObject answer = askServer("LiveSDK/balance");
                main.post(() -> {
                    if (cb == null) return;
                    JSONObject data = answer == null ? null : answer.optJSONObject("data");
                    if (data == null || answer.optInt("error_code") != 2) {
                        cb.onError(false, answer == null ? -1 : answer.optInt("error_code"), answer == null ? "no live server" : answer.optString("msg"));
                        return;
                    }
                    com.tencent.protobuf.getBalanceSvr.nano.GetBalanceRsp rsp = new com.tencent.protobuf.getBalanceSvr.nano.GetBalanceRsp();
                    rsp.balance = data.optLong("coins");
                    com.tencent.protobuf.getBalanceSvr.nano.TransMsg stones = new com.tencent.protobuf.getBalanceSvr.nano.TransMsg();
                    stones.msgType = 1005;
                    stones.msgData = String.valueOf(data.optLong("stones")).getBytes(StandardCharsets.UTF_8);
                    rsp.multiTransMsg = new com.tencent.protobuf.getBalanceSvr.nano.TransMsg[]{stones};
                    cb.onRecv(com.google.protobuf.nano.MessageNano.toByteArray(rsp));
                });
            }, "live-balance").start();
        }

        public PushReceiver createPushReceiver() {
            return new PushReceiver();
        }

        private void fail(ChannelCallback cb) {
            if (cb != null) cb.onError(false, -1, "no live server");
        }

        public void send(int cmd, int subCmd, byte[] data, ChannelCallback cb) {
            if (cmd == CMD_BALANCE) balance(cb);
            else fail(cb);
        }

        public void sendWithCmd(int cmd, int subCmd, byte[] data, ChannelCallback cb) {
            fail(cb);
        }

        public void sendWithTRpc(String cmd, byte[] data, ChannelCallback cb) {
            fail(cb);
        }

        public void sendWithTRpc(String serviceName, String funcName, byte[] data, ChannelCallback cb) {
            fail(cb);
        }

        public void sendWithNewWay(String cmd, byte[] data, int timeoutMs, ChannelCallback cb) {
            fail(cb);
        }

        public void sendWithOldWay(String cmd, byte[] data, ChannelCallback cb) {
            fail(cb);
        }

        public void sendWithPrefix(String prefixCmd, String cmd, byte[] data, ChannelCallback cb) {
            fail(cb);
        }

        public void setAuthTicket(String id, String accessToken) {
        }

        public void setLoginInfo(LoginInfo loginInfo) {
        }
    }

    /** What the SDK's message service is handed: the room's logger, channel, pushes, filter and host proxy. */
    static final class MessageAdapter implements MessageServiceAdapter {
        private final ServiceAccessor room;

        MessageAdapter(ServiceAccessor room) {
            this.room = room;
        }

        public LogInterface getLogger() {
            return room.getService(LogInterface.class);
        }

        public PushReceiver createPushReceiver() {
            return room.getService(RoomPushServiceInterface.class).createRoomPushReceiver();
        }

        public MessageFilterService getMessageFilterService() {
            return (MessageFilterService) room.getService(MessageFilterServiceInterface.class);
        }

        public ChannelInterface getChannel() {
            return room.getService(ChannelInterface.class);
        }

        public long getAccountUin() {
            return room.getService(LoginServiceInterface.class).getLoginInfo().uid;
        }

        public long getAnchorUin() {
            LiveInfo info = room.getService(RoomServiceInterface.class).getLiveInfo();
            return info == null || info.anchorInfo == null ? 0 : info.anchorInfo.uid;
        }

        public HostProxyInterface getHostProxyInterface() {
            return room.getService(HostProxyInterface.class);
        }
    }
}
