/*
 * Holds one rectangular region of a parent GL surface and draws into it an optional solid color
 * fill, an optional bitmap background and a content frame rendered by a GLRender. Callers set the
 * region in pixels or as fractions of the parent, and also set the content size, the orientation
 * and the frame bytes. Each setter recomputes a crop value and flags the matching viewport as
 * stale, and the next draw or drawFBO on the GL thread rebuilds it in bottom-left GL coordinates
 * before drawing. Frame bytes from update are copied into a private buffer under the object's
 * lock, which draw also takes around its read. For render types 5 and 6 a director, a touch
 * listener and a gyroscope controller steer the view, and instances sort by z order.
 */
package com.tencent.ilivesdk.opengl.render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.opengl.data.ImageData;

/**
 * Describe: 记录GL 显示区域的 信息
 */
public class GLSubView implements Comparable<GLSubView>
{

    private static final String TAG = "Render|GLSubView";
    private int mID = 0;
    /**
     * Compared by compareTo; of the two z setters, only setZOrder also flags the viewport for
     * rebuild.
     */
    private int mZorder = 1;
    /**
     * Region in the parent, in pixels with a top-left origin and y growing downward; the size
     * stays -1 until a positive rect is applied, which keeps isRectValid and every draw guard
     * false.
     */
    private int mViewX = 0;
    private int mViewY = 0;
    private int mViewWidth = -1;
    private int mViewHeight = -1;
    /**
     * Content viewport in GL coordinates (origin bottom-left), written by configViewport and
     * applied with glViewport in draw and drawFBO.
     */
    private int mViewPortX;
    private int mViewPortY;
    private int mViewPortWidth;
    private int mViewPortHeight;
    /**
     * Same for the bitmap background, written by configViewportBg.
     */
    private int mBgViewPortX;
    private int mBgViewPortY;
    private int mBgViewPortWidth;
    private int mBgViewPortHeight;
    /**
     * When true the background viewport is rebuilt on the next draw; set by calcCropValueBg_l.
     */
    private boolean mBgInValidViewport = false;

    /**
     * True when the region is at least as tall as it is wide (setRect, setRectRatio) or when
     * forced by setScreenOrientationPortrait; it picks the fitting branch in the crop and viewport
     * code.
     */
    private boolean mIsPortrait;

    /**
     * Signed crop fraction from calCrop, handed to the content renderer by configViewport.
     */
    private float mCropValue;

    private GLRender mGLRender = null;

    /**
     * Private copy of the latest frame, sized per render type in update and read by the renderer
     * in draw under the same lock.
     */
    private byte[] mFrameBuf = null;

    private int mContentWidth;
    private int mContentHeight;
    private boolean mHorizonalReverse;
    
    /**
     * When true, configViewport reruns on the next draw or drawFBO that has positive content and
     * region sizes.
     */
    private boolean mInvalidViewPort = false;

    /**
     * Created only for render types 5 and 6, then passed to those renderers on each draw.
     */
    private AbsMVDirector mDirector = null;
    private MV360SensorController mSensorController = null;

    private boolean mVisible = true;
    /**
     * Region as fractions of the parent, kept in step with the pixel rect whenever the parent size
     * is known and used by changeParentSize to rescale; it starts as the whole parent.
     */
    private RelaRect mTmpRectRatio = new RelaRect(0,0,1,1);
    /**
     * Parent size in pixels, zero until changeParentSize; mParentHeight flips y in
     * convertViewY2GlY.
     */
    private int mParentWidth = 0 ;
    private int mParentHeight = 0;

    private Bitmap mBg = null;
    private int mBgColorARGB = 0; //  ARGB 0  全透明
    private int mBgWidth;
    private int mBgHeight;
    private float mBgCropValue;
    /**
     * Set when a new bitmap arrives so that the next draw uploads it as a texture once.
     */
    private boolean refreshBg = false;
    /**
     * Gate checked by update and toggled by enableUpdate.
     */
    private boolean mCanUpdateData = true;
    /**
     * Draws the bitmap background; mRenderBgColor draws the solid color fill over the whole
     * region.
     */
    private GLES20RenderRGBA mRenderBg = new GLES20RenderRGBA();
    private GLES20RenderRGBA mRenderBgColor = new GLES20RenderRGBA();
    /**
     * Starts true so that the first draw with a nonzero color uploads it.
     */
    private boolean refreshBgColor = true;

    private View mParentView;

    /**
     * Pixel-rect constructor. Because mParentWidth is still 0 here, setRect leaves mTmpRectRatio
     * at the whole parent, so a later changeParentSize with changeRadio true resizes the region to
     * the full parent unless a setter refreshed the ratio first. gLRender must be non-null, since
     * initControl360 reads its render type.
     */
    public GLSubView(View parentView, int id, Rect rc, GLRender gLRender,int zOrder)
    {
        mParentView = parentView;
        mID = id;
        setRect(rc);
        mGLRender = gLRender;
        mZorder = zOrder;
        // Forces the first draw to build the viewport; setRect alone flags it only once a content
        // size is known, and that size is still 0 here.
        mInvalidViewPort = true;
        initControl360();
    }
    
