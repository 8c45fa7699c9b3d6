/*
 * Presents video through a SurfaceTexture that a GL render view creates, instead of receiving
 * frame bytes through draw. create attaches a texture-backed or surface-backed view in a
 * caller-supplied FrameLayout and subscribes to its SurfaceTexture callbacks. Those callbacks
 * record the current Surface and SurfaceTexture for getVideoSurface and getVideoSurfaceTexture,
 * then forward each event to the OES listener and the registered life listeners. destroy releases
 * the view's GL resources, detaches it and drops all listeners, so the OES listener and life
 * listeners must be set again after every create.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.opengl.R;
import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.interfaces.IGLRender;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderOES;
import com.tencent.ilivesdk.opengl.interfaces.IStreamPacket;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;

import java.util.ArrayList;

public class VideoRender360OES implements IGLRenderOES {

    private static final String TAG = "Render|VideoRender360OES";
    /**
     * Holds the FrameLayout that create attached the view to, so destroy can remove it.
     */
    private FrameLayout          mRootViewParent      = null;
    private View                 mGLView              = null;
    /**
     * Non-null only between create and destroy; create and the second half of destroy are skipped
     * when it is in the wrong state.
     */
    private Context              mContext             = null;
    private IStreamPacket        mFrameListener;
    /**
     * Set on the render thread when the view's SurfaceTexture is created and cleared when it is
     * destroyed or on destroy; null in between.
     */
    private SurfaceTexture       mVideoSurfaceTexture;
    private Surface              mVideoSurface;

    private ArrayList<IGLRender.IRenderLifeListener> mRenderLifeListenList = new ArrayList<>();
    /**
     * Receives the raw SurfaceTexture events before the life listeners; settable only while a view
     * exists.
     */
    private ISurfaceTextureRenderListener mOESListener = null;
    private ImageData                      mImageData            = null;
    private Object                         mViewLock             = new Object();

    // 0: SurfaceView, 1: TextureView
    private int mViewType = 0;

    @Override
    public void setRenderLifeListener(IGLRender.IRenderLifeListener listener){
        // Removes an earlier registration of the same instance before appending, so each listener
        // appears once.
        synchronized (mRenderLifeListenList) {
            for (int i = 0; i< mRenderLifeListenList.size();i++){
                if (listener == mRenderLifeListenList.get(i)){
                    mRenderLifeListenList.remove(listener);
                }
            }
            mRenderLifeListenList.add(listener);
        }

        LogUtils.i(TAG, "RenderLifeListenSize = "+mRenderLifeListenList.size());
    }
    @Override
    public synchronized void setOnOutputListener(IStreamPacket listener)
    {
        mFrameListener = listener;
    }

    @Override
    public boolean draw(RenderFrame frame){
        // Frames are not pushed through this method; content reaches the view through the Surface,
        // so it returns false in every case.
        if (mGLView == null){
            LogUtils.d(TAG, "mGLView == null");
            return false;
        }
        if (mImageData == null) {
        }
        return false;
    }

    @Override
    public void start(){
        // Only logs; playback here is driven by the SurfaceTexture callbacks.
        synchronized (mViewLock) {
            LogUtils.i(TAG, "video render start, GLRenderView need resume ");
        }
    }

    @Override
    public void stop(){
        synchronized (mViewLock) {
            LogUtils.i(TAG, "video render stop, GLRenderView need pause ");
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
        // Same teardown-then-rebuild order as the byte renderer, but destroy also clears both
        // listener kinds, so callers must register them again for the new view.
        stop();
        destroy();
        return create(parent);
    }

    @Override
    public boolean create(View parent){
        // Ignored while a view already exists; the result is true either way.
        if (mContext == null){
            mContext =  parent.getContext();
            synchronized (mViewLock) {
                if(mViewType == 1) {
                    // Type 6 with true here asks the view for SurfaceTexture-based rendering,
                    // which is what makes the callbacks below fire.
                    mGLView = new GLRenderTextureView(mContext, 6, true);
                }else{
                    mGLView = new GLRenderSurfaceView(mContext, 6, true);
                }
                if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
                    ((IGLRenderFunc) mGLView).setSurfaceTextureRenderListener(new ISurfaceTextureRenderListener() {
                        @Override
                        public void onCreate(Surface surface, SurfaceTexture surfaceTexture) {

                            // The references are stored before anyone is notified, so listeners
                            // can call getVideoSurface from inside onCreate.
                            mVideoSurface = surface;
                            mVideoSurfaceTexture = surfaceTexture;
                            LogUtils.i(TAG, "video SurfaceTexutre create in");
                            if (mOESListener != null) {
                                mOESListener.onCreate(surface, surfaceTexture);
                            }
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                                        mRenderLifeListenList.get(i).onCreate();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onUpdate(long l) {
                            if (mOESListener != null) {
                                mOESListener.onUpdate(l);
                            }
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                                        mRenderLifeListenList.get(i).onDraw();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDestroy() {
                            LogUtils.i(TAG, "video SurfaceTexutre onDestroy in");
                            // References are cleared first so that getters return null while
                            // listeners handle the destroy; unlike destroy, this keeps the life
                            // listener list.
                            mVideoSurface = null;
                            mVideoSurfaceTexture = null;
                            if (mOESListener != null) {
                                mOESListener.onDestroy();
                            }
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                                        mRenderLifeListenList.get(i).onDestroy();
                                    }
                                }
                            }
                        }
                    });
                }
                mGLView.setId(R.id.render_view);
                // parent must be a FrameLayout or the cast throws after mContext has been set.
                mRootViewParent = (FrameLayout)parent;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mRootViewParent.addView(mGLView, lp);
            }
            // Width and height start at 0 and are not updated by this class afterwards, so the
            // size getters report 0.
            mImageData = new ImageData(6, null,0,0,false);
        }
        return true;
    }

    @Override
    public boolean destroy(){
        synchronized (mViewLock){
            // The view's GL resources are released even if mContext is already null, before the
            // view is detached.
            if(mGLView != null) {
                if ((mGLView instanceof IGLRenderFunc)) {
                    IGLRenderFunc render = (IGLRenderFunc) mGLView;
                    render.destroyAll();
                }
                mVideoSurface = null;
                mVideoSurfaceTexture = null;
            }
            if (mContext != null){
                mContext = null;
                // Detaches the view and resets every reference, including both kinds of listener,
                // returning true only when a view had been created.
                mRootViewParent.removeView(mGLView);
                mGLView = null;
                mRootViewParent = null;
                mVideoSurface = null;
                mVideoSurfaceTexture = null;
                synchronized (mRenderLifeListenList) {
                    mRenderLifeListenList.clear();
                }
                mOESListener = null;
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
        synchronized (mViewLock) {
            // Passes the size straight to the view when one exists.
            if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
                IGLRenderFunc render = (IGLRenderFunc) mGLView;
                if (render != null) {
                    render.setVideoSize(width, height);
                }
            }
        }
    }

    @Override
    public void setRenderOESListener(ISurfaceTextureRenderListener listener){
        // A listener set before create, or after destroy, is silently dropped, so it must be set
        // after each create.
        if (mGLView != null && (mGLView instanceof IGLRenderFunc)) {
            mOESListener = listener;
        }
    }

    @Override
    public Bitmap getLastFrame(){
        // Always returns null; callers must handle a missing snapshot.
        return  null;
    }

    @Override
    public Surface getVideoSurface(){
        // Null until the view reports its SurfaceTexture as created, and again after destroy.
        return mVideoSurface;
    }

    @Override
    public SurfaceTexture getVideoSurfaceTexture(){
        return mVideoSurfaceTexture;
    }

    @Override
    public void setRenderViewType(int viewType) {
        // Read only by create, so it affects the next view built.
        mViewType = viewType;
    }

    @Override
    public int getRenderViewType() {
        return mViewType;
    }

    @Override
    public int getVideoWidth() {
        // Returns the size held in mImageData, which stays at the 0 set by create.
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
