/*
 * Renders video into a GL view that it creates inside a caller-supplied FrameLayout, feeding the
 * view from raw frame bytes. create builds a texture-backed or surface-backed render view
 * according to mViewType, attaches it full-size and connects its render-thread lifecycle callbacks
 * to the registered life listeners. draw copies each RenderFrame's size and pixels into one reused
 * ImageData and hands it to the view. start and stop resume and pause the view, and
 * switchParentView tears the view down and rebuilds it in a new parent. Calls on the view are made
 * under mViewLock, while the listener list is locked on itself because the render thread walks it.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.opengl.R;
import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.interfaces.IGLRender;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IRenderViewListener;
import com.tencent.ilivesdk.opengl.interfaces.IStreamPacket;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Callers must call create before draw, start or stop do anything; until then mGLView and
 * mImageData are null and those calls return false or do nothing.
 */
public class VideoRender360 implements IGLRender {

    private static final String TAG = "Render|VideoRender360";
    /**
     * Holds the parent passed to create, cast to FrameLayout, so that destroy can remove the same
     * view from it.
     */
    private FrameLayout        mRootViewParent = null;

    private View    mGLView     = null;
    /**
     * Acts as the created flag: it is non-null only between a successful create and the next
     * destroy, and both methods test it first.
     */
    private Context mContext    = null;
    private IStreamPacket mFrameListener;
    /**
     * Filled from any thread but read on the render thread, so every access in this class
     * synchronizes on the list itself.
     */
    private ArrayList<IRenderLifeListener> mRenderLifeListenList = new ArrayList<>();
    /**
     * One ImageData is reused for every frame and refilled in place by draw; it is created in
     * create with zero width and height.
     */
    private ImageData                      mImageData            = null;
    /**
     * Serializes calls on mGLView so that destroy cannot null the view while draw, start, stop or
     * a resize is using it.
     */
    private Object                         mViewLock             = new Object();

    // 0: SurfaceView, 1: TextureView
    private int mViewType = 0;

    @Override
    public void setRenderLifeListener(IRenderLifeListener listener){
        // Drops an earlier registration of the same instance before appending, so a listener is
        // held at most once and re-registering moves it to the end.
        synchronized (mRenderLifeListenList) {
            for (int i = 0; i< mRenderLifeListenList.size();i++){
                if (listener == mRenderLifeListenList.get(i)){
                    mRenderLifeListenList.remove(listener);
                }
            }
            mRenderLifeListenList.add(listener);
        }
    }
    @Override
    public synchronized void setOnOutputListener(IStreamPacket listener)
    {
        mFrameListener = listener;
    }