    /**
     * Ratio constructor. With the parent size still 0, setRectRatio only stores rc, so the pixel
     * rect stays -1 by -1 and nothing draws until changeParentSize(w, h, true) converts it.
     */
    public GLSubView(View parentView, int id, RelaRect rc, GLRender gLRender,int zOrder)
    {
        mParentView = parentView;
        mID = id;
        setRectRatio(rc);
        mGLRender = gLRender;
        mZorder = zOrder;
        mInvalidViewPort = true;
        initControl360();
    }

    public void setViewPortType(int viewPortType)
    {
    }

    /**
     * Returns 0 when any size is 0 or the aspect ratios match; otherwise it returns a signed
     * fraction, positive when the content is relatively taller than the view and negative when it
     * is relatively wider. Example: 720x1280 content in a 1080x1080 view gives 0.5 -
     * 1080*720*0.5/1080/1280 = 0.21875, while 1280x720 content in a 720x1280 view gives
     * 720*720*0.5/1280/1280 - 0.5, about -0.342.
     */
    private float calCrop(int videoWidth, int videoHeight, int viewWidth, int viewHeight)
    {
        float mCropValue = 0;
        if(videoHeight != 0 && viewWidth != 0 && videoWidth != 0 && viewHeight != 0)
        {
            // Cross products compare videoHeight/videoWidth with viewHeight/viewWidth without
            // dividing.
            int videoAspectRatio = videoHeight * viewWidth;
            int viewAspectRatio = videoWidth * viewHeight;
            if(videoWidth * viewHeight == videoHeight * viewWidth)// 视频填满
            {
                LogUtils.i(TAG, " crop 0");
            }
            else if(videoAspectRatio > viewAspectRatio)// 左右 压缩
            {
                mCropValue = 0.5f - (float) viewHeight * (float) videoWidth * 0.5f / (float) viewWidth / (float) videoHeight;
                LogUtils.i(TAG, " crop height = " + mCropValue);
            }
            else
            // 上下压缩
            {
                mCropValue = (float) viewWidth * (float) videoHeight * 0.5f / (float) viewHeight / (float) videoWidth - 0.5f;
                LogUtils.i(TAG, " crop width = " + mCropValue);
            }
        }
        return mCropValue;
    }

    /**
     * Applies the rule of calcCropValue_l to the bitmap size instead. A crop is computed only for
     * a portrait bitmap, either in a portrait region or in a landscape region that is wider than
     * tall; every other case gets 0. The background viewport is then flagged for rebuild.
     */
    private void calcCropValueBg_l()
    {
        if(mIsPortrait)
        {
            if(mBgWidth >= mBgHeight)
            {
                mBgCropValue = 0f;
            }
            else
            {
                mBgCropValue = calCrop(mBgWidth, mBgHeight, mViewWidth, mViewHeight);
            }
        }
        else
        {
            if(mBgWidth < mBgHeight && mViewWidth > mViewHeight)
            {
                mBgCropValue = calCrop(mBgWidth, mBgHeight, mViewWidth, mViewHeight);
            }
            else
            {
                mBgCropValue = 0f;
            }
        }
        mBgInValidViewport = true;
    }

    /**
     * Picks the content crop. It is 0 for landscape or square content in a portrait region, and 0
     * for anything other than portrait content in a wider-than-tall region; otherwise it is
     * calCrop of the content against the region. It always flags the content viewport, which is
     * how the position and size setters reach draw.
     */
    private void calcCropValue_l()
    {
        LogUtils.i(TAG, "mContentWidth =  " + mContentWidth + " , mContentHeight = " + mContentHeight + ", mViewWidth =" + mViewWidth + ", mViewHeight = "
                + mViewHeight);
        if(mIsPortrait)
        {
            if(mContentWidth >= mContentHeight)
            {
                mCropValue = 0f;
                LogUtils.i(TAG, " crop mIsPortrait mContentWidth > mContentHeight ");
            }
            else
            {
                mCropValue = calCrop(mContentWidth, mContentHeight, mViewWidth, mViewHeight);
                LogUtils.i(TAG, " crop mIsPortrait mContentWidth <= mContentHeight ");
            }
        }
        else
        {
            if(mContentWidth < mContentHeight && mViewWidth > mViewHeight)// 横屏显示竖屏内容时裁剪
            {
                mCropValue = calCrop(mContentWidth, mContentHeight, mViewWidth, mViewHeight);
                LogUtils.i(TAG, " crop !mIsPortrait mContentWidth < mContentHeight && mViewWidth > mViewHeight ");
            }
            else
            {
                mCropValue = 0f;
                LogUtils.i(TAG, " crop !mIsPortrait not mContentWidth < mContentHeight && mViewWidth > mViewHeight ");
            }
        }
        mInvalidViewPort = true;
    }

