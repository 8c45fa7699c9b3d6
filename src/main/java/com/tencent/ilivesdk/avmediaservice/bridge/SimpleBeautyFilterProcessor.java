/*
 * Wraps a BeautyFilterInterface processor behind the open SDK's SimpleBeautyFilter API and
 * forwards each call to it. Frames cross the boundary through DataTransfer: updateFrame converts
 * the incoming VFrame into the shared BeautyFrame, and drawFrame converts the processor's output
 * back into the shared VFrame. When the processor is null, methods that return a value fall back
 * to the superclass and the rest do nothing. The GL thread is passed only when it is both an
 * IGLRenderThread and a java.lang.Thread, since each side types it differently.
 */
package com.tencent.ilivesdk.avmediaservice.bridge;

import android.graphics.SurfaceTexture;

import com.tencent.ilive.beautyfilter.imp.BeautyFilterInterface;
import com.tencent.ilive.opensdk.bridgeinterface.SimpleBeautyFilter;
import com.tencent.ilive.opensdk.coreinterface.IGLRenderThread;
import com.tencent.ilive.opensdk.params.VFrame;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class SimpleBeautyFilterProcessor extends SimpleBeautyFilter {

    /**
     * May be null; every method checks it before use.
     */
    private BeautyFilterInterface simpleBeautyFilterProcessor;

    public SimpleBeautyFilterProcessor(BeautyFilterInterface processor) {
        simpleBeautyFilterProcessor = processor;
    }

    @Override
    public void cut() {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.cut();
        }
    }

    @Override
    public VFrame drawFrame(GL10 gl) {
        if(simpleBeautyFilterProcessor != null) {
            // The returned VFrame is DataTransfer.sFrame, which all callers share and the next
            // drawFrame overwrites. If the processor returns null, it still holds the previous
            // frame's values.
            return DataTransfer.getFrame(simpleBeautyFilterProcessor.drawFrame(gl));
        } else{
            return super.drawFrame(gl);
        }
    }

    @Override
    public IGLRenderThread getGlThread() {
        // The processor's thread is used only if it is non-null and also an IGLRenderThread;
        // otherwise the superclass's thread is returned.
        if(simpleBeautyFilterProcessor != null && simpleBeautyFilterProcessor.getGlThread() != null) {
            if(simpleBeautyFilterProcessor.getGlThread() instanceof IGLRenderThread) {
                return (IGLRenderThread) simpleBeautyFilterProcessor.getGlThread();
            }
        }

        return super.getGlThread();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        if(simpleBeautyFilterProcessor != null) {
            return simpleBeautyFilterProcessor.getSurfaceTexture();
        } else {
            return super.getSurfaceTexture();
        }
    }

    @Override
    public void onCreate() {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.onPause();
        }
    }

    @Override
    public void onResume() {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.onResume();
        }
    }

    @Override
    public void setBeautyFilterEnable(boolean enabled) {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.setBeautyFilterEnable(enabled);
        }
    }

    @Override
    public void setBeautyValue(int whiteLevel, int beautyLevel) {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.setBeautyValue(whiteLevel, beautyLevel);
        }
    }

    @Override
    public void setConfig(Map<String, Object> config) {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.setConfig(config);
        }
    }

    @Override
    public void setFilterValue(String key, float value) {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.setFilterValue(key, value);
        }
    }

    @Override
    public void setGLThread(IGLRenderThread glThread) {
        if(simpleBeautyFilterProcessor != null) {
            // A render thread that is not a Thread subclass is silently ignored, and the processor
            // is not told about it.
            if(glThread instanceof Thread) {
                simpleBeautyFilterProcessor.setGLThread((Thread) glThread);
            }
        }
    }

    @Override
    public boolean updateFrame(VFrame frame) {
        if(simpleBeautyFilterProcessor != null) {
            // The frame is copied into the shared DataTransfer.sBeautyFrame before it is handed
            // over; a null frame passes that object's previous contents instead.
            return simpleBeautyFilterProcessor.updateFrame(DataTransfer.getBeautyFrame(frame));
        } else {
            return super.updateFrame(frame);
        }
    }

    @Override
    public void updateMaterial(String id) {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.updateMaterial(id);
        }
    }

    @Override
    public void updateVideoSize(int width, int height, int dstW, int dstH) {
        if(simpleBeautyFilterProcessor != null) {
            simpleBeautyFilterProcessor.updateVideoSize(width, height, dstW, dstH);
        }
    }
}
