package com.tencent.ilive.opensdk.coreinterface;

// Stand-in for the live SDK's interface IMultiSubViewRender (not in the first commit).
public interface IMultiSubViewRender {
    public class SubViewParam {
        public android.view.View parent;
        public boolean isMainWinfullScreen;
        public int mainWinRenderType;
        public int id;
        public android.graphics.Rect subRect;
        public int subRenderType;
        public int order;
        public boolean forceCreate;
        public int rootViewType;
        public boolean hasExitFrame;
        public int backgroudColor;
        public com.tencent.ilivesdk.opengl.render.RelaRect subRectRatio;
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