    /**
     * Computes the content viewport from the region, the orientation and the content size, and
     * pushes mCropValue to the renderer. It is called only from draw and drawFBO after every size
     * is checked positive, so the divisions by content sizes never divide by zero.
     */
    private void configViewport()
    {
        if(mGLRender != null)
        {
            // 5: 360 YUV, 6: 360 OES
            if(mGLRender.getRenderType() == 5 || mGLRender.getRenderType() == 6)
            {
                // 360 renderers get the region aspect through the director and always use the
                // whole region, with no crop value set.
                mDirector.updateProjection(mViewWidth, mViewHeight);
                setViewPortParam(mViewX + 0, convertViewY2GlY() + 0, mViewWidth, mViewHeight);
            }
            else
            {
                if(mIsPortrait)
                {
                    /*
                     * 竖屏
                     */
                    if(mContentWidth < mContentHeight)// 竖屏显示竖屏内容，铺满
                    {
                        if(mGLRender != null)
                        {
                            // Portrait content fills the whole region; the aspect mismatch is left
                            // to the crop value.
                            mGLRender.setCropValue(mCropValue);
                            int buttomSpace = 0;
                            setViewPortParam(mViewX + buttomSpace, convertViewY2GlY() + buttomSpace, mViewWidth, mViewHeight);
                        }
                    }
                    else
                    { // 横屏视频在竖屏播上方,留黑边大概1/3左右
                        int cropHeight = (mViewWidth * 9) / 16;// 默认按 16：9 比率计算高度
                        if(mContentWidth != 0)
                        {
                            // Height that keeps the content aspect at full region width; a
                            // 1080-wide region with 1280x720 content gives 1080*720/1280 = 607.
                            cropHeight = (mViewWidth * mContentHeight) / mContentWidth;
                        }
                        // Two thirds of the spare height go below in GL coordinates, so the
                        // picture sits high: a 1920-tall region gives 2*(1920-607)/3 = 875 below
                        // and 438 above.
                        int bottomSpace = (2 * (mViewHeight - cropHeight)) / 3;
                        if(mGLRender != null)
                        {
                            mGLRender.setCropValue(mCropValue);
                            setViewPortParam(mViewX + 0, convertViewY2GlY() + bottomSpace, mViewWidth, cropHeight);
                        }
                    }
                }
                else
                {/*
                  * 横屏
                  */
                    if(mContentWidth * mViewHeight > mContentHeight * mViewWidth)
                    {
                        /*
                         * 上下济
                         */
                        int cropHeight = (mViewWidth * mContentHeight) / mContentWidth;
                        // Content wider than the region gets full width and scaled height,
                        // centered vertically; 1280x480 content in a 1920x1080 region gives height
                        // 720 with 180 below.
                        int bottomSpace = (mViewHeight - cropHeight) / 2;
                        if(mGLRender != null)
                        {
                            mGLRender.setCropValue(mCropValue);
                            setViewPortParam(mViewX + 0, convertViewY2GlY() + bottomSpace, mViewWidth, cropHeight);
                        }
                    }
                    else if(mContentWidth < mContentHeight && mViewWidth > mViewHeight)
                    {
                        /*
                         * 左右济
                         */
                        if(mGLRender != null)
                        {
                            // Portrait content in a wider region fills it; this is exactly the
                            // case for which calcCropValue_l produced a nonzero crop.
                            mGLRender.setCropValue(mCropValue);
                            int buttomSpace = 0;
                            setViewPortParam(mViewX + buttomSpace, convertViewY2GlY() + buttomSpace, mViewWidth, mViewHeight);
                        }
                    }
                    else
                    {
                        /*
                         * 左右 填充
                         */
                        int cropWidth = (mViewHeight * mContentWidth) / mContentHeight;
                        // Remaining case: full height and scaled width, centered horizontally;
                        // 1440x1080 content in a 1920x1080 region gives width 1440 at x offset
                        // 240.
                        int bottomSpace = (mViewWidth - cropWidth) / 2;
                        if(mGLRender != null)
                        {
                            mGLRender.setCropValue(mCropValue);
                            setViewPortParam(mViewX + bottomSpace, convertViewY2GlY() + 0, cropWidth, mViewHeight);
                        }

                    }
                }
            }
        }
    }

