/*
 * Portrait layout of the large video-on-demand controller. Each constructor calls initView, which
 * runs the superclass setup and then setView. setView shows portrait-only pause and next icons in
 * place of the regular ones. It also re-lays out the bars, panels, lock button and suspend ad,
 * mostly by mutating the RelativeLayout params each view already has. Afterwards, updatePlayState
 * and haveNextVideo only change how the portrait icons look.
 */
package com.tencent.liteav.play.superplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeIcon;

public class TCVodControllerPortraitLarge extends TCVodControllerLargeBase
{
    private static final String TAG = "TCVodControllerVerticalLarge";

    public TCVodControllerPortraitLarge(Context context)
    {
        super(context);
        initView(context);
    }

    public TCVodControllerPortraitLarge(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public TCVodControllerPortraitLarge(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.vod_controller_large;
    }

    @Override
    public void initView(Context context)
    {
        // setView reads fields such as mVodVideoSetView, mIvPause and mLayoutBottom without null
        // checks, so the superclass initialisation has to run before it.
        super.initView(context);
        setView();
    }

    private void setView()
    {
        mVodVideoSetView.setIsPortraitView(true);
        // The portrait pause and next icons take over from mIvPause and mIvNext: they get this as
        // click listener and become VISIBLE, while the originals are set GONE so they take no
        // layout space.
        mIvPausePortrait = (ImageView) findViewById(R.id.iv_pause_portrait);
        mIvNextPortrait = (ThemeIcon) findViewById(R.id.iv_next_set_portrait);
        mIvNextPortrait.setOnClickListener(this);
        mIvPausePortrait.setOnClickListener(this);
        mIvPausePortrait.setVisibility(View.VISIBLE);
        mIvPause.setVisibility(View.GONE);
        mIvNextPortrait.setVisibility(View.VISIBLE);
        mIvNext.setVisibility(View.GONE);
        setLayoutBottomLayoutParams();
        setLayoutTopLayoutParams();
        setLayoutDanmuLayoutParams();
        // Each side panel is stretched to full width and pinned to the parent bottom: the quality
        // and speed panels wrap their content, while the more panel is fixed at 319dp and the
        // episode set panel at 375dp.
        setViewLayoutParams(mVodQualityView, ViewGroup.LayoutParams.WRAP_CONTENT);
        setViewLayoutParams(mVodMoreView,ScreenUtils.dpToPxWithContext(mContext,319));
        setViewLayoutParams(mVodVideoSetView,ScreenUtils.dpToPxWithContext(mContext,375));
        setViewLayoutParams(mVodVideoSpeedView, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLockViewLayoutParams();
        setSuspendAdLayout();
    }

    private void setLayoutBottomLayoutParams()
    {
        // The cast requires mLayoutBottom's parent to be a RelativeLayout; any other params type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParamBottom = (RelativeLayout.LayoutParams) mLayoutBottom.getLayoutParams();
        layoutParamBottom.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParamBottom.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParamBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 6dp horizontal padding and 26dp bottom padding keep the controls off the screen edges.
        mLayoutBottom.setPadding(ScreenUtils.dpToPxWithContext(mContext,6), 0, ScreenUtils.dpToPxWithContext(mContext,6), ScreenUtils.dpToPxWithContext(mContext,26));
        mLayoutBottom.setLayoutParams(layoutParamBottom);
    }

    private void setLayoutTopLayoutParams()
    {
        RelativeLayout.LayoutParams layoutParamTop = (RelativeLayout.LayoutParams) mLayoutTop.getLayoutParams();
        layoutParamTop.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParamTop.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParamTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Same shape as the bottom bar but pinned to the parent top, with only 10dp of bottom
        // padding.
        mLayoutTop.setPadding(ScreenUtils.dpToPxWithContext(mContext,6), 0, ScreenUtils.dpToPxWithContext(mContext,6), ScreenUtils.dpToPxWithContext(mContext,10));
        mLayoutTop.setLayoutParams(layoutParamTop);
    }

    private void setLayoutDanmuLayoutParams(){
        // Unlike the other helpers, this one casts to LinearLayout params and converts with dpToPx
        // without a context, giving a 24dp square icon with a 12dp right margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvDanmuku.getLayoutParams();
        layoutParams.width = ScreenUtils.dpToPx(24);
        layoutParams.height = ScreenUtils.dpToPx(24);
        layoutParams.rightMargin = ScreenUtils.dpToPx(12);
        mIvDanmuku.setLayoutParams(layoutParams);
    }

    /**
     * height is either a pixel size or WRAP_CONTENT; addRule adds to the rules the params already
     * carry.
     */
    private void setViewLayoutParams(View view, int height)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 锁屏按钮布局
     */
    private void setLockViewLayoutParams()
    {
        // Makes the lock button a 41dp square with a 130dp bottom margin and a 22dp right margin,
        // pinned to the parent bottom.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mIvLockGroup.getLayoutParams();
        layoutParams.width = ScreenUtils.dpToPxWithContext(mContext,41);
        layoutParams.height = ScreenUtils.dpToPxWithContext(mContext,41);
        layoutParams.bottomMargin = ScreenUtils.dpToPxWithContext(mContext,130);
        layoutParams.rightMargin = ScreenUtils.dpToPxWithContext(mContext,22);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIvLockGroup.setLayoutParams(layoutParams);
    }

    @Override
    public void updatePlayState(boolean playing)
    {
        // The icon shows the opposite action: the pause drawable while playing, the play drawable
        // while paused.
        if (playing)
        {
            mIvPausePortrait.setBackgroundResource(R.drawable.ic_vod_pause_normal);
        }
        else
        {
            mIvPausePortrait.setBackgroundResource(R.drawable.ic_vod_play_normal);
        }
    }

    @Override
    public void pause()
    {
        super.pause();
    }

    @Override
    public void resume()
    {
        super.resume();
    }

    @Override
    public void haveNextVideo(boolean haveNext) {
        // The flag is stored first because setNextIcon reads it, not the argument.
        this.mHaveNextVideo = haveNext;
        setNextIcon();
    }

    private void setNextIcon()
    {
        // With a next video, the click listener is re-attached and icon type 0 is used; otherwise
        // icon type 2 is set and the listener set in setView stays attached.
        if (mHaveNextVideo) {
            mIvNextPortrait.setOnClickListener(this);
            mIvNextPortrait.setIconType(0);
        } else {
            mIvNextPortrait.setIconType(2);
        }
    }

    private void setSuspendAdLayout() {
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mVodSuspendAdView.getLayoutParams();
        // The ad is sized to 90% of 340x112dp and cast to int, which truncates; at density 2 that
        // is 680*0.9 = 612 by 224*0.9 = 201.6, so 201 pixels, centred in the parent.
        layoutParam.width = (int) (ScreenUtils.dpToPx(340) * 0.9);
        layoutParam.height = (int) (ScreenUtils.dpToPx(112) * 0.9);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVodSuspendAdView.setLayoutParams(layoutParam);
    }
}
