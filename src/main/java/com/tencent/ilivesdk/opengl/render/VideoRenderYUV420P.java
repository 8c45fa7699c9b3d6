/*
 * Draws raw YUV420P frames into a GL render view that it places inside a caller-supplied
 * FrameLayout, and on devices with GLES 3.0 it can read the rendered output back for an output
 * listener. create probes for GLES 3.0 support and loads the native read-back library at most once
 * per process. It then builds the view and its proxy, routes render-thread lifecycle events to a
 * listener list, and attaches the view. draw copies each frame into a shared ImageData, resizes
 * the proxy when the frame dimensions change and pushes the data to it; while recording is on it
 * then fetches the rendered bytes and calls the output listener. start, stop and the record
 * toggles act on the proxy under mViewLock.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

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

public class VideoRenderYUV420P implements IGLRender
{
    private static final String TAG = "Render|VideoRenderYUV420P";
    private FrameLayout mRootViewParent = null;
    private View mRootView = null;
    private IGLRenderFunc mRootViewFunc = null;
    private Context mContext = null;
    private ArrayList<IGLRender.IRenderLifeListener> mRenderLifeListenList = new ArrayList<>();
    /**
     * Static, so loading the library is attempted at most once per process, whether the load
     * succeeds or fails.
     */
    private static boolean mLoadlib = false;
    /**
     * Set from the API probe in create and cleared if the library fails to load; every record path
     * checks it.
     */
    private boolean mSupportGLES30 = false;
    private boolean mRecording = false;
    /**
     * One instance is reused for every frame and handed to the proxy, and each draw overwrites its
     * fields.
     */
    private ImageData mImageData = null;
    private IStreamPacket mFrameListener;
    private Object mViewLock = new Object();
    private int mViewType = 0;

    private void loadLibrary()
    {
        if (!mLoadlib)
        {
            try
            {
                System.loadLibrary("readpixels");
            }
            catch (Throwable e)
            {
                // If the load fails, recording stays disabled for this instance.
                mSupportGLES30 = false;
            }
            mLoadlib = true;
        }
    }

    @Override
    public void changeVideoSize(int width, int height)
    {
        synchronized(mViewLock)
        {
            if (mRootView != null && ((mRootView instanceof IGLRenderFunc)))
            {
                ((IGLRenderFunc)mRootView).setVideoSize(width, height);
            }
        }
    }

    @Override
    public boolean create(View root)
    {
        if (mContext == null)
        {
            mContext = root.getContext();
            // Probed on each fresh create, before the view exists, so a library failure inside
            // loadLibrary can still clear it.
            mSupportGLES30 = AVCRenderHelper.isApiSupportGLES30(mContext);
            if (mSupportGLES30)
            {
                loadLibrary();
            }
            synchronized(mViewLock)
            {
                // view type 1 selects a TextureView, anything else a SurfaceView
                if (mViewType == 1)
                {
                    mRootView = new GLRenderTextureView(mContext, 3, true);
                    // All later drawing and control go through this proxy rather than through the
                    // view itself.
                    mRootViewFunc = ((GLRenderTextureView)mRootView).getProxy();
                }
                else
                {
                    mRootView = new GLRenderSurfaceView(mContext, 3, false);
                    mRootViewFunc = ((GLRenderSurfaceView)mRootView).getProxy();
                }

                if (mRootViewFunc instanceof IGLRenderFunc){
                    IGLRenderFunc view = (IGLRenderFunc) mRootViewFunc;
                    view.setRenderViewListener(new IRenderViewListener(){

                        @Override
                        public void onRenderThreadSurfaceCreated(GL10 gl, EGLConfig config) {
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int index = 0; index < mRenderLifeListenList.size(); ++index) {
                                        mRenderLifeListenList.get(index).onCreate();
                                    }
                                }
                            }
                        }
                        @Override
                        public void onRenderThreadSurfaceChanged(GL10 gl, int width, int height) {
                        }
                        @Override
                        public void onRenderThreadDrawFrame(GL10 gl) {
                        }
                        @Override
                        public void onRenderThreadDestroy() {
                            // After notifying, the list is emptied, so life listeners must
                            // register again once the render thread is created anew.
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int index = 0; index < mRenderLifeListenList.size(); ++index) {
                                        mRenderLifeListenList.get(index).onDestroy();
                                    }
                                    mRenderLifeListenList.clear();
                                }
                            }
                        }
                    });
                }

                mRootView.setId(R.id.render_view);
                // The lookup below searches the parent for this same tag, so a tagged view already
                // in the parent is removed before the new one is added.
                mRootView.setTag("av_videorender");
                mRootViewParent = (FrameLayout)root;
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                LogUtils.e(TAG, "videoRender findViewWithTag");
                // drop a render view left behind by an earlier create
                View nView = mRootViewParent.findViewWithTag("av_videorender");
                if (nView != null){
                    mRootViewParent.removeView(nView);
                    LogUtils.e(TAG, "mRootViewParent.removeView(nView);");
                }
                mRootViewParent.addView(mRootView, params);
            }
            // Type 1 at first; draw sets it back to 1 on each frame and to 2 after a read-back.
            mImageData = new ImageData(1, null, 0, 0, false);
        }
        return true;
    }


    @Override
    public boolean destroy()
    {
        synchronized(mViewLock)
        {
            // Only references are dropped here and the view stays attached, which is why
            // switchParentView removes it from the parent first.
            if (mContext == null)
            {
                return false;
            }
            else
            {
                mContext = null;
                mRootView = null;
                mRootViewFunc = null;
                mRootViewParent = null;
                return false;
            }
        }
    }

    @Override
    public boolean draw(RenderFrame frame)
    {
        // draw needs a created view and a non-null frame, and returns false otherwise.
        if (mRootView == null){
            LogUtils.d(TAG, "mRootView == null");
            return false;
        }
        if (mImageData == null)
        {
            return false;
        }
        byte[] bytes = null;
        if (frame != null){
            mImageData.mType = 1;
            mImageData.mHorizonalReverseRender = false;
            mImageData.mWidth = frame.width;
            mImageData.mHeight = frame.height;
            // YUV420P holds a full-size luma plane plus two quarter-size chroma planes, so for
            // example 640x480 needs 307200 + 2*76800 = 460800 bytes.
            int size = frame.width*frame.height*3/2;
             if (frame.frameBytes != null){
                 bytes = frame.frameBytes;
                 if (mImageData.mData == null || mImageData.mData.length != size){
                     mImageData.mData = new byte[size];
                 }
                 mImageData.mData = bytes;
             }else if (frame.frameByteBuffer != null){
                 if (mImageData.mData == null || mImageData.mData.length != size){
                     mImageData.mData = new byte[size];
                 }
                 // The buffer is read from position 0 for exactly size bytes; a shorter buffer
                 // makes get throw without copying anything, and the error is only logged, so the
                 // array holds no new data for that frame.
                 try {
                     frame.frameByteBuffer.position(0);
                     frame.frameByteBuffer.get(mImageData.mData, 0, size);
                 }catch (Exception e){
                     LogUtils.e(TAG, "bytes error: "+e.getLocalizedMessage());
                 }
             }
        }else{
            return false;
        }
        synchronized (mViewLock){
            if (mRootViewFunc != null && ((mRootViewFunc instanceof IGLRenderFunc)))
            {
                if (frame.width > 0 && frame.height > 0){
                    // Resizes the proxy only when the dimensions change, so a steady stream does
                    // not reconfigure it every frame; a zero or negative size skips the check.
                    if (mRootViewFunc.getVideoWidth() != frame.width || mRootViewFunc.getVideoHeight() != frame.height){
                        mRootViewFunc.setVideoSize(frame.width, frame.height);
                    }
                }
                mRootViewFunc.update(mImageData);
                // Read-back happens only after the frame has been pushed, and only while recording
                // was enabled on a device that supports GLES 3.0.
                if (mRecording && mSupportGLES30)
                {
                    byte[] byteData = mRootViewFunc.getRenderRecordByte();
                    if ((byteData != null) && (mFrameListener != null))
                    {
                        // mImageData is switched to the read-back result with type 2 and the
                        // record dimensions; the next draw resets the type and size, and
                        // reallocates mData when its length no longer matches.
                        mImageData.mType = 2;
                        mImageData.mData = byteData;
                        mImageData.mWidth = mRootViewFunc.getRecordWidth();
                        mImageData.mHeight = mRootViewFunc.getRecordHeight();
                        // The callback receives the incoming frame, not the read-back data, and
                        // runs while holding both mViewLock and the view's monitor.
                        synchronized (mRootView)
                        {
                            mFrameListener.onDataArrived(frame);
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int getRenderViewType()
    {
        return mViewType;
    }

    @Override
    public int getVideoHeight()
    {
        if (mImageData != null)
        {
            return mImageData.mHeight;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public int getVideoWidth()
    {
        if (mImageData != null)
        {
            return mImageData.mWidth;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public void setOnOutputListener(IStreamPacket listener)
    {
        mFrameListener = listener;
    }

    @Override
    public void setRenderLifeListener(com.tencent.ilivesdk.opengl.interfaces.IGLRender.IRenderLifeListener listener) {
        // A listener that is already in the list is removed and appended again, so it appears once
        // and moves to the end.
        synchronized (mRenderLifeListenList) {
            for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                if (listener == mRenderLifeListenList.get(i)) {
                    mRenderLifeListenList.remove(listener);
                }
            }
            mRenderLifeListenList.add(listener);
        }
    }

    @Override
    public void setRenderViewType(int type)
    {
        mViewType = type;
    }

    @Override
    public void setRotation(int rotation)
    {
        // The rotation value is not applied; the view is only reset to fill its parent, centered.
        synchronized(mViewLock)
        {
            if (mRootView != null)
            {
                //TODO: need implemt
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mRootView.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean switchParentView(View view)
    {
        // Pause, detach the old view, drop references, then build a new view under the new
        // parent. destroy clears mContext, so create does not return early.
        stop();
        synchronized (mViewLock)
        {
            if (mRootViewParent != null && mRootView != null)
            {
                mRootViewParent.removeView(mRootView);
            }
        }
        destroy();
        return create(view);
    }

    @Override
    public void start()
    {
        synchronized (mViewLock)
        {
            LogUtils.i(TAG, "video render start, GLRenderView need resume ");
            // Resume and pause go to the proxy; before create or after destroy the proxy is null
            // and these calls do nothing.
            if (mRootViewFunc != null && (mRootViewFunc instanceof IGLRenderFunc)) {
                mRootViewFunc.resume();
            }
        }
    }

    @Override
    public void stop()
    {
        synchronized (mViewLock)
        {
            LogUtils.i(TAG, "video render stop, GLRenderView need pause ");
            if (mRootViewFunc != null && (mRootViewFunc instanceof IGLRenderFunc)) {
                mRootViewFunc.pause();
            }
        }
    }

    @Override
    public void startRecordRender()
    {
        synchronized (mViewLock)
        {
            // Recording turns on only with GLES 3.0 support and a live proxy; otherwise mRecording
            // stays false and draw skips the read-back.
            if ((mSupportGLES30) && ((mRootViewFunc instanceof IGLRenderFunc)) && (mRootViewFunc != null))
            {
                mRootViewFunc.enableRenderRecord(true);
                mRecording = true;
            }
        }
    }

    @Override
    public void stopRecordRender()
    {
        synchronized (mViewLock)
        {
            // Turning recording off also needs GLES 3.0 support and a live proxy before the flag
            // is cleared.
            if ((mSupportGLES30) && ((mRootViewFunc instanceof IGLRenderFunc)) && (mRootViewFunc != null))
            {
                mRootViewFunc.enableRenderRecord(false);
                mRecording = false;
            }
        }
    }

    @Override
    public Bitmap getLastFrame()
    {
        return null;
    }

}
