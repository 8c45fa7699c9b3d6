package com.tencent.ilive;

import android.app.Application;
import android.content.Context;

import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceEnginScope;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

// Stand-in for the live SDK's entry: registers the configured services in the engines; with no live server
// a sign-in fails and no room opens.
public class LiveSDK {
    public static LiveConfig config;
    public static LoginRequest loginRequest;
    public static NoLoginObserver noLoginObserver;

    public static void init(Application application, LiveConfig liveConfig) {
        config = liveConfig;
        BizEngineMgr mgr = BizEngineMgr.getInstance();
        for (Object[] entry : liveConfig.serviceConfig.entries) {
            if (entry[1] == null) continue;
            ServiceEnginScope scope = (ServiceEnginScope) entry[2];
            ServiceAccessor accessor = scope == ServiceEnginScope.Room ? mgr.getUserEngine().getCurrentRoomEngine().getAccessor()
                    : scope == ServiceEnginScope.User ? mgr.getUserEngine().getAccessor() : mgr.getLiveEngine().getAccessor();
            accessor.register((Class<?>) entry[0], (BaseServiceBuilder) entry[1]);
        }
    }

    public static UserEngine getUserEngine() {
        return BizEngineMgr.getInstance().getUserEngine();
    }

    public static LiveEngine getLiveEngine() {
        return BizEngineMgr.getInstance().getLiveEngine();
    }

    public static void initLoginData(LoginRequest request) {
        loginRequest = request;
    }

    public static void updateAuthTicket(LoginRequest request) {
        loginRequest = request;
    }

    public static void login(LoginRequest request, LoginObserver observer) {
        loginRequest = request;
        if (observer != null) observer.onLoginFail();
    }

    public static void setNoLoginObserver(NoLoginObserver observer) {
        noLoginObserver = observer;
    }

    public static void enterLive(Context context, EnterRoomConfig enterRoomConfig) {
    }
}
