package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's interface IMultiSubViewRender (not in the first commit).
public interface IMultiSubViewRender {
    public class SubViewParam {
        public java.lang.Object/*?*/ parent;
        public boolean isMainWinfullScreen;
        public int mainWinRenderType;
        public java.lang.String id;
        public android.graphics.Rect subRect;
        public int subRenderType;
        public java.lang.String order;
        public java.lang.Object/*?*/ forceCreate;
        public int rootViewType;
        public boolean hasExitFrame;
        public int backgroudColor;
        public java.lang.Object/*?*/ subRectRatio;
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
