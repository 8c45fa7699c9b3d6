package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's interface IGLRender (not in the first commit).
public interface IGLRender {
    public interface IRenderLifeListener {
        void onCreate();
        void onDestroy();
        void onDraw();
    }
}
