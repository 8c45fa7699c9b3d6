package com.tencent.ilive.audiencepages.room;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.base.bizmodule.BizModulesConfig;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.base.event.ModuleEvent;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.base.page.activity.LiveActivity;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.SdkServices;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's audience room page: builds the module set the host app registered for
// the audience room (BizModulesConfig of PageType.LIVE_ROOM_AUDIENCE) on its layout, hands each
// module the room's context, event bus and component factory, and runs their lifecycle: create,
// enter room once the live server stand-in (the API server's LiveSDK/enterRoom) answers, exit and
// destroy when the page closes, and delivers the pushes the room sends on entry (its popularity).
// On entry the SDK's user info service learns the signed-in user's own info (a guest's is none).
// A room the server does not know ends in the modules' error exit.
// The AV stand-in plays nothing, so no first frame comes.
public class AudienceRoomActivity extends LiveActivity {
    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_SOURCE = "source";

    public BootBizModules bizModules;
    public final List<RoomBizModule> modules = new ArrayList<>();
    public final RoomBizContext roomBizContext = new RoomBizContext();
    public boolean entered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveConfig config = LiveSDK.INSTANCE.getConfig();
        int page = PageType.LIVE_ROOM_AUDIENCE.value;
        BizModulesConfig modulesConfig = config.uiConfig.modulesConfigs.get(page);
        bizModules = modulesConfig.get(page).build();
        bizModules.context = this;
        bizModules.onCreateBottomBizModules();
        bizModules.onCreateNormalBizModules();
        ViewGroup layout = bizModules.onCreateNormalLayout();
        setContentView(layout);
        bizModules.onCreateNormalBizModules(false);
        modules.addAll(bizModules.bottomModules);
        modules.addAll(bizModules.normalModules);

