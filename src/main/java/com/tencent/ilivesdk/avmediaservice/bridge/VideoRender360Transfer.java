/*
 * Adapts the opensdk GL render interface onto a VideoRender360 owned by each instance. Calls
 * forward one to one. draw copies the opensdk frame fields into a per-instance OpenGL-side frame,
 * and setRenderLifeListener wraps the listener in an adapter of the OpenGL-side type. No method in
 * this class reads or writes the static gRenderFrame.
 */
package com.tencent.ilivesdk.avmediaservice.bridge;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.ilive.opensdk.bridgeinterface.SimpleVideoRender360;
import com.tencent.ilive.opensdk.coreinterface.IGLRender;
import com.tencent.ilive.opensdk.coreinterface.IGLRenderFactory;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.render.VideoRender360;

public class VideoRender360Transfer extends SimpleVideoRender360 {

    /**
     * Per-instance renderer that is the target of every forwarded call.
     */
    private VideoRender360 videoRender = new VideoRender360();
    /**
     * This frame is static and shared by all instances; draw does not write into it. volatile
     * covers only the reference.
     */
    public volatile static RenderFrame gRenderFrame = new RenderFrame();

    /**
     * Reused on every draw so no frame is allocated per call; being final, it stays the one frame
     * of this instance for its whole lifetime.
     */
    private final RenderFrame drawFrame = new RenderFrame();

    @Override
    public void changeVideoSize(int w, int h) {
        videoRender.changeVideoSize(w, h);
    }

    @Override
    public boolean create(View renderView) {
        return videoRender.create(renderView);
    }

    @Override
    public boolean destroy() {
        return videoRender.destroy();
    }

    @Override
    public boolean draw(com.tencent.ilive.opensdk.params.RenderFrame renderFrame) {
        // renderFrame must not be null. There is no reset here, so any field not copied keeps its
        // value from an earlier draw by this instance.
        drawFrame.width = renderFrame.width;
        drawFrame.height = renderFrame.height;
        drawFrame.rotate = renderFrame.rotate;
        drawFrame.flip = renderFrame.flip;
        // Only the array reference is copied, so the renderer reads the caller's buffer; a
        // 1280x720 frame's bytes are not duplicated.
        drawFrame.frameBytes = renderFrame.frameBytes;
        return videoRender.draw(drawFrame);
    }

    @Override
    public Bitmap getLastFrame() {
        return videoRender.getLastFrame();
    }

    @Override
    public int getRenderViewType() {
        return videoRender.getRenderViewType();
    }

    @Override
    public int getVideoHeight() {
        return videoRender.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return videoRender.getVideoWidth();
    }

    @Override
    public void setRenderLifeListener(final IGLRender.IRenderLifeListener event) {
        // A new adapter is built on each call; event is not checked here and is first dereferenced
        // when a lifecycle callback fires, so it must be non-null.
        videoRender.setRenderLifeListener(new com.tencent.ilivesdk.opengl.interfaces.IGLRender.IRenderLifeListener() {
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
    public void setRenderViewType(int renderViewType) {
        videoRender.setRenderViewType(renderViewType);
    }

    @Override
    public void setRotation(int rotation) {
        videoRender.setRotation(rotation);
    }

    @Override
    public void start() {
        videoRender.start();
    }

    @Override
    public void startRecordRender() {
        videoRender.startRecordRender();
    }

    @Override
    public void stop() {
        videoRender.stop();
    }

    @Override
    public void stopRecordRender() {
        videoRender.stopRecordRender();
    }

    @Override
    public boolean switchParentView(View parent) {
        return videoRender.switchParentView(parent);
    }

    /**
     * Each create() returns a new renderer with its own draw frame.
     */
    public static class CreateGLRender implements IGLRenderFactory {
        @Override
        public Object create() {
            return new VideoRender360Transfer();
        }
    }
}