    @Override
    public boolean draw(RenderFrame frame){
        // Early unlocked exit; the view is checked again under mViewLock before it is used.
        if (mGLView == null){
            LogUtils.d(TAG, "mGLView == null");
            return false;
        }
        if (mImageData == null) {
            return false;
        }

        // 如果是Buffer:
        if (frame != null && frame.frameBytes != null) {
            // Uses the same type value 5 that create passes to the render view and to ImageData.
            mImageData.mType = 5;
            mImageData.mHorizonalReverseRender = false; // 是否需要水平反转
            mImageData.mWidth = frame.width;
            mImageData.mHeight = frame.height;
            // The expected buffer holds 1.5 bytes per pixel, e.g. 640 x 480 gives 640 * 480 * 3 /
            // 2 = 460800 bytes.
            int len = mImageData.mWidth * mImageData.mHeight * 3 / 2;
            if (frame.frameBytes != null) {
                if(mImageData.mData == null || mImageData.mData.length != len){
                    mImageData.mData = new byte[len];
                }
                // mData now refers to the frame's own array, so the bytes are not copied and the
                // caller's array is what the view reads.
                mImageData.mData = frame.frameBytes;
            }
            synchronized (mViewLock) {
                if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
                    IGLRenderFunc render = (IGLRenderFunc) mGLView;
                    // The view is resized only when a positive size differs from its current one,
                    // so frames of the same size skip setVideoSize.
                    if (frame.width > 0 && frame.height > 0 &&
                            (render.getVideoWidth() != frame.width || render.getVideoHeight() != frame.height)) {
                        render.setVideoSize(frame.width, frame.height);
                    }
                    render.update(mImageData);
                }
            }
            // Returns true once the frame has been staged, even if the view was removed before the
            // lock was taken.
            return true;
        }else if(frame != null) {
            // Bytebuffer
            mImageData.mType = 5;
            mImageData.mHorizonalReverseRender = false; // 是否需要水平反转
            mImageData.mWidth = frame.width;
            mImageData.mHeight = frame.height;
            int len = mImageData.mWidth * mImageData.mHeight * 3 / 2;
            // Buffer down to memory
            if (frame.frameByteBuffer != null) {
                // Reallocates only when the size changes, so a steady stream of frames of one size
                // reuses a single array.
                if (mImageData.mData == null || mImageData.mData.length != len) {
                    mImageData.mData = new byte[len];
                }

                // The read starts at position 0 whatever the buffer's current position is; get
                // throws BufferUnderflowException if fewer than len bytes are available.
                frame.frameByteBuffer.position(0);
                frame.frameByteBuffer.get(mImageData.mData, 0, len);
            }

            synchronized (mViewLock) {
                if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
                    IGLRenderFunc render = (IGLRenderFunc) mGLView;
                    if (frame.width > 0 && frame.height > 0 &&
                            (render.getVideoWidth() != frame.width || render.getVideoHeight() != frame.height)) {
                        render.setVideoSize(frame.width, frame.height);
                    }
                    render.update(mImageData);
                }
            }
            return true;
        }else {
            // A null frame is rejected without touching the view or mImageData.
            return false;
        }

    }

    @Override
    public void start(){
        // Resumes the render view; has no effect before create or after destroy because mGLView is
        // then null.
        synchronized (mViewLock) {
            if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
                IGLRenderFunc view = (IGLRenderFunc) mGLView;
                LogUtils.i(TAG, "video render start, GLRenderView need resume ");
                if (view != null) {
                    view.resume();
                }
            }
        }
    }

    @Override
    public void stop(){
        synchronized (mViewLock) {
            if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
                IGLRenderFunc view = (IGLRenderFunc) mGLView;
                LogUtils.i(TAG, "video render stop, GLRenderView need pause ");
                if (view != null) {
                    view.pause();
                }
            }
        }
    }

    /**
     * Recording is not supported by this renderer; no-op.
     */
    @Override
    public synchronized void startRecordRender()
    {
    }

    /**
     * Recording is not supported by this renderer; no-op.
     */
    @Override
    public synchronized void stopRecordRender()
    {
    }

    @Override
    public boolean switchParentView(View parent){
        // Order matters: the view is paused, detached from the old parent and mContext cleared, so
        // that create's guard lets it build a new view in the new parent.
        stop();
        destroy();
        return create(parent);
    }

    @Override
    public boolean create(View parent){
        // A second create without a destroy in between changes nothing and still returns true.
        if (mContext == null){
            mContext =  parent.getContext();
            synchronized (mViewLock) {
                // mViewType 1 selects the texture-backed view and any other value the
                // surface-backed one; it is read only here, so it must be set before create.
                if(mViewType == 1) {
                    mGLView = new GLRenderTextureView(mContext, 5, false);
                }else{
                    mGLView = new GLRenderSurfaceView(mContext, 5, false);
                }
                if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
                    ((IGLRenderFunc) mGLView).setRenderViewListener(new IRenderViewListener() {
                        @Override
                        public void onRenderThreadSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                            // Runs on the render thread when the GL surface is created and
                            // forwards it to each registered listener's onCreate.
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                                        mRenderLifeListenList.get(i).onCreate();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRenderThreadSurfaceChanged(GL10 gl10, int width, int height) {

                        }

                        @Override
                        public void onRenderThreadDrawFrame(GL10 gl10) {

                        }

                        @Override
                        public void onRenderThreadDestroy() {
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                                        mRenderLifeListenList.get(i).onDestroy();
                                    }
                                    // The list is emptied after onDestroy, so listeners must
                                    // register again to hear about a later surface.
                                    mRenderLifeListenList.clear();
                                }
                            }
                        }
                    });
                }
                mGLView.setId(R.id.render_view);
                // parent must be a FrameLayout, otherwise the cast throws ClassCastException after
                // mContext has already been set.
                mRootViewParent = (FrameLayout)parent;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mRootViewParent.addView(mGLView, lp);
            }
            // Width and height start at 0, so getVideoWidth and getVideoHeight report 0 until the
            // first frame is drawn.
            mImageData = new ImageData(5, null,0,0,false);
        }
        return true;
    }

    @Override
    public boolean destroy(){
        synchronized (mViewLock){
            // Returns false when nothing was created; otherwise it detaches the view and clears
            // the references, leaving mImageData with the last frame's size.
            if (mContext != null){
                mContext = null;
                mRootViewParent.removeView(mGLView);
                mGLView = null;
                mRootViewParent = null;
                return true;
            }
            return false;
        }
    }

    @Override
    public void setRotation(int rotate){
        synchronized (mViewLock) {
            if (mGLView != null) {
                // Re-applies full-size layout params centered in the parent.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mGLView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void changeVideoSize(int width, int height){
        // Sets the view's size directly, bypassing the size check that draw performs.
        synchronized (mViewLock) {
            if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
                IGLRenderFunc render = (IGLRenderFunc) mGLView;
                if (render != null) {
                    render.setVideoSize(width, height);
                }
            }
        }
    }

    @Override
    public Bitmap getLastFrame(){
        // Always returns null, so callers must handle a missing snapshot.
        return  null;
    }

    @Override
    public void setRenderViewType(int viewType) {
        // Takes effect only at the next create, including the one inside switchParentView.
        mViewType = viewType;
    }

    @Override
    public int getRenderViewType() {
        return mViewType;
    }

    @Override
    public int getVideoWidth() {
        // Reports the width of the last frame given to draw, or 0 before create or before any
        // frame.
        if(mImageData != null){
            return mImageData.mWidth;
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if(mImageData != null){
            return mImageData.mHeight;
        }
        return 0;
    }
}