    /**
     * Mirrors configViewport for the bitmap background, using the bitmap size and mBgCropValue and
     * writing the background viewport; it has no 360 branch. It is called only after draw or
     * drawFBO checks every size positive.
     */
    private void configViewportBg()
    {
        if(mRenderBg != null)
        {
            if(mIsPortrait)
            {
                /*
                 * 竖屏
                 */
                if(mBgWidth < mBgHeight)// 竖屏显示竖屏背景，铺满
                {
                    if(mRenderBg != null)
                    {
                        mRenderBg.setCropValue(mBgCropValue);
                        int buttomSpace = 0;
                        setViewPortParamBg(mViewX + buttomSpace, convertViewY2GlY() + buttomSpace, mViewWidth, mViewHeight);
                    }
                }
                else
                { // 横屏背景在竖屏播上方,留黑边大概1/3左右
                    int cropHeight = (mViewWidth * 9) / 16;// 默认按 16：9 比率计算高度
                    if(mBgWidth != 0)
                    {
                        cropHeight = (mViewWidth * mBgHeight) / mBgWidth;
                    }
                    // Same two-thirds-below placement as the content.
                    int bottomSpace = (2 * (mViewHeight - cropHeight)) / 3;
                    if(mRenderBg != null)
                    {
                        mRenderBg.setCropValue(mBgCropValue);
                        setViewPortParamBg(mViewX + 0, convertViewY2GlY() + bottomSpace, mViewWidth, cropHeight);
                    }
                }
            }
            else
            {
                /*
                 * 横屏
                 */
                if(mBgWidth * mViewHeight > mBgHeight * mViewWidth)
                {
                    /*
                     * 上下济
                     */
                    int cropHeight = (mViewWidth * mBgHeight) / mBgWidth;
                    int bottomSpace = (mViewHeight - cropHeight) / 2;
                    if(mRenderBg != null)
                    {
                        mRenderBg.setCropValue(mBgCropValue);
                        setViewPortParamBg(mViewX + 0, convertViewY2GlY() + bottomSpace, mViewWidth, cropHeight);
                    }
                }
                else if(mBgWidth < mBgHeight && mViewWidth > mViewHeight)
                {
                    /*
                     * 左右济
                     */
                    if(mRenderBg != null)
                    {
                        mRenderBg.setCropValue(mBgCropValue);
                        int buttomSpace = 0;
                        setViewPortParamBg(mViewX + buttomSpace, convertViewY2GlY() + buttomSpace, mViewWidth, mViewHeight);
                    }
                }
                else
                {
                    /*
                     * 左右 填充
                     */
                    int cropWidth = (mViewHeight * mBgWidth) / mBgHeight;
                    int bottomSpace = (mViewWidth - cropWidth) / 2;
                    if(mRenderBg != null)
                    {
                        mRenderBg.setCropValue(mBgCropValue);
                        setViewPortParamBg(mViewX + bottomSpace, convertViewY2GlY() + 0, cropWidth, mViewHeight);
                    }

                }
            }
        }
    }

    // y 轴向下 ->x轴 向右 转换为openGL 坐标系
    private int convertViewY2GlY()
    {
        // glViewport counts y from the bottom, so the region's bottom edge sits mParentHeight -
        // mViewHeight - mViewY up; a parent 1920 tall with region y 100 and height 500 gives 1320.
        // The result depends on the current parent height.
        return mParentHeight - mViewHeight - mViewY;
    }

    /**
     * Remaps gyroscope axes by orientation: landscape passes (z, -x) to the director, portrait
     * passes (x, z).
     */
    private boolean handleGyroscopeEvent(float x, float z)
    {
        if(!mIsPortrait)
        {
            return mDirector.handleGyroscopeEvent(z, -x);
        }
        else
        {
            return mDirector.handleGyroscopeEvent(x, z);
        }
    }

    /**
     * Registers the listener only when a controller exists and is not yet running, so it must run
     * before start, as it does in initControl360.
     */
    private void initGyroscope()
    {
        if(mSensorController != null && !mSensorController.isStart())
        {
            mSensorController.setGyroscopeChangeListener(new MV360SensorController.SensorChangeListener()
            {

                @Override
                public void onSensorChange(float z, float y, float x)
                {
                    // The listener's z and y arrive here as this method's x and z parameters.
                    handleGyroscopeEvent(z, y);
                }

                @Override
                public void resetOrienation(float orientation)
                {
                    // Folds the angle before adding 90: above 90 becomes -90, (0, 90] becomes 90,
                    // and 0 or below just shifts by 90, so -30 becomes 60.
                    if(orientation > 90)
                    {
                        orientation = -180f;
                    }
                    else if(orientation > 0 && orientation <= 90)
                    {
                        orientation = -0f;
                    }
                    orientation += 90;
                    mDirector.resetOrientation(0f, orientation);
                }
            });
        }
    }

    public boolean canUpdate()
    {
        return mCanUpdateData;
    }

