/*
 * Wraps one sub-view of a GL render root view that may be shared and lives inside a FrameLayout.
 * create either reuses a root view already tagged VIEW_TAG in the parent or builds a new
 * texture-based or surface-based one. It then registers this sub-view under its id, or under the
 * full-screen id 65535, and keeps the root view's proxy in mRootViewFunc. draw routes each
 * RenderFrame by mRenderType; the buffer path fills the shared ImageData and pushes it to the
 * proxy under mID. Most other methods forward to the proxy with mID and do nothing while it is
 * null, so they only act between create and a destroy call.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.opengl.R;
import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.interfaces.IGLRender;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IMultiSubViewRender;
import com.tencent.ilivesdk.opengl.interfaces.IRecordCallback;
import com.tencent.ilivesdk.opengl.interfaces.IStreamPacket;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;

import java.util.ArrayList;

public class SubVideoView implements IMultiSubViewRender
{

	/**
	 * Tag that marks the root view inside the parent; create sets it on new views so later
	 * instances on the same parent find and reuse them.
	 */
	public static final String VIEW_TAG = "av_videorender";
	private static final String TAG = "Render|SubVideoView";
	private static boolean      mLoadlib;
	/**
	 * Sub-view id passed to every proxy call; create sets it to 65535 for a full-screen main
	 * window and to the caller's id otherwise.
	 */
	private        int          mID     = 65535;
	private FrameLayout mRootViewParent = null;
	private View        mRootView       = null;        // 显示View
	/**
	 * Proxy of the root view; it is null before create and after any destroy call, which is what
	 * the null checks in the forwarding methods guard against.
	 */
	private IGLRenderFunc mRootViewFunc = null;
	/**
	 * Also serves as the created flag: create fails while it is non-null, and the destroy methods
	 * clear it.
	 */
	private Context mContext = null;

	/**
	 * Holds each listener instance at most once, because setRenderLifeListener removes an earlier
	 * entry before adding.
	 */
	private ArrayList<IGLRender.IRenderLifeListener> mRenderLifeListenList = new ArrayList<>();

	private boolean mSupportGLES30 = false;
	private boolean mRecording     = false;

	private ImageData mImageData = null;
	private int mRenderType = 0;
	/**
	 * Guards the create and destroy swaps of the view fields against frame delivery in drawBuffer
	 * and against the lifecycle calls.
	 */
	private Object  mViewLock   = new Object();
	/**
	 * When false, destroyAll removes the root view from the parent, and stop always hides this
	 * sub-view.
	 */
	private boolean mExitFrame  = true;
	private IStreamPacket mFrameListener;
	/**
	 * 1 selects a GLRenderTextureView as root; any other value selects a GLRenderSurfaceView.
	 */
	private int mViewType = 0;

	// maps the render buffer type to the image data type
	private void createImageData(int renderBufferType)
	{
		// Render type 1 maps to image type 4, 2 to 2, 3 and any unknown value to 1, 4 to 3 with
		// the flag argument true, and 5 and 6 keep their own numbers; drawBuffer rewrites mType on
		// every frame.
		switch(renderBufferType)
		{
		case 1:
			mImageData = new ImageData(4, null, 0, 0, false);
			break;
		case 2:
			mImageData = new ImageData(2, null, 0, 0, false);
			break;
		case 3:
			mImageData = new ImageData(1, null, 0, 0, false);
			break;
		case 4:
			mImageData = new ImageData(3, null, 0, 0, true);
			break;
		case 5:
			mImageData = new ImageData(5, null, 0, 0, false);
			break;
		case 6:
			mImageData = new ImageData(6, null, 0, 0, false);
			break;
		default:
			mImageData = new ImageData(1, null, 0, 0, false);
			break;	
		}
	}

	private boolean draw360OES(RenderFrame mRenderFrame)
	{
		if(mRootViewFunc == null)
		{
			LogUtils.d(TAG, "mRootViewFunc == null");
			return false;
		}

		if(mImageData == null)
		{
			return false;
		}
		return false;
	}

	private boolean drawBuffer(RenderFrame mRenderFrame, int renderBufferType)
	{
		if(mRootViewFunc == null)
		{
			LogUtils.e(TAG, "mRootViewFunc == null");
			return false;
		}
		int length = 0;
		if(mImageData == null)
		{
			return false;
		}
		// bytes per pixel
		float alpha = 1.5f;
		// Worked sizes: a 640x480 frame needs 640*480*1.5 = 460800 bytes for types other than 2,
		// and 640*480*4.0 = 1228800 bytes for type 2.
		switch(renderBufferType)
		{
		case 2:
			mImageData.mType = 2;
			alpha = 4.0f;
			mImageData.mHorizonalReverseRender = false;
			break;
		case 3:
			mImageData.mType = 1;
			mImageData.mHorizonalReverseRender = false;
			break;
		case 4:
			mImageData.mType = 3;
			mImageData.mHorizonalReverseRender = false;
			break;
		case 5:
			mImageData.mType = 5;
			mImageData.mHorizonalReverseRender = false;
			break;
		default:
			mImageData.mType = 1;
			mImageData.mHorizonalReverseRender = false;
			break;	
		}
		if(mRenderFrame != null)
		{
			mImageData.mWidth = mRenderFrame.width;
			mImageData.mHeight = mRenderFrame.height;
			// A rotate of 180 or 540 gives 180 and sets the flag; 0, 90 and 270 clear it, and so
			// does -180, because Java's % keeps the sign.
			if(mRenderFrame.rotate % 360 == 180)
			{
				mImageData.mHorizonalReverseRender = true;
			}
			else
			{
				mImageData.mHorizonalReverseRender = false;
			}
			length = (int)(mRenderFrame.width * mRenderFrame.height * alpha);
			if(mRenderFrame.frameBytes != null)
			{
				if(mImageData.mData == null || mImageData.mData.length != length)
				{
					mImageData.mData = new byte[length];
				}
				// mData now refers to the frame's own array, so the bytes reach the proxy without
				// a copy.
				mImageData.mData = mRenderFrame.frameBytes;
			}
			else
			{
				if(mRenderFrame.frameByteBuffer != null)
				{
					if(mImageData.mData == null || mImageData.mData.length != length)
					{
						mImageData.mData = new byte[length];
					}
					// Rewinds so the copy starts at the first byte no matter how far earlier reads
					// moved the buffer; get throws BufferUnderflowException when fewer than length
					// bytes remain.
					mRenderFrame.frameByteBuffer.position(0);
					mRenderFrame.frameByteBuffer.get(mImageData.mData, 0, length);
				}
			}
			// The proxy is checked again under the lock because a destroy call on another thread
			// may have cleared it since the check at the top.
			synchronized (mViewLock)
			{

				if(mRootViewFunc != null)
				{
					// Only positive sizes reach setVideoSize; a frame with zero width or height
					// still goes to update.
					if(mRenderFrame != null && mRenderFrame.width > 0 && mRenderFrame.height > 0)
					{
						mRootViewFunc.setVideoSize(mID, mRenderFrame.width, mRenderFrame.height);
					}
					mRootViewFunc.update(mID, mImageData);
					return true;
				}
			}

			return true;
		}
		else if(mRenderFrame != null)
		{
			mImageData.mWidth = mRenderFrame.width;
			mImageData.mHeight = mRenderFrame.height;
			mImageData.mHorizonalReverseRender = mRenderFrame.flip;
			length = (int)(mRenderFrame.width * mRenderFrame.height * alpha);
			if(mRenderFrame.frameBytes != null)
			{
				if(mImageData.mData == null || mImageData.mData.length != length)
				{
					mImageData.mData = new byte[length];
				}
				mImageData.mData = mRenderFrame.frameBytes;
			}
			synchronized (mViewLock)
			{

				if(mRootViewFunc != null)
				{
					if(mRenderFrame != null && mRenderFrame.width > 0 && mRenderFrame.height > 0)
					{
						mRootViewFunc.setVideoSize(mID, mRenderFrame.width, mRenderFrame.height);
					}
					mRootViewFunc.update(mID, mImageData);
					return true;
				}
			}

			return true;
		}
		// A null frame returns false without touching the proxy.
		return false;
	}

	private boolean drawOES(RenderFrame mRenderFrame)
	{
		if(mRootViewFunc == null)
		{
			LogUtils.d(TAG, "mRootViewFunc == null");
			return false;
		}

		if(mImageData == null)
		{
			return false;
		}
		return false;
	}

	private void loadLibrary()
	{
		if(!mLoadlib)
		{
			try
			{
				System.loadLibrary("readpixels");
			}
			catch(Exception e)
			{
				mSupportGLES30 = false;
			}

			mLoadlib = true;
		}
	}


	@Override
	public boolean create(SubViewParam subViewParam)
	{
		boolean new_view_needed = false;
		View targetServiceView = null;

		// A null param, a null parent or an id of zero or less each return false before any field
		// changes.
		if(subViewParam == null)
		{
			LogUtils.e(TAG, "create  param is invalid!");
			return false;
		}
		else if(subViewParam.parent == null)
		{
			LogUtils.e(TAG, "create  param is invalid!");
			return false;
		}
		else if(subViewParam.id <= 0)
		{
			LogUtils.e(TAG, "create  param is invalid!");
			return false;
		}

		// Calling create a second time on the same instance fails until a destroy call clears
		// mContext.
		if(mContext == null)
		{
			mContext = subViewParam.parent.getContext();
		}
		else
		{
			LogUtils.e(TAG, "create mContext is inited, need destroy");
			return false;
		}

		mSupportGLES30 = false;
		// The parent must be a FrameLayout, or this cast throws ClassCastException.
		mRootViewParent = (FrameLayout)subViewParam.parent;
		targetServiceView = mRootViewParent.findViewWithTag(VIEW_TAG);
		mExitFrame = subViewParam.hasExitFrame;

		// A negative rootViewType keeps the previous mViewType, which starts at 0 (surface view).
		if(subViewParam.rootViewType >= 0)
		{
			mViewType = subViewParam.rootViewType;
		}

		if(targetServiceView != null)
		{
			// Without forceCreate the existing root view and its proxy are shared with whichever
			// instance created them; with forceCreate the old view leaves the parent and a new one
			// is built below.
			if(!subViewParam.forceCreate)
			{
				mRootView = targetServiceView;
				if(targetServiceView instanceof GLRenderSurfaceView)
				{
					mRootViewFunc = ((GLRenderSurfaceView)mRootView).getProxy();
				}
				else if(targetServiceView instanceof GLRenderTextureView)
				{
					mRootViewFunc = ((GLRenderTextureView)mRootView).getProxy();
				}
				else
				{
					LogUtils.e(TAG, "av_videorender type is error");
					return false;
				}
			}
			else
			{
				mRootViewParent.removeView(targetServiceView);
				LogUtils.e(TAG, "mRootViewParent.removeView(nView);");
				new_view_needed = true;
			}
		}
		else
		{
			// 第一次才创建大屏view  ; 
			new_view_needed = true;
		}

		synchronized (mViewLock)
		{
			if(new_view_needed)
			{
				// A full-screen window builds its root with mainWinRenderType; otherwise the root
				// gets type 0, and mRenderType is replaced by subRenderType once the sub-view is
				// registered.
				if(subViewParam.isMainWinfullScreen)
				{
					if(mViewType == 1)
					{
						GLRenderTextureView textureView = new GLRenderTextureView(mContext, subViewParam.mainWinRenderType, false);
						mRootView = textureView;
						mRootViewFunc = textureView.getProxy();
						mRenderType = subViewParam.mainWinRenderType;
					}
					else
					{
						GLRenderSurfaceView surfaceView = new GLRenderSurfaceView(mContext, subViewParam.mainWinRenderType, false);
						mRootView = surfaceView;
						mRootViewFunc = surfaceView.getProxy();
						mRenderType = subViewParam.mainWinRenderType;
					}
				}
				else
				{
					if(mViewType == 1)
					{
						GLRenderTextureView textureView = new GLRenderTextureView(mContext, 0, false);
						mRootView = textureView;
						mRootViewFunc = textureView.getProxy();
						mRenderType = 0;
					}
					else
					{
						GLRenderSurfaceView surfaceView = new GLRenderSurfaceView(mContext, 0, false);
						mRootView = surfaceView;
						mRootViewFunc = surfaceView.getProxy();
						mRenderType = 0;
					}
				}
			}
			int addId = -1;
			// The ratio rect wins over the pixel rect, and a null pixel rect becomes an empty
			// Rect.
			if(!subViewParam.isMainWinfullScreen)
			{
				// rect
				addId = subViewParam.id;
				mID = addId;
				if(subViewParam.subRectRatio != null)
				{
					mRootViewFunc.createSubView(addId, subViewParam.subRectRatio, subViewParam.subRenderType, subViewParam.order);
				}
				else
				{
					Rect rect = subViewParam.subRect;
					if(rect == null)
					{
						rect = new Rect();
					}
					mRootViewFunc.createSubView(subViewParam.id, rect, subViewParam.subRenderType, subViewParam.order);
				}
				mRenderType = subViewParam.subRenderType;
			}
			else
			{
				mID = 65535;			
			}				
			mRootViewFunc.setBackgroundColor(mID, subViewParam.backgroudColor);
			// Uses the final mRenderType: for example, full screen with mainWinRenderType 2 gives
			// image type 2, and a sub-view with subRenderType 4 gives image type 3.
			createImageData(mRenderType);
			// Only a newly built view gets the id and tag and is added to fill the parent, because
			// a reused view is already there.
			if(new_view_needed)
			{
				mRootView.setId(R.id.render_view);
				mRootView.setTag(VIEW_TAG);
				ViewGroup.LayoutParams layoutParams =
						new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mRootViewParent.addView(mRootView, layoutParams);
			}
		}
		return true;
	}

	@Override
	public void destroy()
	{
		synchronized (mViewLock)
		{
			if(mRootViewFunc != null)
			{
				boolean needPause = false;
				// For the last sub-view (count 1 or less), rendering pauses before removal and the
				// whole root is torn down; otherwise only this sub-view is removed. In both cases
				// the root view stays in the parent.
				if(mRootViewFunc.getSubViewCount() <= 1)
				{
					needPause = true;
				}
				if(needPause)
				{
					mRootViewFunc.pause();
				}
				mRootViewFunc.destroySubView(mID);
				if(needPause)
				{
					mRootViewFunc.destroyAll();
				}
			}
			LogUtils.i(TAG, "destroy mContext=" + mContext + "mID= " + mID);
			// Clearing mContext lets create run again on this instance.
			if(mContext != null)
			{
				mContext = null;
				mRootView = null;
				mRootViewFunc = null;
				mRootViewParent = null;
			}
		}

	}

	@Override
	public boolean draw(RenderFrame mRenderFrame)
	{
		// Type 1 goes to drawOES, 6 to draw360OES, and 2 to 5 to drawBuffer with their own type;
		// any other value, including 0 from a default root, is drawn as buffer type 3 (image type
		// 1, 1.5 bytes per pixel).
		switch(mRenderType)
		{
		case 1:
			return drawOES(mRenderFrame);
		case 2:
		case 3:
		case 4:
		case 5:
			return drawBuffer(mRenderFrame, mRenderType);
		case 6:
			return draw360OES(mRenderFrame);
		default:
			return drawBuffer(mRenderFrame, 3);

		}
	}

	@Override
	public void destroyAll()
	{
		synchronized (mViewLock)
		{
			if(mRootViewFunc != null)
			{
				mRootViewFunc.pause();
				mRootViewFunc.destroyAll();
			}
			LogUtils.i(TAG, "destroyAll destroy mContext=" + mContext + "mID= " + mID);
			if(mContext != null)
			{
				mContext = null;
				// mRootViewParent is non-null here because create sets it whenever it sets
				// mContext; destroyRootView below removes the view regardless of mExitFrame.
				if(!mExitFrame)
				{
					mRootViewParent.removeView(mRootView);
				}
				mRootView = null;
				mRootViewFunc = null;
				mRootViewParent = null;
			}
		}
	}

	@Override
	public void destroyRootView()
	{
		synchronized (mViewLock)
		{
			if(mRootViewFunc != null)
			{
				mRootViewFunc.pause();
				mRootViewFunc.destroyAll();
			}
			LogUtils.i(TAG, "destroyRootView mContext=" + mContext + "mID= " + mID);
			if(mContext != null)
			{
				mContext = null;
				mRootViewParent.removeView(mRootView);
				mRootView = null;
				mRootViewFunc = null;
				mRootViewParent = null;
			}
		}
	}

	@Override
	public int getID()
	{
		return mID;
	}

	@Override
	public Rect getRect()
	{
		// The getters below return null or 0 once a destroy call has cleared the proxy.
		if(mRootViewFunc != null)
		{
			return mRootViewFunc.getRect(mID);
		}
		return null;
	}

	@Override
	public View getRootParentView()
	{
		return mRootViewParent;
	}

	@Override
	public int getRootViewType()
	{
		return mViewType;
	}

	@Override
	public int getVideoHeight()
	{
		if(mRootViewFunc != null)
		{
			return mRootViewFunc.getVideoHeight(mID);
		}
		return 0;
	}

	@Override
	public int getVideoWidth()
	{
		if(mRootViewFunc != null)
		{
			return mRootViewFunc.getVideoWidth(mID);
		}
		return 0;
	}

	@Override
	public int getZOrder()
	{
		if(mRootViewFunc != null)
		{
			return mRootViewFunc.getZOrder(mID);
		}
		return 0;
	}

	@Override
	public void pause()
	{
		synchronized (mViewLock)
		{
			LogUtils.e(TAG, "SubVideoView pause ");
			if(mRootViewFunc != null)
			{
				mRootViewFunc.updateEnable(mID, false);
			}
		}
	}

	@Override
	public void resume()
	{
		synchronized (mViewLock)
		{
			LogUtils.i(TAG, "SubVideoView resume ");
			if(mRootViewFunc != null)
			{
				mRootViewFunc.updateEnable(mID, true);
			}
		}
	}


	@Override
	public void setBackground(Bitmap bitmap)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setBackground(mID, bitmap);
		}
	}

	@Override
	public void setBackgroundColor(int bgcolor)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setBackgroundColor(mID, bgcolor);
		}
	}

	@Override
	public void setOnOutputListener(IStreamPacket listener)
	{
		mFrameListener = listener;
	}

	@Override
	public void setSpeedMode(int mode)
	{
		// This call and the record, orientation and record-size calls below act on the whole root
		// proxy, not on the sub-view mID.
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setSpeedMode(mode);
		}
	}

	@Override
	public void setVideoSize(int videoWidth, int videoHeight)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setVideoSize(mID, videoWidth, videoHeight);
		}
	}

	@Override
	public void setViewPortType(int type)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setViewPortType(mID, type);
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		LogUtils.i(TAG, "setVisible mID=" + mID + " visible=" + visible);
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setSubViewVisible(mID, visible);
		}
	}

	@Override
	public void setPosition(int xDelta, int yDelta)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setPosition(mID, xDelta, yDelta);
		}
	}

	@Override
	public void setRect(Rect rect)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setRect(mID, rect);
		}
	}

	@Override
	public void setRectRatio(RelaRect rect)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setRectRatio(mID, rect);
		}
	}

	@Override
	public void setRenderLifeListener(IGLRender.IRenderLifeListener listener)
	{
		// Removing an earlier entry of the same instance before appending moves a re-registered
		// listener to the end instead of adding it twice.
		for(int i = 0; i < mRenderLifeListenList.size(); i++)
		{
			if(listener == mRenderLifeListenList.get(i))
			{
				mRenderLifeListenList.remove(listener);
			}
		}
		mRenderLifeListenList.add(listener);

	}

	@Override
	public void setRenderOESListener(ISurfaceTextureRenderListener listener)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setSurfaceTextureRenderListener(mID, listener);
		}
	}

	@Override
	public void setRootViewRecordSize(int width, int height)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setRecordSize(width, height);
		}
	}

	@Override
	public void setRotation(int rotation)
	{
		synchronized (mViewLock)
		{
			if(mRootView != null)
			{
				FrameLayout.LayoutParams localObject =
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				localObject.gravity = Gravity.CENTER;
				mRootView.setLayoutParams(localObject);
			}
		}
	}

	@Override
	public void setScreenOrientationPortrait(boolean isPortrait)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setScreenOrientationPortrait(isPortrait);
		}
	}

	@Override
	public void setRecordRenderCallback(IRecordCallback callback)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setRecordCallback(callback);
		}
	}

	@Override
	public void startRecordRender()
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.enableRenderRecord(true);
		}
	}

	@Override
	public void stopRecordRender()
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.enableRenderRecord(false);
		}
	}

	@Override
	public void setZOrder(int zorder)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setZOrder(mID, zorder);
		}
	}

	@Override
	public void setZOrderBottom()
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setZOrderBottom(mID);
		}
	}

	@Override
	public void setZOrderTop()
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.setZOrderTop(mID);
		}
	}

	@Override
	public void start()
	{
		synchronized (mViewLock)
		{
			LogUtils.i(TAG, "SubVideoView start ");
			if(mRootViewFunc != null)
			{
				// Shows this sub-view first, then resumes rendering of the whole root; setVisible
				// takes no lock, so calling it while holding mViewLock is fine.
				setVisible(true);
				mRootViewFunc.resume();
			}
		}
	}

	@Override
	public void stop()
	{
		synchronized (mViewLock)
		{
			LogUtils.i(TAG, "SubVideoView stop ");
			if(mRootViewFunc != null)
			{
				// Without an exit frame the sub-view is hidden, and the root pauses only when no
				// sub-view is left visible.
				if(!mExitFrame)
				{
					setVisible(false);
					if(!mRootViewFunc.hasSubViewVisible())
					{
						mRootViewFunc.pause();
					}
				}
				else
				{
					boolean needPause = false;
					// Traced cases: this visible with 1 visible in total pauses, leaving it shown;
					// this visible with 3 hides it; this hidden with 0 visible pauses; this hidden
					// with 2 hides it again.
					needPause =
							mRootViewFunc.isSubViewVisible(mID) && mRootViewFunc.hasSubViewVisibleCount() <= 1;

					// nothing visible at all: pause as well
					needPause = (mRootViewFunc.isSubViewVisible(mID) || mRootViewFunc.hasSubViewVisibleCount() > 0) ? needPause : true;

					if(needPause)
					{
						mRootViewFunc.pause();
					}
					else
					{
						setVisible(false);
					}		
				}
			}
		}
	}

	@Override
	public void swapSubView(int zOrder)
	{
		if(mRootViewFunc != null)
		{
			mRootViewFunc.swapSubView(mID, zOrder);
		}
	}
}
