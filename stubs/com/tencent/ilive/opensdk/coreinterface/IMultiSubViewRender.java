package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's interface IMultiSubViewRender (not in the first commit).
public interface IMultiSubViewRender {
    public class SubViewParam {
        public java.lang.Object/*?*/ parent;
        public java.lang.Object/*?*/ isMainWinfullScreen;
        public java.lang.Object/*?*/ mainWinRenderType;
        public java.lang.Object/*?*/ id;
        public java.lang.Object/*?*/ subRect;
        public java.lang.Object/*?*/ subRenderType;
        public java.lang.Object/*?*/ order;
        public java.lang.Object/*?*/ forceCreate;
        public java.lang.Object/*?*/ rootViewType;
        public java.lang.Object/*?*/ hasExitFrame;
        public java.lang.Object/*?*/ backgroudColor;
        public boolean subRectRatio;
    }
    public interface ISurfaceTextureRenderListener {
        void onCreate(android.view.Surface surface, android.graphics.SurfaceTexture surfaceTexture);
        void onDestroy();
        void onUpdate(long l);
    }
    public interface IRecordCallback {
        void onRecordData(java.nio.Buffer buffer, int i, int i2);
    }
}
