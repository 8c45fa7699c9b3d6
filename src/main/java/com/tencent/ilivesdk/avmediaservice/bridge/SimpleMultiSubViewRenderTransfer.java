/*
 * Adapts the opensdk multi-sub-view render interface onto one SubVideoView owned by each instance.
 * Most calls forward straight to subVideoView. The real work is where the two interface packages
 * use different types: create, draw and setRectRatio copy fields into the OpenGL-side types, and
 * the listener setters wrap callbacks in adapters. Two instance fields, gRelaRect and
 * gRenderFrame, are reused across calls instead of being reallocated. The nested factory hands out
 * a new instance on each create, each with its own SubVideoView.
 */
package com.tencent.ilivesdk.avmediaservice.bridge;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;

import com.tencent.ilive.opensdk.bridgeinterface.SimpleMultiSubViewRender;
import com.tencent.ilive.opensdk.coreinterface.IGLRender;
import com.tencent.ilive.opensdk.coreinterface.IMultiSubViewRender;
import com.tencent.ilive.opensdk.coreinterface.IMultiSubViewRenderFactory;
import com.tencent.ilive.opensdk.coreinterface.IStreamPacket;
import com.tencent.ilive.opensdk.params.RtcRelaRect;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.render.RelaRect;
import com.tencent.ilivesdk.opengl.render.SubVideoView;

import java.nio.Buffer;

public class SimpleMultiSubViewRenderTransfer extends SimpleMultiSubViewRender {

    /**
     * Renderer that receives every forwarded call except setOnOutputListener; it is created
     * together with this instance.
     */
    public SubVideoView subVideoView = new SubVideoView();
    /**
     * Scratch rect reused by setRectRatio; each call overwrites its four fields and hands this
     * same object to subVideoView again.
     */
    public RelaRect gRelaRect = new RelaRect();
    /**
     * Scratch frame reused by draw; a null frame leaves it untouched, so its previous contents are
     * passed on again.
     */
    public RenderFrame gRenderFrame = new RenderFrame();

    @Override
    public boolean create(IMultiSubViewRender.SubViewParam param) {
        // Stays null when param is null, and in that case subVideoView.create receives null.
        com.tencent.ilivesdk.opengl.interfaces.IMultiSubViewRender.SubViewParam subViewParam = null;
        if(param != null) {
            subViewParam = new com.tencent.ilivesdk.opengl.interfaces.IMultiSubViewRender.SubViewParam();
            subViewParam.parent = param.parent;
            subViewParam.isMainWinfullScreen = param.isMainWinfullScreen;
            subViewParam.mainWinRenderType = param.mainWinRenderType;
            subViewParam.id = param.id;
            // Reference fields such as parent and subRect are assigned, not copied, so the Rect
            // object is shared with the caller's param.
            subViewParam.subRect = param.subRect;
            subViewParam.subRenderType = param.subRenderType;
            subViewParam.order = param.order;
            subViewParam.forceCreate = param.forceCreate;
            subViewParam.rootViewType = param.rootViewType;
            subViewParam.hasExitFrame = param.hasExitFrame;
            subViewParam.backgroudColor = param.backgroudColor;

            // subRectRatio is rebuilt as a new RelaRect, field by field, because the target uses
            // the OpenGL-side rect type; when the source ratio is null the target's ratio is left
            // unset.
            if(param.subRectRatio != null) {
                subViewParam.subRectRatio = new RelaRect();
                subViewParam.subRectRatio.x = param.subRectRatio.x;
                subViewParam.subRectRatio.y = param.subRectRatio.y;
                subViewParam.subRectRatio.w = param.subRectRatio.w;
                subViewParam.subRectRatio.h = param.subRectRatio.h;
            }
        }
        return subVideoView.create(subViewParam);
    }

    @Override
    public void destroy() {
        subVideoView.destroy();
    }

    @Override
    public void destroyAll() {
        subVideoView.destroyAll();
    }

    @Override
    public void destroyRootView() {
        subVideoView.destroyRootView();
    }

    @Override
    public boolean draw(com.tencent.ilive.opensdk.params.RenderFrame data) {
        // With null data the old frame is reused unchanged; for example, after drawing a 640x360
        // frame, draw(null) passes that same 640x360 frame to subVideoView again.
        if(data != null) {
            // reset runs first so that only the five fields copied below take new values; every
            // other field stays as reset leaves it.
            gRenderFrame.reset();
            // Only the array reference is copied, so the renderer reads the caller's own buffer.
            gRenderFrame.frameBytes = data.frameBytes;
            gRenderFrame.width = data.width;
            gRenderFrame.height = data.height;
            gRenderFrame.rotate = data.rotate;
            gRenderFrame.flip = data.flip;
        }
        return subVideoView.draw(gRenderFrame);
    }

    @Override
    public int getID() {
        return subVideoView.getID();
    }

    @Override
    public Rect getRect() {
        return subVideoView.getRect();
    }

    @Override
    public View getRootParentView() {
        return subVideoView.getRootParentView();
    }