        roomBizContext.enterRoomInfo.roomId = getIntent().getLongExtra(EXTRA_ROOM_ID, 0);
        RoomEngine engine = LiveSDK.INSTANCE.getUserEngine().getCurrentRoomEngine();
        SdkServices.RoomService room = (SdkServices.RoomService) engine.getService(RoomServiceInterface.class);
        room.enterRoomInfo = roomBizContext.enterRoomInfo;
        room.liveInfo = null;
        engine.getEnginLogic().liveInfo = null;
        ComponentFactory factory = new ComponentFactory(config.uiConfig.componentConfigs.get(page),
                new ServiceAccessorConfig(LiveSDK.INSTANCE.getLiveEngine().getAccessor(), LiveSDK.INSTANCE.getUserEngine().getAccessor(), engine.getAccessor()));
        ModuleEvent event = new ModuleEvent();
        for (RoomBizModule m : modules) {
            m.context = this;
            m.rootView = layout;
            m.roomBizContext = roomBizContext;
            m.mLifecycleOwner = this;
            m.event = event;
            m.componentFactory = factory;
            m.isUserVisibleHint = true;
        }
        for (RoomBizModule m : modules) m.onCreateCases();
        for (RoomBizModule m : modules) m.onInflateComponent();
        for (RoomBizModule m : modules) m.onCreate(this);
        for (RoomBizModule m : modules) m.onInitComponentEvent();
        for (RoomBizModule m : modules) m.onCreateView();
        enterRoom(roomBizContext.enterRoomInfo.roomId, engine, room);
    }

    /** Asks the live server stand-in for the room; the modules enter it on the main thread. */
    private void enterRoom(final long roomId, final RoomEngine engine, final SdkServices.RoomService room) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject answer;
            try {
                URL url = new URL("https://" + System.getProperty("comic.api.host", "localhost") + "/live/LiveSDK/enterRoom/room_id/" + roomId);
                try (InputStream in = url.openStream()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                    // the server sends its answers Base64-encoded
                    if (!body.startsWith("{")) body = new String(android.util.Base64.decode(body, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
                    answer = new JSONObject(body);
                }
            } catch (Exception e) {
                answer = null;
            }
            final JSONObject result = answer;
            main.post(() -> onRoomAnswer(result, engine, room));
        }, "live-enter-room").start();
    }

    private void onRoomAnswer(JSONObject answer, RoomEngine engine, SdkServices.RoomService room) {
        if (isFinishing() || isDestroyed()) return;
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        if (answer == null || answer.optInt("error_code") != 2 || data == null) {
            String msg = answer == null ? "network error" : answer.optString("msg", "enter room failed");
            if (!modules.isEmpty()) modules.get(0).showErrExitDialog(msg);
            return;
        }
        LiveInfo info = new LiveInfo();
        info.roomInfo = new LiveRoomInfo();
        info.roomInfo.roomId = data.optLong("room_id");
        info.roomInfo.roomName = data.optString("room_name");
        info.roomInfo.enterRoomSystemNotice = data.optString("notice");
        // the stream (the AV stand-in plays nothing, so it is never drawn)
        info.watchMediaInfo = new com.tencent.ilivesdk.roomservice_interface.model.LiveWatchMediaInfo();
        info.watchMediaInfo.mUrl = data.optString("stream_url");
        info.watchMediaInfo.first_play_url = info.watchMediaInfo.mUrl;
        JSONObject a = data.optJSONObject("anchor");
        info.anchorInfo = new LiveAnchorInfo();
        if (a != null) {
            info.anchorInfo.uid = a.optLong("uid");
            info.anchorInfo.businessUid = a.optString("business_uid");
            info.anchorInfo.explicitId = a.optLong("explicit_id");
            info.anchorInfo.nickName = a.optString("nick_name");
            info.anchorInfo.headUrl = a.optString("head_url");
            info.anchorInfo.followed = a.optBoolean("followed");
        }
        roomBizContext.mLiveInfo = info;
        room.liveInfo = info;
        engine.getEnginLogic().liveInfo = info;
        entered = true;
        // the SDK knows the signed-in user from the entry: their own info (name, head), as the server stand-in answers it
        UserInfoServiceInterface users = LiveSDK.INSTANCE.getUserEngine().getService(UserInfoServiceInterface.class);
        users.queryUserInfo(LiveSDK.INSTANCE.getUserEngine().getService(LoginServiceInterface.class).getLoginInfo().uid, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
            public void onSuccess(com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo userInfo) {
                users.setSelfInfo(userInfo);
            }

            public void onFail(boolean timeout, int errCode, String errMsg) {
                users.setSelfInfo(null);
            }
        });
        for (RoomBizModule m : modules) m.onEnterRoom(false);
        // the pushes the room sends on entry, to the receivers the modules set up
        org.json.JSONArray pushes = data.optJSONArray("pushes");
        SdkServices.RoomPushService push = (SdkServices.RoomPushService) engine.getService(com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface.class);
        for (int i = 0; pushes != null && i < pushes.length(); i++) {
            int cmd = pushes.optJSONObject(i).optInt("cmd");
            byte[] bytes = android.util.Base64.decode(pushes.optJSONObject(i).optString("data"), android.util.Base64.DEFAULT);
            for (com.tencent.falco.base.libapi.channel.helper.PushReceiver r : new ArrayList<>(push.receivers)) {
                if (r.cmd == cmd && r.callback != null) r.callback.onRecv(cmd, bytes, new com.tencent.falco.base.libapi.channel.helper.MsgExtInfo());
            }
        }
    }

    @Override
    public void onBackPressed() {
        for (RoomBizModule m : modules) {
            if (m.onBackPressed()) return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (RoomBizModule m : modules) m.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        for (RoomBizModule m : modules) m.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (entered) {
            for (RoomBizModule m : modules) m.onExitRoom(false);
        }
        for (RoomBizModule m : modules) m.onDestroyView();
        for (RoomBizModule m : modules) m.onDestroy();
        for (RoomBizModule m : modules) m.onActivityDestroy(this);
        super.onDestroy();
    }
}
