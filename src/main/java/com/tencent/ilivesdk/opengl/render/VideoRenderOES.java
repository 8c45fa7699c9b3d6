/*
 * Hosts a GL render view inside a caller-supplied FrameLayout and exposes the Surface and
 * SurfaceTexture that the view creates, so a producer can feed video into it as an external
 * texture. create builds the view once and wires a surface-texture listener. That listener records
 * the surface pair and passes create, update and destroy events to one optional OES listener and
 * to a list of life listeners; create then attaches the view at full size. destroy tears the view
 * down and clears that state, and switchParentView chains stop, destroy and create to move the
 * view to a new parent. mViewLock guards the view reference in the methods that touch it.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.tencent.ilivesdk.opengl.R;
import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.interfaces.IGLRender;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderOES;
import com.tencent.ilivesdk.opengl.interfaces.IStreamPacket;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;

import java.util.ArrayList;

public class VideoRenderOES implements IGLRenderOES
{
    private static final String TAG = "Render|VideoRenderOES";

    private FrameLayout mRootViewParent = null;
    private View mGLView = null;
    private Context mContext = null;
    private ImageData mImageData = null;
    private IStreamPacket mFrameListener;
    /**
     * Guards mGLView and calls made through it; the life-listener list is guarded separately by
     * its own monitor.
     */
    private Object mViewLock = new Object();
    /**
     * The view's onCreate callback sets this surface pair, and its onDestroy callback or destroy
     * clears it, so both getters return null until a surface exists.
     */
    private Surface mVideoSurface;
    private SurfaceTexture mVideoSurfaceTexture;
    /**
     * Gates a one-time log on the first texture update; create, start, stop and destroy reset it,
     * so each run logs its first frame again.
     */
    private boolean mFirstFrame = false;
    /**
     * Notified in registration order, and iterated under its own monitor so that registering from
     * another thread cannot change the list during a callback loop.
     */
    private ArrayList<IGLRender.IRenderLifeListener> mRenderLifeListenList = new ArrayList<>();
    private ISurfaceTextureRenderListener mOESListener = null;
    /**
     * Read only inside create, so setRenderViewType must be called before create or before
     * switchParentView to change the kind of view.
     */
    private int mViewType = 0;

    @Override
    public void changeVideoSize(int width, int height)
    {
        // Forwards the size only while a view exists; before create or after destroy the call is
        // dropped.
        synchronized(mViewLock)
        {
            if (mGLView != null && ((mGLView instanceof IGLRenderFunc)))
            {
                ((IGLRenderFunc)mGLView).setVideoSize(width, height);
            }
        }
    }

    @Override
    public boolean create(View root)
    {
        mFirstFrame = false;
        // The view is built only once. While mContext is set, later calls return true without
        // touching the view or the new root. root must be a FrameLayout or the cast below throws.
        if (mContext == null)
        {
            mContext = root.getContext();
            synchronized(mViewLock)
            {
                // view type 1 selects a TextureView, anything else a SurfaceView
                if (mViewType == 1)
                {
                    mGLView = new GLRenderTextureView(mContext, 1, true);
                }
                else
                {
                    mGLView = new GLRenderSurfaceView(mContext, 1, true);
                }
                if (mGLView instanceof IGLRenderFunc){
                    IGLRenderFunc view = (IGLRenderFunc) mGLView;
                    // Each callback updates local state first, so getVideoSurface already returns
                    // the new surface when listeners run, then notifies the OES listener, then
                    // every life listener.
                    view.setSurfaceTextureRenderListener(new ISurfaceTextureRenderListener(){
                        @Override
                        public void onCreate(Surface suface, SurfaceTexture surface) {
                            LogUtils.i(TAG, "video SurfaceTexutre create surface in " + suface);
                            mVideoSurface = suface;
                            mVideoSurfaceTexture = surface;
                            if (mOESListener != null) {
                                mOESListener.onCreate(suface, surface);
                            }

                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int index = 0; index < mRenderLifeListenList.size(); ++index) {
                                        mRenderLifeListenList.get(index).onCreate();
                                    }
                                }
                            }
                        }
                        @Override
                        public void onDestroy() {
                            LogUtils.i(TAG, "video SurfaceTexutre onDestroy in");

                            mVideoSurface = null;
                            mVideoSurfaceTexture = null;
                            if (mOESListener != null) {
                                mOESListener.onDestroy();
                            }
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int index = 0; index < mRenderLifeListenList.size(); ++index) {
                                        mRenderLifeListenList.get(index).onDestroy();
                                    }
                                }
                            }
                        }
                        @Override
                        public void onUpdate(long surface) {
                            if (!mFirstFrame) {
                                LogUtils.i(TAG, "video SurfaceTexutre update in " + surface);
                                mFirstFrame = true;
                            }
                            if (mOESListener != null) {
                                mOESListener.onUpdate(surface);
                            }
                            // Each texture update is reported to life listeners as a draw.
                            if (mRenderLifeListenList != null) {
                                synchronized (mRenderLifeListenList) {
                                    for (int index = 0; index < mRenderLifeListenList.size(); ++index) {
                                        mRenderLifeListenList.get(index).onDraw();
                                    }
                                }
                            }
                        }
                    });
                }
                mGLView.setId(R.id.render_view);
                mRootViewParent = (FrameLayout)root;
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mRootViewParent.addView(mGLView, params);
            }
            // Type 4 with zero width and height; nothing in this class changes the size, so
            // getVideoWidth and getVideoHeight report 0.
            mImageData = new ImageData(4, null, 0, 0, false);
        }
        return true;
    }

    @Override
    public boolean destroy()
    {
        synchronized(mViewLock)
        {
            if (mGLView != null)
            {
                // Lets the view release its resources while it is still attached, before it is
                // removed and the references are dropped.
                if (mGLView instanceof IGLRenderFunc)
                {

                    ((IGLRenderFunc)mGLView).destroyAll();
                }
                mVideoSurface = null;
                mVideoSurfaceTexture = null;
                mFirstFrame = false;
            }
            // A destroy with no prior create, or a second destroy, returns false and skips
            // removeView; mRootViewParent is null in that case because create sets it together
            // with mContext.
            if (mContext == null)
            {
                return false;
            }
            else
            {
                mContext = null;
                mRootViewParent.removeView(this.mGLView);
                mGLView = null;
                mRootViewParent = null;
                mFirstFrame = false;
                // Life listeners and the OES listener do not survive destroy, so callers must
                // register them again after switchParentView.
                synchronized (mRenderLifeListenList) {
                    mRenderLifeListenList.clear();
                }
                mOESListener = null;
                return true;
            }
        }
    }

    @Override
    public boolean draw(RenderFrame frame) {
        if (mGLView == null) {
            LogUtils.d(TAG, "mGLView == null");
            return false;
        }
        if (mImageData == null) {
        }
        return false;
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
    public Surface getVideoSurface()
    {
        return mVideoSurface;
    }

    @Override
    public SurfaceTexture getVideoSurfaceTexture()
    {
        return mVideoSurfaceTexture;
    }

    @Override
    public Bitmap getLastFrame()
    {
        return null;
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
    public synchronized void setOnOutputListener(IStreamPacket listener)
    {
        mFrameListener = listener;
    }

    @Override
    public void setRenderLifeListener(IGLRender.IRenderLifeListener listener) {
        // A listener that is already in the list is removed and appended again, so it appears once
        // and moves to the end of the notification order.
        synchronized (mRenderLifeListenList) {
            for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                if (listener == mRenderLifeListenList.get(i)) {
                    mRenderLifeListenList.remove(listener);
                }
            }
            mRenderLifeListenList.add(listener);
        }
        LogUtils.i(TAG, "RenderLifeListenSize = " + mRenderLifeListenList.size());
    }

    @Override
    public void setRenderOESListener(ISurfaceTextureRenderListener listener)
    {

        // The OES listener is stored only while a view exists, so this must be called after
        // create; earlier calls are ignored.
        if (mGLView != null && ((mGLView instanceof IGLRenderFunc))) {
            mOESListener = listener;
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
            if (mGLView != null)
            {
                //TODO: need implemt
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mGLView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void start()
    {
        // Only resets the first-frame flag; nothing here resumes the view itself.
        synchronized(mViewLock)
        {
            LogUtils.i(TAG, "video render start, GLRenderView need resume ");
            mFirstFrame = false;
        }
    }

    @Override
    public synchronized void startRecordRender()
    {
    }

    @Override
    public void stop()
    {
        synchronized(mViewLock)
        {
            LogUtils.i(TAG, "video render stop, GLRenderView need pause ");
            mFirstFrame = false;
        }
    }

    @Override
    public synchronized void stopRecordRender()
    {
    }

    @Override
    public boolean switchParentView(View view)
    {
        // stop resets the frame flag, and destroy releases and detaches the old view and clears
        // mContext, so create does not return early and builds a fresh view under the new parent.
        stop();
        destroy();
        return create(view);
    }
}