    /**
     * Does nothing when the size is unchanged. A new parent height alone moves the region's GL y
     * through convertViewY2GlY, which the color fill reads every frame. Only with changeRadio is
     * the pixel rect rebuilt from the stored ratio; that path flags the viewports through the crop
     * recompute when the sizes are known.
     */
    public void changeParentSize(int width, int height, boolean changeRadio)
    {
        if(mParentWidth != width || mParentHeight != height)
        {
            mParentWidth = width;
            mParentHeight = height;
            LogUtils.e(TAG, "changeParentSize, subview id = " + getID() + ", w = " + mParentWidth + ", h = " + mParentHeight +" , changeRadio = " + changeRadio);
            if(mTmpRectRatio != null)
            {
                if(changeRadio){
                    LogUtils.i(TAG, "changeParentSize, mTmpRectRatio = " + mTmpRectRatio.toString());
                    
                    // Passes the stored object back in, so setRectRatio keeps the same instance.
                    setRectRatio(mTmpRectRatio);
                }
            }
        }
    }

    /**
     * Draws into the current GL target in this order: color fill over the whole region, the bitmap
     * background in its own viewport, then the content. It must run on the thread owning the GL
     * context, because renderers are set up and textures uploaded here on first need. The first
     * block holds the lock shared with setBackground, and the content path takes it only around
     * the frame read.
     */
    public void draw()
    {
        synchronized(this)
        {
            // ARGB 0 means no fill at all; this check skips even the renderer setup.
            if(mBgColorARGB != 0)
            {
                if(!mRenderBgColor.isSetup())
                {
                    mRenderBgColor.setup();
                }
                if(refreshBgColor)
                {
                    mRenderBgColor.setColor2Texture(mBgColorARGB);
                    refreshBgColor = false;
                }
                // The fill uses the raw region rect rather than a fitted viewport and is redrawn
                // every frame.
                if(mViewWidth > 0 && mViewHeight > 0 && mVisible)
                {
                    GLES20.glViewport(mViewX, convertViewY2GlY(), mViewWidth, mViewHeight);
                    mRenderBgColor.drawTexture();
                }
            }
            if(mBg != null)
            {
                if(!mRenderBg.isSetup())
                {
                    mRenderBg.setup();
                }
                if(refreshBg)
                {
                    mRenderBg.bitmap2Texture(mBg);
                    refreshBg = false;
                }

                // The background waits for both bitmap and region sizes; a stale viewport is
                // rebuilt once and then reused each frame.
                if(mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
                {
                    if(mBgInValidViewport)
                    {
                        configViewportBg();
                        mBgInValidViewport = false;
                    }
                    if(mVisible)
                    {
                        GLES20.glViewport(mBgViewPortX, mBgViewPortY, mBgViewPortWidth, mBgViewPortHeight);
                        mRenderBg.drawTexture();
                    }
                }
            }
        }
        if(mGLRender != null)
        {
            if(!mGLRender.isSetup())
            {
                mGLRender.setup();
            }
            // No content is drawn until update or setContentSize gives a positive size.
            if(mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
            {
                if(mInvalidViewPort)
                {
                    configViewport();
                    mInvalidViewPort = false;
                }
                if(mVisible)
                {
                    GLES20.glViewport(mViewPortX, mViewPortY, mViewPortWidth, mViewPortHeight);

                    synchronized(this)
                    {
                        if(mViewWidth > 0 && mViewHeight > 0)
                        {
                            // 360 renderers get the director every frame, so touch and gyroscope
                            // changes take effect on the next frame.
                            if(mGLRender.getRenderType() == 5)
                            {
                                ((GLES20Render360YUV) mGLRender).setDirector(mDirector);
                            }
                            else if(mGLRender.getRenderType() == 6)
                            {
                                ((GLES20Render360OES) mGLRender).setDirector(mDirector);
                            }
                            // mHorizonalReverse comes from the last update and is passed through
                            // on each frame.
                            mGLRender.draw(mFrameBuf, mContentWidth, mContentHeight, mHorizonalReverse);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same background and content steps as draw but calls the renderer's drawFBO. It has
     * no color fill, and it draws the content even when mVisible is false.
     */
    public void drawFBO()
    {
        if(mBg != null)
        {
            if(!mRenderBg.isSetup())
            {
                mRenderBg.setup();
            }
            if(refreshBg)
            {
                mRenderBg.bitmap2Texture(mBg);
                refreshBg = false;
            }
            if(mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
            {
                if(mBgInValidViewport)
                {
                    configViewportBg();
                    mBgInValidViewport = false;
                }
                if(mVisible)
                {
                    GLES20.glViewport(mBgViewPortX, mBgViewPortY, mBgViewPortWidth, mBgViewPortHeight);
                    mRenderBg.drawTexture();
                }
            }
        }
        if(mGLRender != null)
        {
            if(!mGLRender.isSetup())
            {
                mGLRender.setup();
            }

            if(mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
            {
                if(mInvalidViewPort)
                {
                    configViewport();
                    mInvalidViewPort = false;
                }

                GLES20.glViewport(mViewPortX, mViewPortY, mViewPortWidth, mViewPortHeight);

                synchronized(this)
                {
                    if(mViewWidth > 0 && mViewHeight > 0)
                    {
                        if(mGLRender.getRenderType() == 5)
                        {
                            ((GLES20Render360YUV) mGLRender).setDirector(mDirector);
                        }
                        else if(mGLRender.getRenderType() == 6)
                        {
                            ((GLES20Render360OES) mGLRender).setDirector(mDirector);
                        }
                        mGLRender.drawFBO(mFrameBuf, mContentWidth, mContentHeight, mHorizonalReverse);
                    }
                }
            }
        }
    }

    public void enableUpdate(boolean enable)
    {
        this.mCanUpdateData = enable;
    }

    public int getBackgroudColor()
    {
        return mBgColorARGB;
    }

    public Bitmap getBackground()
    {
        return mBg;
    }

    public GLRender getBgColorRender()
    {
        return mRenderBgColor;
    }

    public GLRender getBgRender()
    {
        return mRenderBg;
    }

    public int getID()
    {
        return mID;
    }

    /**
     * 获取 显示区域的 拷贝
     */
    public Rect getRectCopy()
    {
        // Rebuilds the pixel rect in top-left coordinates as a new Rect; before any positive rect
        // is set, the width and height are -1.
        Rect copy = new Rect();
        copy.left = mViewX;
        copy.top = mViewY;
        copy.right = copy.left + mViewWidth;
        copy.bottom = copy.top + mViewHeight;
        return copy;
    }

    public GLRender getRender()
    {
        return mGLRender;
    }

    /**
     * 获取内容纹理(视频)高
     */
    public int getVideoHeight()
    {
        return mContentHeight;
    }

    /**
     * 获取 内容纹理（视频）宽
     */
    public int getVideoWidth()
    {
        return mContentWidth;
    }

    /**
     * 获取z 顺序，小的在大的下面
     */
    public int getZOrder()
    {
        return mZorder;
    }

    /**
     * Acts only for render types 5 and 6. It creates the director once, makes the parent view send
     * every touch to it, and replaces any running sensor controller with a new one whose gyroscope
     * listener is registered before start. Calling it again keeps the director but replaces both
     * the touch listener and the controller.
     */
    public void initControl360()
    {
        // 5: 360 YUV, 6: 360 OES
        if(mGLRender.getRenderType() == 5 || mGLRender.getRenderType() == 6)
        {
            if(mDirector == null)
            {
                mDirector = new MV360Director();
            }
            ((MV360Director) mDirector).setType(102);
            mParentView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if(mDirector != null)
                    {
                        mDirector.handleTouchEvent(event);
                    }
                    // Returning true consumes the touch, so the parent view's own onTouchEvent is
                    // not called.
                    return true;
                }
            });

            if(mSensorController != null && mSensorController.isStart())
            {
                mSensorController.stop();
            }
            mSensorController = new MV360SensorController(mParentView.getContext());
            initGyroscope();
            mSensorController.start();
        }
    }

    public boolean isRectValid()
    {
        return mViewWidth > 0 && mViewHeight > 0;
    }

    public boolean isVisible()
    {
        return mVisible;
    }

    /**
     * Not locked; the flag makes the next draw upload the new color, and setting 0 stops the fill
     * without freeing anything.
     */
    public void setBackgroudColor(int colorARGB)
    {
        mBgColorARGB = colorARGB;
        refreshBgColor = true;
    }

    /**
     * Locked together with draw's background block. A null bitmap only clears mBg, and the old
     * sizes and crop stay until the next bitmap. The crop and viewport flag are set only if the
     * region size is already known; otherwise the bitmap stays undrawn until a region setter
     * computes them.
     */
    public void setBackground(Bitmap bg)
    {
        synchronized(this)
        {
            if(bg != null)
            {
                mBg = bg;
                refreshBg = true;
                mBgWidth = bg.getWidth();
                mBgHeight = bg.getHeight();
                if(mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
                {
                    calcCropValueBg_l();
                }
            }
            else
            {
                mBg = null;
            }
        }
    }

    /**
     * 设置内容纹理大小
     */
    public void setContentSize(int width, int height)
    {
        // The crop is recomputed and the viewport flagged only when the region is also known.
        mContentWidth = width;
        mContentHeight = height;
        if(mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
        {
            calcCropValue_l();
        }
    }

    /**
     * 设置位置
     */
    public void setPosition(int x, int y)
    {
        mViewX = x;
        mViewY = y;
        if(mParentWidth > 0 && mParentHeight > 0)
        {
            mTmpRectRatio.x = (float) x / (float)mParentWidth;
            mTmpRectRatio.y = (float) y / (float)mParentHeight;
            mTmpRectRatio.w = (float)mViewWidth / (float)mParentWidth;
            mTmpRectRatio.h = (float)mViewHeight / (float)mParentHeight;
        }
        if(mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
        {
            calcCropValue_l();
        }
        if(mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
        {
            calcCropValueBg_l();
        }
    }

    /**
     * Relative form of setPosition: dx 10 and dy -5 move a region at (100, 200) to (110, 195).
     */
    public void setPositionDelta(int dx, int dy)
    {
        mViewX += dx;
        mViewY += dy;
        if(mParentWidth > 0 && mParentHeight > 0)
        {
            mTmpRectRatio.x = (float) mViewX / (float)mParentWidth;
            mTmpRectRatio.y = (float) mViewY / (float)mParentHeight;
            mTmpRectRatio.w = (float)mViewWidth / (float)mParentWidth;
            mTmpRectRatio.h = (float)mViewHeight / (float)mParentHeight;
        }
        if(mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
        {
            calcCropValue_l();
        }
        if(mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
        {
            calcCropValueBg_l();
        }
    }

    /**
     * 设置显示区域
     */
    public void setRect(Rect rc)
    {
        // Ignores null and rejects zero or negative sizes with a log, and a square region counts
        // as portrait. Unlike the constructors, it does not flag the viewport by itself; that
        // happens only through the crop recompute when a content or background size is known.
        if(rc != null)
        {
            if(rc.width() > 0 && rc.height() > 0)
            {
                mViewX = rc.left;
                mViewY = rc.top;
                mViewWidth = rc.width();
                mViewHeight = rc.height();
                
                if(mParentWidth > 0 && mParentHeight > 0)
                {
                    mTmpRectRatio.x = (float) mViewX / (float)mParentWidth;
                    mTmpRectRatio.y = (float) mViewY / (float)mParentHeight;
                    mTmpRectRatio.w = (float)mViewWidth / (float)mParentWidth;
                    mTmpRectRatio.h = (float)mViewHeight / (float)mParentHeight;
                }
                mIsPortrait = mViewWidth > mViewHeight ? false : true;
                if(mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
                {
                    calcCropValue_l();
                }
                if(mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
                {
                    calcCropValueBg_l();
                }
            }
            else
            {
                LogUtils.e(TAG, "rect is error, w & h must > 0");
            }
        }
    }
    
    /**
     * Negative fractions are rejected. Otherwise the given object itself becomes mTmpRectRatio, so
     * setPosition, setPositionDelta and setRect later write into the caller's instance. Fractions
     * convert to pixels by truncation only when the parent size is known; x 0.5 of a 1080 parent
     * gives 540.
     */
    public void setRectRatio(RelaRect rc)
    {
        if(rc != null)
        {
            if(rc.w < 0 || rc.h < 0)
            {
                LogUtils.e(TAG, "rela rect is error, w & h must > 0");
                return;
            }
            mTmpRectRatio = rc;
            
            if(mParentWidth > 0 && mParentHeight > 0)
            {
                mViewX = (int)(mParentWidth * rc.x);
                mViewY = (int)(mParentHeight * rc.y);
                mViewWidth = (int)(mParentWidth * rc.w);
                mViewHeight = (int)(mParentHeight * rc.h);
                mIsPortrait = mViewWidth > mViewHeight ? false : true;
                if(mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
                {
                    calcCropValue_l();
                }
                if(mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
                {
                    calcCropValueBg_l();
                }
            }
        }
    }

    public void setRender(GLRender gLRender)
    {
        // Swapping the renderer flags the viewport, but director and sensor setup are left
        // unchanged.
        mGLRender = gLRender;
        mInvalidViewPort = true;
    }

    /**
     * 设置屏幕方向
     * 
     * @param isPortrait true: 竖屏 false：横屏
     */
    public void setScreenOrientationPortrait(boolean isPortrait)
    {
        // Acts only on an actual change: it swaps the region's width and height in place, leaving
        // position and ratio untouched, and recomputes both crops for the new shape.
        if(isPortrait != mIsPortrait)
        {
            mIsPortrait = isPortrait;
            int temp = mViewWidth;
            mViewWidth = mViewHeight;
            mViewHeight = temp;
            if(mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
            {
                calcCropValue_l();
            }
            if(mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0)
            {
                calcCropValueBg_l();
            }
        }
    }

    /**
     * 设置内容纹理（视频）高
     */
    public void setVideoHeight(int height)
    {
        // Unlike setContentSize, this leaves the crop and the viewport as they are.
        mContentHeight = height;
    }

    /**
     * 设置内容纹理（视频）宽
     */
    public void setVideoWidth(int width)
    {
        // Same as setVideoHeight: no crop recompute and no viewport flag.
        mContentWidth = width;
    }

    /**
     * Public, but configViewport overwrites these values the next time the viewport is flagged.
     */
    public void setViewPortParam(int x, int y, int width, int height)
    {
        mViewPortX = x;
        mViewPortY = y;
        mViewPortWidth = width;
        mViewPortHeight = height;
    }

    /**
     * Likewise overwritten by configViewportBg.
     */
    public void setViewPortParamBg(int x, int y, int width, int height)
    {
        mBgViewPortX = x;
        mBgViewPortY = y;
        mBgViewPortWidth = width;
        mBgViewPortHeight = height;
    }

    public void setVisible(boolean visible)
    {
        // Also flags the viewport; while hidden, draw still rebuilds the viewport but skips
        // drawing.
        mVisible = visible;
        mInvalidViewPort = true;
    }

    /**
     * 设置z 顺序
     */
    public void setZOrder(int nZorder)
    {
        // Unlike setZOrderValue, this also flags the content viewport for rebuild.
        mZorder = nZorder;
        mInvalidViewPort = true;
    }
    
    public void setZOrderValue(int nZorder)
    {
        // Changes only the sort key used by compareTo.
        mZorder = nZorder;
    }

    public void uninitControl360()
    {
        // Stops and drops the sensor controller for 360 types; the director and the parent's touch
        // listener stay in place.
        if(mGLRender.getRenderType() == 5 || mGLRender.getRenderType() == 6)
        {
            if(mSensorController != null && mSensorController.isStart())
            {
                mSensorController.stop();
            }
            mSensorController = null;
        }
    }

    /**
     * 是否更新纹理数据（不是opengl接口）
     */
    public boolean update(ImageData imageData)
    {
        // Returns false for null input, no renderer, updates disabled, allocation failure, or a
        // render type with no buffer such as 6. It returns true only after bytes are copied into
        // mFrameBuf. A size change recomputes the crop and flags the viewport even when no copy
        // follows.
        if(imageData == null)
        {
            return false;
        }
        if(mGLRender == null)
        {
            return false;
        }
        if(!mCanUpdateData)
        {
            return false;
        }
        byte[] data = imageData.mData;
        int width = imageData.mWidth;
        int height = imageData.mHeight;
        boolean isDataNeedSet = false;

        synchronized(this)
        {
        // A new frame size recomputes the crop at once; here calcCropValue_l runs without the
        // positive-size check that the other setters apply.
        if(mContentWidth != width || mContentHeight != height)
        {
            mContentWidth = width;
            mContentHeight = height;
            calcCropValue_l();
            LogUtils.i(TAG, "imagedata.width = " + width + ", imagedata.height =" + height);
        }
        
        if(imageData.mHorizonalReverseRender != mHorizonalReverse)
        {
            mHorizonalReverse = imageData.mHorizonalReverseRender;
            LogUtils.i(TAG, "imagedata.mHorizonalReverseRender = " + imageData.mHorizonalReverseRender);
        }

        // 2: RGBA, 每像素 4 字节
        if(mGLRender.getRenderType() == 2)
        {
            // RGBA needs 4 bytes per pixel, so 640x480 gives 1228800 bytes; the buffer is
            // reallocated only when that length changes.
            if(mFrameBuf == null || mFrameBuf.length != width * height * 4)
            {
                try
                {
                    mFrameBuf = new byte[width * height * 4];
                }
                catch(OutOfMemoryError oom)
                {
                    // On allocation failure the old buffer stays in place and this frame is
                    // dropped.
                    System.gc();
                    return false;
                }
            }
            if(data != null)
            {
                isDataNeedSet = true;
            }
        }
        // 4, 3, 5: YUV 类, 每像素 1.5 字节
        else if(mGLRender.getRenderType() == 4 || mGLRender.getRenderType() == 3
                || mGLRender.getRenderType() == 5)
        {
            // YUV needs 1.5 bytes per pixel, so 640x480 gives 460800 bytes.
            if(mFrameBuf == null || mFrameBuf.length != width * height * 3 / 2)
            {
                try
                {
                    mFrameBuf = new byte[width * height * 3 / 2];
                }
                catch(OutOfMemoryError oom)
                {
                    System.gc();
                    return false;
                }
            }
            if(data != null)
            {
                isDataNeedSet = true;
            }
        }
        }

        if(isDataNeedSet)
        {
            try
            {
                synchronized(this)
                {
                    // Despite the names, data is the source and mFrameBuf the destination. Only
                    // the shorter length is copied, so a short input leaves older bytes in the
                    // rest of the buffer.
                    byte[] from = mFrameBuf;
                    byte[] to = data;
                    System.arraycopy(to, 0, from, 0, from.length > to.length ? to.length : from.length);
                }
                return true;
            }
            catch(Exception e)
            {
                // A failed copy is logged and reported as false.
                LogUtils.e(TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Sorts ascending by z order: z 1 against z 3 gives -2, so the lower z sorts first.
     */
    @Override
    public int compareTo(@NonNull GLSubView another)
    {
        return mZorder - another.getZOrder();
    }
}