    @Override
    public int getRootViewType() {
        return subVideoView.getRootViewType();
    }

    @Override
    public int getVideoHeight() {
        return subVideoView.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return subVideoView.getVideoWidth();
    }

    @Override
    public int getZOrder() {
        return subVideoView.getZOrder();
    }

    @Override
    public void pause() {
        subVideoView.pause();
    }

    @Override
    public void resume() {
        subVideoView.resume();
    }

    @Override
    public void setBackground(Bitmap bitmap) {
        subVideoView.setBackground(bitmap);
    }

    @Override
    public void setBackgroundColor(int color) {
        subVideoView.setBackgroundColor(color);
    }

    @Override
    public void setOnOutputListener(IStreamPacket onOutputListener) {
        // The listener is stored only by the base class; subVideoView is never given it.
        super.setOnOutputListener(onOutputListener);
    }

    @Override
    public void setPosition(int x, int y) {
        subVideoView.setPosition(x, y);
    }

    @Override
    public void setRecordRenderCallback(final IMultiSubViewRender.IRecordCallback callback) {
        // Wraps callback in the OpenGL-side interface; callback is captured as is and first
        // dereferenced when record data arrives, so it must be non-null.
        subVideoView.setRecordRenderCallback(new com.tencent.ilivesdk.opengl.interfaces.IRecordCallback() {
            @Override
            public void onRecordData(Buffer argb, int w, int h) {
                callback.onRecordData(argb, w, h);
            }
        });
    }

    @Override
    public void setRect(Rect rect) {
        subVideoView.setRect(rect);
    }

    @Override
    public void setRectRatio(RtcRelaRect rectRatio) {
        // rectRatio must be non-null; its x, y, w and h are written into the shared gRelaRect
        // before it is handed over.
        gRelaRect.x = rectRatio.x;
        gRelaRect.y = rectRatio.y;
        gRelaRect.w = rectRatio.w;
        gRelaRect.h = rectRatio.h;
        subVideoView.setRectRatio(gRelaRect);
    }

    @Override
    public void setRenderLifeListener(final IGLRender.IRenderLifeListener event) {
        // Each call builds a fresh adapter that forwards onCreate, onDestroy and onDraw to event
        // unchanged.
        subVideoView.setRenderLifeListener(new com.tencent.ilivesdk.opengl.interfaces.IGLRender.IRenderLifeListener() {
            @Override
            public void onCreate() {
                event.onCreate();
            }

            @Override
            public void onDestroy() {
                event.onDestroy();
            }

            @Override
            public void onDraw() {
                event.onDraw();
            }
        });
    }

    @Override
    public void setRenderOESListener(final IMultiSubViewRender.ISurfaceTextureRenderListener event) {
        // The adapter passes the surface pair on create, and each update timestamp, to event
        // unchanged.
        subVideoView.setRenderOESListener(new com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener() {
            @Override
            public void onCreate(Surface surface, SurfaceTexture surfaceTexture) {
                event.onCreate(surface, surfaceTexture);
            }

            @Override
            public void onDestroy() {
                event.onDestroy();
            }

            @Override
            public void onUpdate(long timeStamp) {
                event.onUpdate(timeStamp);
            }
        });
    }

    @Override
    public void setRootViewRecordSize(int w, int h) {
        subVideoView.setRootViewRecordSize(w, h);
    }

    @Override
    public void setRotation(int rotation) {
        subVideoView.setRotation(rotation);
    }

    @Override
    public void setScreenOrientationPortrait(boolean isScreenOritationPortrait) {
        subVideoView.setScreenOrientationPortrait(isScreenOritationPortrait);
    }

    @Override
    public void setSpeedMode(int mode) {
        subVideoView.setSpeedMode(mode);
    }

    @Override
    public void setVideoSize(int width, int height) {
        subVideoView.setVideoSize(width, height);
    }

    @Override
    public void setViewPortType(int type) {
        subVideoView.setViewPortType(type);
    }

    @Override
    public void setVisible(boolean visible) {
        subVideoView.setVisible(visible);
    }

    @Override
    public void setZOrder(int zOrder) {
        subVideoView.setZOrder(zOrder);
    }

    @Override
    public void setZOrderBottom() {
        subVideoView.setZOrderBottom();
    }

    @Override
    public void setZOrderTop() {
        subVideoView.setZOrderTop();
    }

    @Override
    public void start() {
        subVideoView.start();
    }

    @Override
    public void startRecordRender() {
        subVideoView.startRecordRender();
    }

    @Override
    public void stop() {
        subVideoView.stop();
    }

    @Override
    public void stopRecordRender() {
        subVideoView.stopRecordRender();
    }

    @Override
    public void swapSubView(int type) {
        subVideoView.swapSubView(type);
    }

    /**
     * Factory typed to return Object; each create gives a new transfer with its own SubVideoView
     * and scratch objects.
     */
    public static class CreateMultiSubViewRender implements IMultiSubViewRenderFactory {
        @Override
        public Object create() {
            return new SimpleMultiSubViewRenderTransfer();
        }
    }
}
