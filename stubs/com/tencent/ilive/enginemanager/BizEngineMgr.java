package com.tencent.ilive.enginemanager;

import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;

// Stand-in for the live SDK's engine manager: one live engine and one user engine per process.
public class BizEngineMgr {
    private static final BizEngineMgr INSTANCE = new BizEngineMgr();
    private final LiveEngine liveEngine = new LiveEngine();
    private final UserEngine userEngine = new UserEngine(liveEngine.getAccessor());

    public static BizEngineMgr getInstance() {
        return INSTANCE;
    }

    public UserEngine getUserEngine() {
        return userEngine;
    }

    public LiveEngine getLiveEngine() {
        return liveEngine;
    }
}
