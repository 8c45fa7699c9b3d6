/*
 * Bridges a GLSurfaceView renderer to a family of GL renderers chosen by an integer render type.
 * Callers push byte frames through update, or the renderer receives OES frames from its
 * SurfaceTexture, and they also report video size and orientation. Requests made off the GL thread
 * (switch render type, reconfigure for SurfaceTexture decoding, reset the viewport) are stored as
 * flags under the object lock followed by a render request. onDrawFrame consumes those flags
 * before drawing. When recording is enabled, each frame is drawn into an FBO of the record size
 * and read back, then drawn again to the screen.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.opengl.interfaces.IRenderViewListener;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderImp implements GLSurfaceView.Renderer{
    private static final String TAG = "Render|GLRenderImp";

    /**
     * Value from calCrop handed to the renderer through setCropValue; 0 means no crop, positive
     * and negative values come from the two aspect-ratio branches of calCrop.
     */
    private float mCropValue;
    /**
     * Surface size as reported by onSurfaceChanged; 0 until then, which keeps every crop and
     * viewport computation guarded off.
     */
    private int mGLViewWidth;
    private int mGLViewHeight;
    /**
     * Latest byte frame copied in update, sized by render type (w*h*4 for RGBA, w*h*3/2 for YUV);
     * nulled on any size change so update reallocates it.
     */
    private byte[] mFrameBuf = null;
    /**
     * Video size; -1 until known, so the "> 0" guards skip crop and viewport work before the first
     * size arrives.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    /**
     * Record target size set by checkRecordFrame during a viewport reconfiguration; 0 until one
     * has run with a known video size.
     */
    private int mRecordWidth = 0;
    private int mRecordHeight = 0;
    private boolean mIsPortrait = true;
    /**
     * Timestamp of the previous testFrameTime call.
     */
    private long mLastTime = 0L;

    // horizontal mirroring when drawing
    private boolean mHorizonalReverse = false;

    // recorder 录制的byte数据。
    private Buffer mRecordBuffer = null;
    /**
     * Array reused by getRenderRecordByte to return the read-back pixels; replaced when the
     * read-back length differs.
     */
    private byte[] mRecordRGBA = null;

    // valid viewport
    private int mTop = -1;
    /**
     * Origin of the last viewport chosen by configViewportOnDraw, reported through
     * getVideoViewportLeft/Top; -1 until the first configuration.
     */
    private int mLeft = -1;

    // 渲染用
    private GLRender mGLRender = null;
    /**
     * Current render type; createGLRender_l maps 1 to OES, 2 to RGBA, 3 and 4 to YUV420P, 5 to 360
     * YUV, 6 to 360 OES. 0 means none chosen yet.
     */
    private int mGLRenderType = 0;
    private boolean mIsEnable360 = false;
    private boolean mIsEnableSurfaceTexture = false;
    /**
     * Set by setIsEnableSurfaceTexture and consumed by the next onDrawFrame, which rebuilds the
     * renderer on the GL thread.
     */
    private boolean mNeedConfigDecorderRender = false;
    private boolean mIsYUVRender = false;
    /**
     * Set in onSurfaceChanged, not onSurfaceCreated; update, onDrawFrame and
     * setIsEnableSurfaceTexture do nothing while it is false.
     */
    public boolean mSurfaceCreated = false;
    /**
     * Keeps onSurfaceCreated from building a second OES renderer (and handing out a second
     * Surface); cleared by destroyRender.
     */
    private boolean mCreateRenderOES = false;
    // opengl 线程中切换渲染类型
    private boolean mNeedChangeRenderType = false;
    private boolean mNeedConfigViewport = false;
    /**
     * Pending render type for the next draw; 0 means none. Written by update together with
     * mNeedChangeRenderType.
     */
    private int mTmpRenderType = 0;
    /**
     * Set by the SurfaceTexture frame callback and cleared when drawFrame_l draws that frame to
     * the screen.
     */
    private boolean mhasOESFrame = false;

    // 360 处理..
    private AbsMVDirector mDirector = new MV360Director();
    private MV360SensorController mSensorController = null;

    private Context mContext;
    private IGLRenderCallback mRenderCallback = null;
    private ISurfaceTextureRenderListener mSurfaceTextureRenderListener = null;
    private View mRendeRootView;
    private IRenderViewListener mRenderViewListener = null;

    /**
     * The root view supplies the Context and later receives the touch listener that drives 360
     * rotation.
     */
    public GLRenderImp(View rendeRootView) {
        mContext = rendeRootView.getContext();
        mRendeRootView = rendeRootView;
    }

    public void setRenderCallback(IGLRenderCallback aRenderCallback) {
        mRenderCallback = aRenderCallback;
    }

    /**
     * Guarded by the object lock because the GL thread reads the listener inside synchronized
     * blocks.
     */
    public void setRenderViewListener(IRenderViewListener aRenderViewListener) {
        synchronized (this) {
            mRenderViewListener = aRenderViewListener;
        }
    }

    /**
     * Compares aspect ratios by cross-multiplying and returns 0 for any zero dimension. A video
     * taller than the view yields a positive value below 0.5, a wider one a negative value above
     * -0.5. Example: video 720x1440 in a 1080x1920 view gives 1555200 > 1382400, so 0.5 -
     * 1920*720*0.5/1080/1440 = 0.5 - 0.444 = 0.056.
     */
    private float calCrop(int width, int height, int viewWidth, int viewHeight) {
        float cropValue = 0;

        if (height == 0 || viewWidth == 0) {
            return cropValue;
        }

        if (width == 0 || viewHeight == 0) {
            return cropValue;
        }

        if (height * viewWidth == width * viewHeight) {
            LogUtils.i(TAG, " crop 0");
        } else if (height * viewWidth > width * viewHeight) {
            cropValue = 0.5f - ((float) viewHeight * width * 0.5f / viewWidth / height);
            LogUtils.i(TAG, " crop height = " + cropValue);
        } else {
            cropValue = (float) viewWidth * height * 0.5f / viewHeight / width - 0.5f;
            LogUtils.i(TAG, " crop width = " + cropValue);
        }

        return cropValue;
    }

    /**
     * Crops only a tall video (width < height): always in portrait, and in landscape only when the
     * surface is wider than tall; every other combination gets 0.
     */
    private void calcCropValue_l() {
        if (mIsPortrait) {
            if (mWidth >= mHeight) {
                mCropValue = 0;
            } else {
                mCropValue = calCrop(mWidth, mHeight, mGLViewWidth, mGLViewHeight);
            }
        } else {
            if (mWidth < mHeight && mGLViewWidth > mGLViewHeight) {
                mCropValue = calCrop(mWidth, mHeight, mGLViewWidth, mGLViewHeight);
            } else {
                mCropValue = 0;
            }
        }
    }

    // 由原始比例进行等比例缩放。长边设为1280
    private void checkRecordFrame() {
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }

        // Scales the long side to 1280, keeping the ratio, then rounds both sides down to a
        // multiple of 8. Example: 700x1280 gives width 700, rounded to 696; 1920x1080 gives
        // 1280x720.
        if (mWidth < mHeight) {
            mRecordHeight = 1280;
            mRecordWidth = mRecordHeight * mWidth / mHeight;
        } else {
            mRecordWidth = 1280;
            mRecordHeight = mRecordWidth * mHeight / mWidth;
        }

        mRecordHeight = mRecordHeight / 8 * 8;
        mRecordWidth = mRecordWidth / 8 * 8;

    }

    /**
     * Only raises the flag and requests a render, because glViewport must run on the GL thread
     * inside onDrawFrame. Before the surface exists it does nothing; onSurfaceChanged raises the
     * flag itself later.
     */
    private void configGlSurfaceTextureViewport_l() {
        if (!mSurfaceCreated) {
            return;
        }
        mNeedConfigViewport = true;
        requestRender();
    }

    /**
     * The 360 types fill the whole surface and refresh the director's projection. Other types fit
     * the video inside the surface and record the origin in mTop/mLeft. The mTop value is the same
     * y passed to glViewport, which GL measures from the bottom edge.
     */
    private void configViewportOnDraw() {
        if (mGLRenderType == 6 || mGLRenderType == 5) {
            mDirector.updateProjection(mGLViewWidth, mGLViewHeight);
            GLES20.glViewport(0, 0, mGLViewWidth, mGLViewHeight);
        } else {
            if (mIsPortrait) { // 竖屏
                if (mWidth < mHeight) {
                    // 9:16视频摆放， 帧竖放。 [竖放在surfaceview中]
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(0, 0, mGLViewWidth, mGLViewHeight);
                        mTop = 0;
                        mLeft = 0;
                    }
                } else {
                    // A zero width falls back to a 16:9 height. Example: surface 1080x1920, video
                    // 1280x720 gives height 607, leftover 1313, offset 875 from the bottom, so the
                    // gap below is twice the gap above.
                    int surfaceViewRightHeight = (mWidth == 0) ? (mGLViewWidth * 9 / 16) : (mGLViewWidth * mHeight / mWidth);
                    int viewBottom = mGLViewHeight - surfaceViewRightHeight;
                    // 保证上面空两份，下面空4份
                    int offset = viewBottom * 2 / 3;
                    // 16:9视频支持
                    mTop = offset;
                    mLeft = 0;
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(0, offset, mGLViewWidth, surfaceViewRightHeight);
                    }
                }
            } else { // 横屏
                // The video is wider than the surface, so it fits the width and is centred
                // vertically. Example: surface 1920x1080, video 1920x800 gives height 800 and y =
                // 280/2 = 140.
                if (mWidth * mGLViewHeight > mHeight * mGLViewWidth) {
                    // 横屏surfaceview窄，视频宽。
                    int surfaceViewRightHeight = mGLViewWidth * mHeight / mWidth;
                    int viewBottom = mGLViewHeight - surfaceViewRightHeight;
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(0, viewBottom / 2, mGLViewWidth, surfaceViewRightHeight);
                        mLeft = 0;
                        mTop = viewBottom / 2;
                    }
                } else if (mWidth < mHeight && mGLViewWidth > mGLViewHeight) {
                    //横屏surfaceview 宽，视频窄
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(0, 0, mGLViewWidth, mGLViewHeight);
                        mTop = 0;
                        mLeft = 0;
                    }
                } else {
                    // Otherwise it fits the height and centres horizontally. Example: surface
                    // 1920x1080, video 1080x1080 gives width 1080 and x = (1920-1080)/2 = 420.
                    int videoWiderHeight = mGLViewHeight * mWidth / mHeight;
                    int videoViewRight = mGLViewWidth - videoWiderHeight;
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(videoViewRight / 2, 0, videoWiderHeight, mGLViewHeight);
                        mLeft = videoViewRight / 2;
                        mTop = 0;
                    }
                }

            }
        }
    }

    /**
     * Chooses the type from the flags with the same table as initCheckRenderType: SurfaceTexture
     * gives 6 or 1, otherwise 5, then 4 or 2. createGLRender ignores a type that is already live,
     * and a viewport reset is scheduled only once both sizes are known.
     */
    private void configHardwareDecoderOnDraw() {
        if (mIsEnableSurfaceTexture) {
            if (mIsEnable360) {
                createGLRender(6);
            } else {
                createGLRender(1);
            }
        } else {
            if (mIsEnable360) {
                createGLRender(5);
            } else {
                if (mIsYUVRender) {
                    createGLRender(4);
                } else {
                    createGLRender(2);
                }

            }
        }

        if (mWidth > 0 && mHeight > 0 && mGLViewWidth > 0 && mGLViewHeight > 0) {
            calcCropValue_l();
            configGlSurfaceTextureViewport_l();
        }
    }

    /**
     * OES types draw only when a new frame was signalled. The FBO pass leaves the flag set so the
     * screen pass in the same onDrawFrame still draws it. Byte types redraw the held buffer
     * whenever one exists. Callers check mGLRender for null first.
     */
    private synchronized void drawFrame_l(boolean aIsFbo) {

        if (mGLRender.getRenderType() == 1
                || mGLRenderType == 6) {
            if (mhasOESFrame) {
                if (!aIsFbo) {
                    mhasOESFrame = false;
                    mGLRender.draw(mFrameBuf, mWidth, mHeight, mHorizonalReverse);
                } else {
                    mGLRender.drawFBO(mFrameBuf, mWidth, mHeight, mHorizonalReverse);
                }
            }
        } else {
            if (mFrameBuf != null) {
                if (!aIsFbo) {
                    mGLRender.draw(mFrameBuf, mWidth, mHeight, mHorizonalReverse);
                } else {
                    mGLRender.drawFBO(mFrameBuf, mWidth, mHeight, mHorizonalReverse);
                }
            }
        }
    }

    /**
     * In landscape the axes are swapped and x is negated before reaching the director.
     */
    private boolean handleGyroscopeEvent(float aX, float aZ) {
        if (!mIsPortrait) {
            return mDirector.handleGyroscopeEvent(aZ, -aX);
        } else {
            return mDirector.handleGyroscopeEvent(aX, aZ);
        }
    }


    /**
     * 360度全景相关
     */
    private void initControl360() {
        // Only for the 360 types. It installs a touch listener that forwards every event to the
        // director and consumes it, then stops any running sensor controller and starts a new one.
        // initGyroscope must run between construction and start, since it only attaches to a
        // controller that is not started.
        if (mGLRenderType == 5 || mGLRenderType == 6) {
            if (mDirector == null) {
                mDirector = new MV360Director();
            }
            ((MV360Director) mDirector).setType(102);
            mRendeRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mDirector != null) {
                        mDirector.handleTouchEvent(event);
                    }
                    return true;
                }
            });

            // 重新begin...
            if (mSensorController != null && mSensorController.isStart()) {
                mSensorController.stop();
            }

            mSensorController = new MV360SensorController(mContext);
            initGyroscope();
            mSensorController.start();
        }
    }

    /**
     * Stops and drops the sensor controller for 360 types; the touch listener set in
     * initControl360 stays on the root view.
     */
    private void uninitControl360() {
        if (mGLRenderType == 5 || mGLRenderType == 6) {
            if (mSensorController != null && mSensorController.isStart()) {
                mSensorController.stop();
            }
            mSensorController = null;
        }
    }

    private void initGyroscope() {
        if (mSensorController != null
                && !mSensorController.isStart()) {
            mSensorController.setGyroscopeChangeListener(new MV360SensorController.SensorChangeListener() {
                @Override
                public void onSensorChange(float x, float y, float z) {
                    handleGyroscopeEvent(x, y);
                }

                @Override
                public void resetOrienation(float offset) {
                    //离水平的夹角在0-90度时校准 前倾为俯角
                    if (offset > 90.0f) {
                        // Offsets above 90 become -180 and those in (0, 90] become -0 before
                        // adding 90. Examples: 120 gives -90, 45 gives 90, -30 stays and gives 60.
                        offset = -180.0f;
                    } else if (offset > 0.0f && offset <= 90.0f) {
                        offset = -0.0f;
                    }
                    mDirector.resetOrientation(0, offset + 90.0f);
                }
            });
        }
    }


    /**
     * Stores the type first so initControl360 sees a 360 type. It does not destroy the previous
     * renderer; createGLRender does that. In this class it is reached from onSurfaceCreated and
     * onDrawFrame. An unknown type updates mGLRenderType but leaves mGLRender unchanged. OES types
     * also attach the frame listener after setup.
     */
    private void createGLRender_l(int aGLRenderType) {
        mGLRenderType = aGLRenderType;
        switch (mGLRenderType) {
            case 2:
                mGLRender = new GLES20RenderRGBA();
                mGLRender.setup();
                break;

            case 3:
                mGLRender = new GLES20RenderYUV420P(false);
                mGLRender.setup();
                break;

            case 4:
                mGLRender = new GLES20RenderYUV420P(true);
                mGLRender.setup();
                break;

            case 1:
                mGLRender = new GLES20RenderOES();
                mGLRender.setup();
                setupFrameListenerOES();
                break;

            case 5:
                initControl360();
                mGLRender = new GLES20Render360YUV(mContext, false, mDirector);
                mGLRender.setup();
                break;

            case 6:
                initControl360();
                mGLRender = new GLES20Render360OES(mContext, mDirector);
                mGLRender.setup();
                setupFrameListenerOES();
                break;

            default:
                break;
        }
    }

    /**
     * Picks the default type from the SurfaceTexture, 360 and YUV flags. An external type in 1..6
     * overrides it, and 5 or 6 also turns on 360 mode. No renderer is built here; onSurfaceCreated
     * later builds from mGLRenderType.
     */
    public void initCheckRenderType(boolean aIsEnableSurfaceTexture, int aOutterSetGLRenderType) {
        mIsEnableSurfaceTexture = aIsEnableSurfaceTexture;
        if (mIsEnableSurfaceTexture) {
            if (mIsEnable360) {
                mGLRenderType = 6;
            } else {
                mGLRenderType = 1;
            }
        } else {
            if (mIsEnable360) {
                mGLRenderType = 5;
            } else {
                if (mIsYUVRender) {
                    mGLRenderType = 4;
                } else {
                    mGLRenderType = 2;
                }
            }
        }

        // 外部指定渲染类型
        if (aOutterSetGLRenderType > 0 && aOutterSetGLRenderType < 7) {
            mGLRenderType = aOutterSetGLRenderType;
            if (mGLRenderType == 6
                    || mGLRenderType == 5) {
                mIsEnable360 = true;
            }
        }
    }

    /**
     * Ignored until the surface exists; an actual change is deferred to the next onDrawFrame via
     * mNeedConfigDecorderRender.
     */
    public void setIsEnableSurfaceTexture(boolean aIsEnableSurfaceTexture) {
        if (!mSurfaceCreated) {
            return;
        }

        synchronized (this) {
            LogUtils.i(TAG, "setIsEnableSurfaceTexture aIsEnableSurfaceTexture=" + aIsEnableSurfaceTexture);
            if (isEnableSurfaceTexture() != aIsEnableSurfaceTexture) {
                mIsEnableSurfaceTexture = aIsEnableSurfaceTexture;
                mNeedConfigDecorderRender = true;
                requestRender();
            }
        }
    }

    /**
     * Returns false when the same type is already live or the type is outside 1..6. Otherwise it
     * destroys a renderer of a different type, tells the SurfaceTexture listener when that
     * renderer was OES-based, builds the new one and returns true.
     */
    public boolean createGLRender(int aGLRenderType) {
        if (mGLRenderType == aGLRenderType && mGLRender != null && mGLRender.getRenderType() == aGLRenderType) {
            LogUtils.i(TAG, "render type = " + aGLRenderType + " exist, no need create");
            return false;
        }

        if (aGLRenderType > 0 && aGLRenderType < 7) {
            if (mGLRender != null && mGLRender.getRenderType() != aGLRenderType) {
                mGLRender.destroy();
                if (mGLRender.renderType == 1
                        || mGLRender.renderType == 6) {
                    if (mSurfaceTextureRenderListener != null) {
                        mSurfaceTextureRenderListener.onDestroy();
                    }
                }
            }

            createGLRender_l(aGLRenderType);
            return true;
        }else{
            LogUtils.i(TAG, "render type is not valid");
        }
        return false;
    }

    /**
     * On a successful switch, recomputes crop and schedules a viewport reset once video and
     * surface sizes are both known; a failure is only logged.
     */
    public void checkGLRenderType(int aGLRenderType) {
        if (createGLRender(aGLRenderType)) {
            if (mWidth > 0 && mHeight > 0 && mGLViewWidth > 0 && mGLViewHeight > 0) {
                calcCropValue_l();
                configGlSurfaceTextureViewport_l();
            }
        } else {
            LogUtils.i(TAG, "setGLRenderType failed, type = " + aGLRenderType);
        }
    }

    /**
     * Sizes the array from the current record dimensions. If they are still 0 the array is empty,
     * and getRenderRecordByte resizes it to the read-back length. It does nothing while no
     * renderer exists.
     */
    public void enableRenderRecord(boolean aEnable) {
        synchronized (this) {
            if (mGLRender != null) {
                if (aEnable) {
                    mRecordRGBA = new byte[mRecordWidth * mRecordHeight * 4];
                    mRecordBuffer = null;
                } else {
                    mRecordRGBA = null;
                    mRecordBuffer = null;
                }

                mGLRender.enableObtainRenderData(aEnable);
            }
        }

    }

    /**
     * Sensors stop on the caller's thread; the renderer is torn down in a runnable queued to the
     * GL thread, which then notifies the view listener. Without a render callback queueEvent never
     * runs the runnable.
     */
    public void destroyRender() {
        uninitControl360();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mGLRender != null) {
                    mGLRender.destroy();

                    if (mGLRender.renderType == 1
                            || mGLRender.renderType == 6) {
                        if (mSurfaceTextureRenderListener != null) {
                            mSurfaceTextureRenderListener.onDestroy();
                        }
                        mCreateRenderOES = false;
                    }

                    mGLRender = null;
                }

                synchronized (GLRenderImp.this) {
                    if (mRenderViewListener != null) {
                        mRenderViewListener.onRenderThreadDestroy();
                    }
                }
            }
        });
    }

    /**
     * OES types are built only once per mCreateRenderOES, so the Surface and SurfaceTexture reach
     * the listener once. Other types are rebuilt on every call.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        LogUtils.i(TAG, " onSurfaceCreated");
        if (mGLRenderType == 1
                || mGLRenderType == 6) {
            if (!mCreateRenderOES) {
                createGLRender_l(mGLRenderType);
                if (mGLRenderType == 1
                        || mGLRenderType == 6) {
                    if (mSurfaceTextureRenderListener != null) {
                        mSurfaceTextureRenderListener.onCreate(getSurface(), getVideoSurfaceTexture());
                    }
                }
                mCreateRenderOES = true;
            }
        } else {
            createGLRender_l(mGLRenderType);
        }

        synchronized (this) {
            if (mRenderViewListener != null) {
                mRenderViewListener.onRenderThreadSurfaceCreated(glUnused, config);
            }
        }
    }

    /**
     * Both helpers forward to the render callback and silently do nothing when none is set.
     */
    private void requestRender() {
        if (mRenderCallback != null) {
            mRenderCallback.callRequestRender();
        }
    }

    private void queueEvent(Runnable aRunnable) {
        if (mRenderCallback != null) {
            mRenderCallback.callQueueEvent(aRunnable);
        }
    }

    /**
     * Orientation is derived from the surface shape here, overriding setScreenOrientationPortrait.
     * The viewport flag is set directly because configGlSurfaceTextureViewport_l would return
     * early while mSurfaceCreated is still false.
     */
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        LogUtils.i(TAG, " onSurfaceChanged video width = " + mWidth + ", video height = " + mHeight);

        mGLViewWidth = width;
        mGLViewHeight = height;
        LogUtils.i(TAG, " onSurfaceChanged mGLViewWidth = " + mGLViewWidth + ", mGLViewHeight = " + mGLViewHeight);
        mIsPortrait = mGLViewWidth <= mGLViewHeight;
        if (mWidth > 0 && mHeight > 0 && mGLViewWidth > 0 && mGLViewHeight > 0) {
            calcCropValue_l();
            mNeedConfigViewport = true;
            requestRender();
        }

        mSurfaceCreated = true;

        synchronized (this) {
            if (mRenderViewListener != null) {
                mRenderViewListener.onRenderThreadSurfaceChanged(glUnused, width, height);
            }
        }
        LogUtils.i(TAG, " onSurfaceChanged");
    }

    /**
     * Order inside the lock: SurfaceTexture reconfiguration, then a pending type switch, then the
     * viewport. A switch or reconfiguration may itself raise the viewport flag, which is handled
     * in the same call.
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {
        if (!mSurfaceCreated) {
            return;
        }

        synchronized (this) {
            // 切换硬编解码
            if (mNeedConfigDecorderRender) {
                mNeedConfigDecorderRender = false;
                configHardwareDecoderOnDraw();
                requestRender();
                LogUtils.i(TAG, "===configHardwareDecoderOnDraw==== ondraw  mGLRenderType =" + mGLRenderType);
            }

            if (mNeedChangeRenderType) {
                if (mTmpRenderType > 0) {
                    checkGLRenderType(mTmpRenderType);
                    mNeedChangeRenderType = false;
                    mTmpRenderType = 0;
                    requestRender();
                    LogUtils.i(TAG, "=================setGLRenderType==== ondraw mGLRenderType =" + mGLRenderType);
                }
            }

            if (mNeedConfigViewport) {
                mNeedConfigViewport = false;
                configViewportOnDraw();
                checkRecordFrame();
                requestRender();
                LogUtils.i(TAG, "===================configViewportOnDraw == ondraw");
                // A frame that reconfigures the viewport draws nothing; the render requested just
                // above produces the next frame with the new viewport.
                return;
            }
        }

        if (mGLRender != null) {

            // With recording on, the FBO is created or resized to the record size, the frame is
            // drawn into it and read back. The screen viewport is then set again before the normal
            // screen pass.
            if (mGLRender.isObtainRenderData()) {
                if (!mGLRender.checkBufferInit(mRecordWidth, mRecordHeight)) {
                    mGLRender.initFBO(mRecordWidth, mRecordHeight);
                }
                mGLRender.bindFBO();
                drawFrame_l(true);
                // Held for getRenderRecordByte, which copies it out under the lock; the cast
                // requires readPBO to return a ByteBuffer.
                mRecordBuffer = (ByteBuffer) mGLRender.readPBO();
                mGLRender.unbindFBO();
                configViewportOnDraw();
                drawFrame_l(false);
            } else {
                drawFrame_l(false);
            }

            synchronized (this) {
                if (mRenderViewListener != null) {
                    mRenderViewListener.onRenderThreadDrawFrame(glUnused);
                }
            }
        }
    }

    /**
     * A changed size drops the frame buffer so update reallocates it at the new size; crop and
     * viewport are refreshed once both sizes are positive.
     */
    public void setVideoSize(int aW, int aH) {

        LogUtils.i(TAG, "setVideoSize aw = " + aW + ", ah = " + aH + ", mGLViewWidth =" + mGLViewWidth
                + ", mGLViewHeigh =" + mGLViewHeight);

        synchronized (this) {
            if (mWidth != aW || mHeight != aH) {
                mFrameBuf = null;
            }
            mWidth = aW;
            mHeight = aH;
        }

        if (mWidth > 0 && mHeight > 0 && mGLViewWidth > 0 && mGLViewHeight > 0) {
            calcCropValue_l();
            configGlSurfaceTextureViewport_l();
        }
    }

    /**
     * onSurfaceChanged later recomputes orientation from the surface shape and replaces this
     * value.
     */
    public void setScreenOrientationPortrait(boolean isPortrait) {
        LogUtils.i(TAG, " setScreenOrientation = " + isPortrait);

        mIsPortrait = isPortrait;

        if (mWidth > 0 && mHeight > 0 && mGLViewWidth > 0 && mGLViewHeight > 0) {
            calcCropValue_l();
            configGlSurfaceTextureViewport_l();
        }
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    /**
     * Only the two OES renderers expose a Surface; any other type, or no renderer yet, yields
     * null.
     */
    public Surface getSurface() {
        if (mGLRender != null && mGLRender instanceof GLES20RenderOES) {
            return ((GLES20RenderOES) mGLRender).getSurface();
        } else if (mGLRender != null && mGLRender instanceof GLES20Render360OES) {
            return ((GLES20Render360OES) mGLRender).getSurface();
        }

        return null;
    }

    /**
     * Same selection as getSurface, returning the renderer's SurfaceTexture or null.
     */
    public SurfaceTexture getVideoSurfaceTexture() {
        if (mGLRender != null && mGLRender instanceof GLES20RenderOES) {
            return ((GLES20RenderOES) mGLRender).getVideoTexture();
        } else if (mGLRender != null && mGLRender instanceof GLES20Render360OES) {
            return ((GLES20Render360OES) mGLRender).getVideoTexture();
        }

        return null;
    }

    public void setSurfaceTextureRenderListener(ISurfaceTextureRenderListener aSurfaceTextureRenderListener) {
        mSurfaceTextureRenderListener = aSurfaceTextureRenderListener;
    }


    /**
     * Each new OES frame sets mhasOESFrame and requests a render, then reports the frame timestamp
     * to the listener, or -1 when no texture is passed.
     */
    private void setupFrameListenerOES() {
        if (mGLRender != null) {
            SurfaceTexture videoTexture = null;
            if (mGLRender.getRenderType() == 1) {
                videoTexture = ((GLES20RenderOES) mGLRender).getVideoTexture();
            } else if (mGLRender.getRenderType() == 6) {
                videoTexture = ((GLES20Render360OES) mGLRender).getVideoTexture();
            }

            if (videoTexture != null) {
                videoTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
                        mhasOESFrame = true;
                        requestRender();

                        // 抛出帧回调时间
                        if (mSurfaceTextureRenderListener != null) {
                            if (surfaceTexture != null) {
                                mSurfaceTextureRenderListener.onUpdate(surfaceTexture.getTimestamp());
                            } else {
                                mSurfaceTextureRenderListener.onUpdate(-1L);
                            }
                        }
                    }
                });
            }
        }
    }


    public int getVideoViewportLeft() {
        return mLeft;
    }

    public int getVideoViewportTop() {
        return mTop;
    }

    public int getRecordWidth() {
        return mRecordWidth;
    }

    public int getRecordHeight() {
        return mRecordHeight;
    }

    /**
     * Rewinds the read-back buffer so it can be copied again, then returns the shared array, which
     * the next call overwrites. Returns null when recording is off or nothing has been read back
     * yet.
     */
    public byte[] getRenderRecordByte() {

        synchronized (this) {
            if (mRecordBuffer != null && mRecordRGBA != null) {
                ByteBuffer recordBuffer = (ByteBuffer) mRecordBuffer;
                recordBuffer.position(0);
                if (mRecordRGBA.length != recordBuffer.limit()) {
                    mRecordRGBA = new byte[recordBuffer.limit()];
                }
                recordBuffer.get(mRecordRGBA);
                return mRecordRGBA;
            }
        }

        return null;
    }

    /**
     * Forwards straight to the director, whichever render type is active.
     */
    public void fullScreen(boolean isFullScreen) {
        mDirector.fullScreen(isFullScreen);
    }

    /**
     * A size change resets the frame buffer and schedules crop and viewport updates. The frame's
     * type maps to a render type (4 to 1, 2 to 2, 3 to 4, 1 to 3, 5 to 5, 6 to 6), but the switch
     * waits for the next draw, so the buffer sizing below still uses the current type.
     */
    public void update(ImageData imagedata) {
        if (!mSurfaceCreated) {
            return;
        }

        if (imagedata == null) {
            return;
        }

        byte[] rawdata = imagedata.mData;

        int width = imagedata.mWidth;
        int height = imagedata.mHeight;

        synchronized (this) {
            if (mWidth != width || mHeight != height) {
                mWidth = width;
                mHeight = height;
                mFrameBuf = null;
                calcCropValue_l();
                configGlSurfaceTextureViewport_l();
                LogUtils.i(TAG, "imagedata.width = " + imagedata.mWidth + ", imagedata.height =" + imagedata.mHeight);
            }
        }

        if (imagedata.mHorizonalReverseRender != mHorizonalReverse) {
            mHorizonalReverse = imagedata.mHorizonalReverseRender;
            LogUtils.i(TAG, "imagedata.mHorizonalReverseRender = " + imagedata.mHorizonalReverseRender);
        }

        boolean shouldrequest = true;

        synchronized (this) {
            if (imagedata.mType == 4) {
                if (mGLRenderType != 1) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 1;
                    requestRender();
                }
            } else if (imagedata.mType == 2) {
                if (mGLRenderType != 2) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 2;
                    requestRender();
                }
            }  else if (imagedata.mType == 3) {
                if (mGLRenderType != 4) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 4;
                    requestRender();
                }
            } else if (imagedata.mType == 1) {
                if (mGLRenderType != 3) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 3;
                    requestRender();
                }
            } else if (imagedata.mType == 5) {
                if (mGLRenderType != 5) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 5;
                    requestRender();
                }
            } else if (imagedata.mType == 6) {
                if (mGLRenderType != 6) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 6;
                    requestRender();
                }
            } else {
                LogUtils.i(TAG, "  unknow GLRenderType ");
            }
        }

        if (mGLRenderType == 1
                || mGLRenderType == 6) {
            // OES frames arrive through the SurfaceTexture, nothing to copy
            shouldrequest = false;
        } else if (mGLRenderType == 2) {
            // RGBA needs 4 bytes per pixel; example: 640x360 needs 921600 bytes.
            if (mFrameBuf == null || mFrameBuf.length != width * height * 4) {
                try {
                    mFrameBuf = new byte[width * height * 4];
                } catch (OutOfMemoryError e) {
                    // If allocation fails, a GC is requested and this frame is dropped.
                    System.gc();
                    return;
                }
            }

            if (rawdata == null) {
                shouldrequest = false;
            }
        } else if (mGLRenderType == 3
                || mGLRenderType == 4
                || mGLRenderType == 5) {
            // YUV420P needs 1.5 bytes per pixel; example: 640x360 needs 345600 bytes.
            if (mFrameBuf == null || mFrameBuf.length != width * height * 3 / 2) {
                try {
                    mFrameBuf = new byte[width * height * 3 / 2];
                } catch (OutOfMemoryError e) {
                    System.gc();
                    return;
                }
            }

            if (rawdata == null) {
                shouldrequest = false;
            }
        } else {
            shouldrequest = false;
        }

        if (shouldrequest) {
            try {
                synchronized (this) {
                    // Copies the shorter of the two lengths, so a short source leaves the rest of
                    // the buffer from the previous frame.
                    System.arraycopy(rawdata, 0, mFrameBuf, 0,
                            mFrameBuf.length > rawdata.length ? rawdata.length : mFrameBuf.length);
                }
                requestRender();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    public boolean isEnable360() {
        return mIsEnable360;
    }

    public boolean isEnableSurfaceTexture() {
        return mIsEnableSurfaceTexture;
    }

    /**
     * Logs 1000 divided by the milliseconds since the previous call, a rough frames-per-second
     * figure; example: 40 ms apart logs 25.
     */
    public void testFrameTime() {
        long ntime = System.currentTimeMillis();
        LogUtils.i(TAG, " last frames seqs = " + (1000L) / (ntime - mLastTime));
        mLastTime = ntime;
    }


}
