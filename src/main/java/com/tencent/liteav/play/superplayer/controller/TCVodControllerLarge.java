/*
 * Controls video playback in landscape on top of the shared base controller, reusing its inherited
 * views and rearranging them in code. Each constructor calls initView, which runs the base setup
 * and then setView. setView sizes the side panels, bottom bar, lock button and suspend-ad view,
 * and sets the next-video icon. The inherited mHaveNextVideo flag decides whether that icon is
 * clickable. haveNextVideo updates the flag and redraws the icon.
 */
package com.tencent.liteav.play.superplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

/**
 * @brief 横屏状态下的视频播放控制UI界面
 */
public class TCVodControllerLarge extends TCVodControllerLargeBase {
    public TCVodControllerLarge(Context context) {
        super(context);
        initView(context);
    }

    public TCVodControllerLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public TCVodControllerLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    @Override
    public void initView(Context context) {
        // setView runs only after the base setup because it reads and resizes inherited views.
        super.initView(context);
        setView();
    }

    @Override
    public int getLayoutID() {
        return R.layout.vod_controller_large;
    }

    private void setView()
    {
        mIvNext.setVisibility(VISIBLE);
        mIvPause.setVisibility(VISIBLE);
        // The portrait pause icon is looked up in this layout and hidden, since the landscape
        // pause button mIvPause is shown instead.
        mIvPausePortrait = (ImageView)findViewById(R.id.iv_pause_portrait);
        mIvPausePortrait.setVisibility(GONE);
        setLayoutBottomLayoutParams();
        // The quality and speed panels are 205dp wide, while the more-options and video-set panels
        // are 319dp. Each is full height and pinned to the right edge.
        setViewLayoutParams(mVodQualityView,ScreenUtils.dpToPxWithContext(mContext,205));
        setViewLayoutParams(mVodMoreView,ScreenUtils.dpToPxWithContext(mContext,319));
        setViewLayoutParams(mVodVideoSetView,ScreenUtils.dpToPxWithContext(mContext,319));
        setViewLayoutParams(mVodVideoSpeedView,ScreenUtils.dpToPxWithContext(mContext,205));
        setLockViewLayoutParams();
        setSuspendAdLayout();
        setNextIcon();
    }

    /**
     * The bottom bar spans the full width with wrapped height and sits at the parent's bottom. It
     * has 10dp padding on the left and right and 18dp at the bottom.
     */
    private void setLayoutBottomLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mLayoutBottom.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLayoutBottom.setPadding(ScreenUtils.dpToPxWithContext(mContext,10),0,ScreenUtils.dpToPxWithContext(mContext,10),ScreenUtils.dpToPxWithContext(mContext, 18));
        mLayoutBottom.setLayoutParams(params);
    }

    /**
     * 设置弹框类view的布局参数
     * @param view
     * @param width
     */
    private void setViewLayoutParams(View view,int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.setLayoutParams(params);
    }

    /**
     * The lock button is a 41dp square, 22dp from the right edge and vertically centered.
     */
    private void setLockViewLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvLockGroup.getLayoutParams();
        params.width = ScreenUtils.dpToPxWithContext(mContext, 41);
        params.height = ScreenUtils.dpToPxWithContext(mContext, 41);
        params.rightMargin = ScreenUtils.dpToPxWithContext(mContext, 22);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mIvLockGroup.setLayoutParams(params);
    }

    /**
     * With a next video, taps go to this controller's click handler and icon type 0 is shown.
     * Otherwise the listener is removed and icon type 2 is shown, so taps do nothing.
     */
    private void setNextIcon() {
        if(mHaveNextVideo)
        {
            mIvNext.setOnClickListener(this);
            mIvNext.setIconType(0);
        }else
        {
            mIvNext.setOnClickListener(null);
            mIvNext.setIconType(2);
        }
    }

    private void setSuspendAdLayout()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVodSuspendAdView.getLayoutParams();
        // The suspend ad is a fixed 340 by 112dp box centered in the parent.
        params.width = ScreenUtils.dpToPx(340);
        params.height = ScreenUtils.dpToPx(112);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVodSuspendAdView.setLayoutParams(params);
    }

    @Override
    public void updatePlayState(boolean isPlaying) {
        super.updatePlayState(isPlaying);
    }

    @Override
    public void haveNextVideo(boolean haveNextVideo) {
        // The flag is stored first, so setNextIcon reads the new value and the icon changes at
        // once.
        this.mHaveNextVideo = haveNextVideo;
        setNextIcon();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }
}
