/*
 * Composites several independently placed video sub-views into one GLSurfaceView and acts as that
 * view's renderer. Callers create sub-views by id with a render type, layout rect and z-order,
 * then push frames or attach listeners by id. The map and the draw-ordered list hold the same
 * GLSubView objects, and both are guarded by this object's monitor because the UI thread edits
 * them while the GL thread draws. Each frame draws every sub-view in list order, optionally first
 * into an off-screen buffer whose pixels go to a record callback. GL resources are freed on the
 * render thread through queueEvent.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.View;

import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IRecordCallback;
import com.tencent.ilivesdk.opengl.interfaces.IRenderViewListener;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;
import com.tencent.ilivesdk.opengl.model.GLOrderProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderRoot implements IGLRenderFunc, GLSurfaceView.Renderer {
    /**
     * Id used by the single-view convenience overloads, which pass the literal 65535 (the same
     * value as 0xFFFF) to the id-based methods.
     */
    public static final int ID_MAIN_VIEW = 0xFFFF;
    private static final String TAG = "MediaSdk|GLRenderRoot";

    private Context mContext = null;
    private View mRendeRootView = null;
    private boolean mIsPortrait = true;
    private int mGLViewWidth;
    private int mGLViewHeight;
    private float mCropValue;
    private long mLastTime = 0L;

    private boolean mHorizonalReverse = false;
    private int mRecordWidth = 0;
    private int mRecordHeight = 0;
    private Buffer mRecordBuffer = null;
    private byte[] mRecordRGBA = null;
    private IRecordCallback mRecordCallBack = null;

    public boolean mSurfaceCreated = false;

    private IGLRenderCallback mRenderCallback = null;

    /**
     * Lookup by id; every entry here is also in mOrderList, and both collections are changed
     * together under the lock on this.
     */
    private HashMap<Integer, GLSubView> mSubViewMap = new HashMap<Integer, GLSubView>();
    /**
     * Draw order: index 0 is drawn first and the last element last, so later views paint over
     * earlier ones; kept sorted by orderList().
     */
    private ArrayList<GLSubView> mOrderList = new ArrayList<GLSubView>();
    /**
     * When true, frames are drawn only when requestRender is called; set by setSpeedMode, true for
     * mode 0 only.
     */
    private boolean mDirtyMode = false;
    private int mMainViewRenderType = 0;


    /**
     * Listeners are kept by id even before the sub-view exists, so createSubView and setRenderType
     * can attach them to a new OES render later.
     */
    private HashMap<Integer, ISurfaceTextureRenderListener> mSurfaceTextureRenderListenerList = new HashMap<Integer, ISurfaceTextureRenderListener>();

    public GLRenderSpeedController mSpeeder = null;
    /**
     * Its overrides do nothing; onDrawFrame uses only the FBO setup, bind, read-back and delete
     * methods inherited from GLRender to capture frames off-screen.
     */
    private GLRender mGLRecorderRender = new GLRender() {
        @Override
        public void setup() {
        }

        @Override
        public void draw(byte[] rgba, int width, int height, boolean isOESTexture) {
        }

        @Override
        public void drawFBO(byte[] rgba, int width, int height, boolean isOESTexture) {

        }

        @Override
        public void destroy() {
        }
    };

    private IRenderViewListener mRenderViewListener = null;

    /**
     * The speed controller is created only when the root view itself implements IGLRenderCallback.
     * mRenderCallback is not set here, so queueEvent and requestRender do nothing until
     * setRenderCallback is called.
     */
    public GLRenderRoot(View rendeRootView) {
        mContext = rendeRootView.getContext();
        mRendeRootView = rendeRootView;
        if (rendeRootView instanceof IGLRenderCallback) {
            mSpeeder = new GLRenderSpeedController((IGLRenderCallback) rendeRootView);
        }
    }

    /**
     * Fits the record frame to 1280 on the longer side while keeping the surface aspect ratio,
     * then rounds both sides down to a multiple of 8. Example: 720x1280 portrait gives width
     * 1280*720/1280 = 720, so 720x1280; 1920x1080 landscape gives height 1280*1080/1920 = 720, so
     * 1280x720. The record size is left unchanged while the surface size is still zero.
     */
    private void checkRecordFrame() {
        int RecodeFrameWidth = 1280;
        int RecodeFrameHeight =  1280;
        if (mGLViewWidth > 0 && mGLViewHeight > 0) {
            if (mGLViewWidth < mGLViewHeight) {
                RecodeFrameHeight = 1280;
                RecodeFrameWidth = RecodeFrameHeight * mGLViewWidth / mGLViewHeight;
                mRecordHeight = RecodeFrameHeight / 8 * 8;
                mRecordWidth = RecodeFrameWidth / 8 * 8;
            } else {
                RecodeFrameWidth = 1280;
                RecodeFrameHeight = RecodeFrameWidth * mGLViewHeight / mGLViewWidth;
                mRecordHeight = RecodeFrameHeight / 8 * 8;
                mRecordWidth = RecodeFrameWidth / 8 * 8;
            }
        }
    }

    public boolean isValidRenderType(int type) {
        // Accepts 1 to 6 inclusive, exactly the cases createRender maps to a renderer.
        return (type > 0 && type < 7) ;
    }

    @Override
    public void resume() {
        LogUtils.i(TAG, "GLRenderRoot resume");
        if (mRenderCallback != null) {
            mRenderCallback.callResume();
        }
        if (mSpeeder != null) {
            mSpeeder.onResume();
        }
    }

    @Override
    public void pause() {
        LogUtils.i(TAG, "GLRenderRoot pause");
        if (mRenderCallback != null) {
            mRenderCallback.callPause();
        }
        if (mSpeeder != null) {
            mSpeeder.onPause();
        }
    }

    /**
     * Only stops the speed controller; sub-views and their GL resources are released by
     * destroyAll.
     */
    public void release() {
        if (mSpeeder != null) {
            mSpeeder.stop();
        }
    }

    /**
     * Forwards the runnable to the render thread through the callback; with no callback set it is
     * silently dropped.
     */
    public void queueEvent(Runnable r) {
        if (mRenderCallback != null) {
            mRenderCallback.callQueueEvent(r);
        }
    }

    public void requestRender() {
        if (mRenderCallback != null) {
            mRenderCallback.callRequestRender();
        }
    }

    /**
     * In continuous mode (mDirtyMode false) no request is issued, so this is a no-op there.
     */
    public void refresh() {
        if (mDirtyMode) {
            requestRender();
        }
    }

    /**
     * Logs frames per second from the gap since the previous call; a 40 ms gap logs 1000/40 = 25.
     */
    public void testFrameTime() {
        long time = System.currentTimeMillis();
        LogUtils.i(TAG, " last frames seqs = " + (1000L / (time - mLastTime)));
        mLastTime = time;
    }

    /**
     * Maps a render type to a renderer: 1 OES, 2 RGBA, 3 and 4 YUV420P with false or true, 5 360
     * YUV, 6 360 OES. Any other value returns null, leaving the sub-view without a render until
     * setRenderType supplies one. Both OES variants redraw through refresh() when their
     * SurfaceTexture has a new frame, so on-demand mode still shows camera or decoder output.
     */
    private GLRender createRender(int renderMode) {
        GLRender render = null;
        switch (renderMode) {
            case 2:
                render = new GLES20RenderRGBA();
                break;
            case 3:
                render = new GLES20RenderYUV420P(false);
                break;
            case 4:
                render = new GLES20RenderYUV420P(true);
                break;
            case 1:
                GLES20RenderOES oesRender = new GLES20RenderOES();
                oesRender.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture texture) {
                        GLRenderRoot.this.refresh();
                    }
                });
                render = oesRender;
                break;
            case 5:
                GLES20Render360YUV render360YUV = new GLES20Render360YUV(mContext, false, null);
                render = render360YUV;
                break;
            case 6:
                GLES20Render360OES oes360Render = new GLES20Render360OES(mContext, null);
                oes360Render.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture texture) {
                        GLRenderRoot.this.refresh();
                    }
                });
                render = oes360Render;
                break;
        }
        return render;
    }


    /**
     * An installed GLOrderProxy processor may reorder the list first, then Collections.sort
     * applies GLSubView's natural ordering. With zero or one view no sort is needed, but a redraw
     * is still requested.
     */
    public void orderList() {
        if (mOrderList != null && mOrderList.size() > 1) {
            synchronized (this) {
                if (GLOrderProxy.getInstance().getProcessor() != null) {
                    GLOrderProxy.getInstance().getProcessor().onProcess(mOrderList);
                }
                Collections.sort(mOrderList);
            }
        }
        refresh();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (getSubViewCount() <= 1) {
            setSpeedMode(0);
        } else {
            setSpeedMode(3);
        }
        // Nothing is drawn until onSurfaceChanged has set mSurfaceCreated and the sub-views know
        // the surface size.
        if (!mSurfaceCreated) {
            return;
        }

        // Recording pass: when capture is enabled the whole scene is drawn once into an FBO at the
        // record size, read back and handed to the record callback. Only then is the FBO unbound
        // so the normal pass below targets the screen.
        if (mGLRecorderRender.isObtainRenderData()) {
            // Reallocates the FBO whenever the record size changes, for example after
            // setRecordSize.
            if (!mGLRecorderRender.checkBufferInit(mRecordWidth, mRecordHeight)) {
                mGLRecorderRender.initFBO(mRecordWidth, mRecordHeight);
            }

            mGLRecorderRender.bindFBO();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            synchronized (this) {
                if (mOrderList.size() > 0) {
                    for (GLSubView view : mOrderList) {
                        view.draw();
                    }
                }
            }
            ByteBuffer recordBuffer = (ByteBuffer) mGLRecorderRender.readPBO();
            // Kept for getRenderRecordByte, which copies from this buffer on a caller's thread
            // under the same lock.
            mRecordBuffer = recordBuffer;
            if (mRecordCallBack != null) {
                mRecordCallBack.onRecordData(recordBuffer, mRecordWidth, mRecordHeight);
            }

            mGLRecorderRender.unbindFBO();
        }

        // Fully transparent black clear, so areas no sub-view covers show nothing from the
        // previous frame.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        synchronized (this) {
            if (mOrderList.size() > 0) {

                for (GLSubView view : mOrderList) {
                    view.draw();
                }

                // The listener is called only when at least one sub-view was drawn, after all
                // sub-views, so its own drawing lands on top.
                if (null != mRenderViewListener) {
                    mRenderViewListener.onRenderThreadDrawFrame(gl);
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mGLViewWidth = width;
        mGLViewHeight = height;

        LogUtils.i(TAG, " onSurfaceChanged mGLViewWidth = " + mGLViewWidth + ", mGLViewHeight = " + mGLViewHeight);

        mIsPortrait = (mGLViewWidth <= mGLViewHeight) ? true : false;

        synchronized (this) {
            for (GLSubView view : mOrderList) {
                view.setScreenOrientationPortrait(mIsPortrait);
                LogUtils.i(TAG, "changeParentSize , subview id =  " + view.getID());
                view.changeParentSize(width, height, true);
            }
        }
        // Only on the first size change: a main view created before the surface existed, with no
        // valid rect yet, is given the full surface as its rect.
        if (false == mSurfaceCreated) {
            GLSubView mainView = getSubView(ID_MAIN_VIEW);
            if (mainView != null && false == mainView.isRectValid()) {
                Rect frameRect = new Rect();
                frameRect.left = 0;
                frameRect.top = 0;
                frameRect.right = width;
                frameRect.bottom = height;
                mainView.setRect(frameRect);
            }
        }

        // From here on onDrawFrame draws and update() accepts frames.
        mSurfaceCreated = true;

        synchronized (this) {
            if (null != mRenderViewListener) {
                mRenderViewListener.onRenderThreadSurfaceChanged(gl, width, height);
            }
        }

        LogUtils.i(TAG, " onSurfaceChanged"
        );
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.i(TAG, " onSurfaceCreated");
        synchronized (this) {
            if (null != mRenderViewListener) {
                mRenderViewListener.onRenderThreadSurfaceCreated(gl, config);
            }
        }

    }

    @Override
    public boolean createSubView(int id, RelaRect ratiorect, int renderType, int order) {
        LogUtils.i(TAG, "createSubView(int id=%d, RelaRect ratiorect, int renderType, int order) " + id);

        if (!mSubViewMap.containsKey(id)) {
            GLRender render = createRender(renderType);

            GLSubView subView = new GLSubView(mRendeRootView, id, ratiorect, render, order);
            subView.changeParentSize(mGLViewWidth, mGLViewHeight, true);
            synchronized (this) {
                mSubViewMap.put(id, subView);
                mOrderList.add(subView);

                LogUtils.i(TAG, ("createSubView(int id, Rect rect, int renderType, int order)->addList.id=%d;this= " + this.toString()) + id);
                if (render != null && render instanceof GLRenderOES) {
                    ISurfaceTextureRenderListener listener = (ISurfaceTextureRenderListener) mSurfaceTextureRenderListenerList.get(id);
                    if (listener != null) {
                        ((GLRenderOES) render).setSurfaceTextureRenderListener(listener);
                    }
                }
            }
            orderList();
            return true;
        } else {
            LogUtils.e(TAG,  "create sub view error, with RelaRect,  id exsits");
        }
        return false;
    }

    @Override
    public boolean createSubView(int id, Rect rect, int renderType, int order) {
        LogUtils.i(TAG, "createSubView(int id=%d, Rect rect, int renderType, int order) "  + id);

        if (!mSubViewMap.containsKey(id)) {
            GLRender render = createRender(renderType);

            GLSubView subView = new GLSubView(mRendeRootView, id, rect, render, order);
            subView.changeParentSize(mGLViewWidth, mGLViewHeight, false);
            synchronized (this) {
                mSubViewMap.put(id, subView);
                mOrderList.add(subView);

                LogUtils.i(TAG, ("createSubView(int id, Rect rect, int renderType, int order)->addList.id=%d ;this=" + this.toString()) + id);

                if (render != null && render instanceof GLRenderOES) {
                    ISurfaceTextureRenderListener listener = (ISurfaceTextureRenderListener) mSurfaceTextureRenderListenerList.get(id);
                    if (listener != null) {
                        ((GLRenderOES) render).setSurfaceTextureRenderListener(listener);
                    }
                }
            }
            orderList();
            return true;
        } else {
            LogUtils.e(TAG, "create sub view error, with RenderRect,  id exsits");
        }
        return false;

    }

    @Override
    public void setIsEnableSurfaceTexture(boolean isEnableSurfaceTexture) {

    }

    @Override
    public void destroyAll() {

        if (mSpeeder != null) {
            mSpeeder.stop();
        }

        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (GLRenderRoot.this) {
                    if (mOrderList != null) {
                        for (GLSubView subView : mOrderList) {
                            // getRender() is dereferenced without a null check, so this loop
                            // expects every view to have a render.
                            subView.getRender().destroy();
                            if (subView.getBgRender() != null && subView.getBgRender().isSetup()) {
                                subView.getBgRender().destroy();
                            }
                            if (subView.getBgColorRender() != null && subView.getBgColorRender().isSetup()) {
                                subView.getBgColorRender().destroy();
                            }
                            subView.uninitControl360();
                        }

                        mGLRecorderRender.deleteFBO();
                    }
                    // Collections are emptied inside the queued task, after the GL objects are
                    // gone, so a frame drawn before the task runs still finds valid views.
                    mSubViewMap.clear();
                    mOrderList.clear();
                    LogUtils.i(TAG, "->destroyAll().mOrderList.clear");
                    mSurfaceTextureRenderListenerList.clear();
                    if (mRenderViewListener != null) {
                        mRenderViewListener.onRenderThreadDestroy();
                    }
                    // Cleared after notifying, so later frames and surface events no longer reach
                    // the listener.
                    mRenderViewListener = null;
                }
            }
        });
    }

    @Override
    public void setVideoSize(int w, int h) {
        setVideoSize(65535, w, h);
    }

    @Override
    public void setVideoSize(int id, int w, int h) {
        GLSubView view = getSubView(id);

        if (view != null) {
            if (w != view.getVideoWidth() || h != view.getVideoHeight()) {
                refresh();
            }

            view.setContentSize(w, h);
        }
    }

    @Override
    public void setViewPortType(int id, int type) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setViewPortType(type);
            refresh();
        }
    }

    @Override
    public int setZOrderTop(int id) {
        GLSubView view = getSubView(id);
        int nZOrder = -1;
        if (view != null && mOrderList != null) {
            GLSubView topView = mOrderList.get(mOrderList.size() - 1);
            if (topView != null && topView != view) {
                nZOrder = topView.getZOrder() + 1;
                view.setZOrder(nZOrder);
                orderList();
                return nZOrder;
            }
        }

        return -1;
    }

    @Override
    public int setZOrderBottom(int id) {
        GLSubView view = getSubView(id);
        int nZOrder = -1;
        if (view != null && mOrderList != null) {
            GLSubView buView = mOrderList.get(0);
            if (buView != null && buView != view) {
                nZOrder = buView.getZOrder() - 1;
                view.setZOrder(nZOrder);
                orderList();
                return nZOrder;
            }
        }

        return -1;
    }

    @Override
    public void setZOrder(int id, int zOrder) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setZOrder(zOrder);
            orderList();
        }
    }

    @Override
    public void swapSubView(int id, int toId) {
        GLSubView viewA = getSubView(id);
        GLSubView viewB = getSubView(toId);
        if (viewA != null && viewB != null) {
            int zA = viewA.getZOrder();
            int zB = viewB.getZOrder();
            Rect rectA = viewA.getRectCopy();
            Rect rectB = viewB.getRectCopy();
            if (rectA != null && rectB != null) {
                synchronized (viewB) {
                    viewB.setRect(rectA);
                    viewB.setZOrder(zA);
                }

                synchronized (viewA) {
                    viewA.setRect(rectB);
                    viewA.setZOrder(zB);
                }
            }

            orderList();
        }
    }

    @Override
    public void setSpeedMode(int mode) {
        if (this.mSpeeder != null) {
            this.mSpeeder.setMode(mode);
        }

        // only mode 0 renders on demand
        if (mode == 0) {
            setDirtyMode(true);
        } else {
            setDirtyMode(false);
        }

    }

    @Override
    public void setSubViewVisible(int id, boolean visible) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setVisible(visible);
            refresh();
        }
    }

    @Override
    public void setRect(int id, Rect rect) {
        GLSubView view = getSubView(id);
        if (view != null && rect != null) {
            synchronized (view) {
                view.setRect(rect);
            }

            if (GLOrderProxy.getInstance().getProcessor() != null)
                orderList();

            refresh();
        }
    }

    @Override
    public void setRectRatio(int id, RelaRect rect) {
        GLSubView view = getSubView(id);
        if (view != null && rect != null) {
            synchronized (view) {
                view.setRectRatio(rect);
            }

            if (GLOrderProxy.getInstance().getProcessor() != null)
                orderList();

            refresh();
        }
    }

    @Override
    public int hasSubViewVisibleCount() {
        int count = 0;
        synchronized (this) {
            for (GLSubView view : mOrderList) {
                if (view.isVisible()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public boolean hasSubViewVisible() {
        synchronized (this) {
            for (GLSubView view : mOrderList) {
                if (view.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isSubViewVisible(int id) {

        GLSubView view = getSubView(id);
        if (view != null) {
            return view.isVisible();
        }
        return false;
    }

    @Override
    public void setScreenOrientationPortrait(boolean isPortrait) {
        LogUtils.i(TAG, " setScreenOrientation = " + isPortrait);

        synchronized (this) {
            mIsPortrait = isPortrait;
            for (GLSubView view : mOrderList) {
                view.setScreenOrientationPortrait(isPortrait);
            }
        }
    }

    public void setRenderCallback(IGLRenderCallback callback) {
        mRenderCallback = callback;
    }

    public void setDirtyMode(boolean mode) {
        mDirtyMode = mode;
    }

    /**
     * The copy array is sized from the current record size at 4 bytes per pixel; 720x1280 gives
     * 3,686,400 bytes. getRenderRecordByte resizes it when a later setRecordSize changes the
     * read-back size. The old buffer is dropped so no frame from before this call is returned.
     */
    @Override
    public void enableRenderRecord(boolean enable) {
        synchronized (this) {
            if (mGLRecorderRender != null) {
                if (enable) {
                    mRecordRGBA = new byte[mRecordWidth * mRecordHeight * 4];
                    mRecordBuffer = null;
                } else {
                    mRecordRGBA = null;
                    mRecordBuffer = null;
                }
                mGLRecorderRender.enableObtainRenderData(enable);
            }
        }
    }

    @Override
    public void setRecordSize(int width, int height) {
        mRecordWidth = width / 8 * 8;
        mRecordHeight = height / 8 * 8;
    }

    @Override
    public int getRecordWidth() {
        return mRecordWidth;
    }

    @Override
    public int getRecordHeight() {
        return mRecordHeight;
    }

    @Override
    public void setRecordCallback(IRecordCallback callback) {
        mRecordCallBack = callback;
    }

    @Override
    public byte[] getRenderRecordByte() {
        synchronized (this) {
            if (mRecordBuffer == null || mRecordRGBA == null) {
                return null;
            }
            ((Buffer) mRecordBuffer).position(0);
            if (mRecordRGBA.length != ((Buffer) mRecordBuffer).limit()) {
                mRecordRGBA = new byte[((Buffer) mRecordBuffer).limit()];
            }
            ((ByteBuffer) mRecordBuffer).get(mRecordRGBA);
            return mRecordRGBA;
        }
    }

    @Override
    public Rect getRect(int id) {
        GLSubView view = getSubView(id);
        if (view != null) {
            Rect rect = view.getRectCopy();
            return rect;
        }
        return null;
    }

    @Override
    public GLSubView getSubView(int id) {
        GLSubView view = mSubViewMap.get(id);
        if (view == null) {
            LogUtils.e(TAG, "view == null, get Sub View error, id = " + id );
        }
        return view;
    }

    @Override
    public int getSubViewCount() {
        return mOrderList != null ? mOrderList.size() : 0;
    }

    /**
     * Same count as hasSubViewVisibleCount, but taken without the lock on this.
     */
    public int getSubVisibleCount() {
        int count = 0;

        for (GLSubView view : mOrderList) {
            if (view.isVisible()) {
                ++count;
            }
        }

        return count;
    }

    @Override
    public void setBackgroundColor(int id, int color) {
        GLSubView view = getSubView(id);
        if (view != null) {
            if (view.getBackgroudColor() != color) {
                view.setBackgroudColor(color);
                refresh();
            }
        }
    }

    @Override
    public void setBackground(int id, Bitmap image) {
        GLSubView view = getSubView(id);
        if (view != null) {
            if (view.getBackground() != image) {
                view.setBackground(image);
                refresh();
            }
        }
    }

    @Override
    public void setSurfaceTextureRenderListener(int id, ISurfaceTextureRenderListener listener) {
        if (listener != null) {
            mSurfaceTextureRenderListenerList.put(id, listener);
            GLSubView view = getSubView(id);
            if (view != null && view.getRender() != null && view.getRender() instanceof GLRenderOES) {
                ((GLRenderOES) view.getRender()).setSurfaceTextureRenderListener(listener);
            }
        }

    }

    @Override
    public void setSurfaceTextureRenderListener(ISurfaceTextureRenderListener listener) {
        this.setSurfaceTextureRenderListener(65535, listener);
    }

    @Override
    public int getZOrder(int id) {
        GLSubView view = getSubView(id);
        // Unknown ids report z-order 0, the same value a real view may have.
        return view != null ? view.getZOrder() : 0;
    }

    public void setMainViewRenderType(int rendertype) {
        mMainViewRenderType = rendertype;
    }

    @Override
    public void update(int id, ImageData image) {

        if (!mSurfaceCreated) {

            return;
        }

        if (image == null) {
            return;
        }

        GLSubView view = getSubView(id);

        boolean isNeedRefresh = false;
        if (view != null) {
            isNeedRefresh = view.update(image);
        }

        if (mDirtyMode && isNeedRefresh) {
            requestRender();
        }

    }

    @Override
    public void update(ImageData image) {
        this.update(65535, image);
    }

    @Override
    public void setRenderType(int id, int renderType) {
        GLSubView view = getSubView(id);

        if (view != null && view.getRender() == null && true == isValidRenderType(renderType)) {
            GLRender render = createRender(renderType);
            view.setRender(render);
            if (render != null && render instanceof GLRenderOES) {
                ISurfaceTextureRenderListener listener = (ISurfaceTextureRenderListener) mSurfaceTextureRenderListenerList.get(id);
                if (listener != null) {
                    ((GLRenderOES) render).setSurfaceTextureRenderListener(listener);
                }
            }

        } else {
            LogUtils.e(TAG, "set render type : error");
        }
    }

    public boolean isDirtyMode() {
        return mDirtyMode;
    }

    @Override
    public void destroySubView(int id) {
        if (mSubViewMap.containsKey(id)) {
            final GLSubView view = mSubViewMap.get(id);
            if (view != null) {
                synchronized (this) {
                    // 360 control is released immediately on the calling thread, not inside the
                    // queued GL task.
                    view.uninitControl360();
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getRender() != null && view.getRender().isSetup()) {
                                view.getRender().destroy();
                            }

                            if (view.getBgRender() != null && view.getBgRender().isSetup()) {
                                view.getBgRender().destroy();
                            }

                            if (view.getBgColorRender() != null && view.getBgColorRender().isSetup()) {
                                view.getBgColorRender().destroy();
                            }

                        }
                    });

                    mSubViewMap.remove(id);
                    mOrderList.remove(view);
                    LogUtils.i(TAG, "->destroySubView.remove.id=" + id);
                    mSurfaceTextureRenderListenerList.remove(id);
                }

                orderList();
            }
        } else {
            LogUtils.e(TAG, "destroySubView error, not exist sub view , id = " + id);
        }
    }

    @Override
    public void updateEnable(int id, boolean enable) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.enableUpdate(enable);
        }

    }

    @Override
    public void setPositionDelta(int id, int xDelta, int yDelta) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setPositionDelta(xDelta, yDelta);
        }
    }

    @Override
    public void setPosition(int id, int xPos, int yPos) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setPosition(xPos, yPos);
        }
    }

    @Override
    public boolean isEnableSurfaceTexture(int id) {
        GLSubView view = getSubView(id);
        // True only for an OES-based render whose video texture already exists, not merely for the
        // render type.
        return view != null && view.getRender() instanceof GLRenderOES && ((GLRenderOES) view.getRender()).getVideoTexture() != null;
    }

    @Override
    public boolean isEnableSurfaceTexture() {
        return this.isEnableSurfaceTexture(65535);
    }

    @Override
    public int getVideoWidth(int id) {
        GLSubView view = getSubView(id);
        // -1 marks an unknown id, distinct from any real video size.
        return view != null ? view.getVideoWidth() : -1;
    }

    @Override
    public int getVideoHeight(int id) {
        GLSubView view = getSubView(id);
        return view != null ? view.getVideoHeight() : -1;
    }

    @Override
    public Surface getSurface(int id) {
        GLSubView view = getSubView(id);
        if (null != view) {
            // Non-OES renders have no Surface, so null here can mean either an unknown id or a
            // render of another type.
            if (view.getRender() instanceof GLRenderOES)
                return ((GLRenderOES) view.getRender()).getSurface();
        }
        return null;
    }

    @Override
    public int getVideoWidth() {
        return getVideoWidth(65535);
    }

    @Override
    public int getVideoHeight() {
        return getVideoHeight(65535);
    }

    @Override
    public Surface getSurface() {
        return this.getSurface(65535);
    }

    @Override
    public SurfaceTexture getVideoSurfaceTexture() {
        return this.getVideoSurfaceTexture(65535);
    }

    @Override
    public SurfaceTexture getVideoSurfaceTexture(int id) {
        GLSubView view = getSubView(id);
        if (null != view) {
            // Returns the texture only for OES-based renders; null also before that texture has
            // been created.
            if (view.getRender() instanceof GLRenderOES)
                return ((GLRenderOES) view.getRender()).getVideoTexture();
        }
        return null;
    }


    @Override
    public void setRenderViewListener(IRenderViewListener listener) {
        synchronized (this) {
            mRenderViewListener = listener;
        }
    }
}
