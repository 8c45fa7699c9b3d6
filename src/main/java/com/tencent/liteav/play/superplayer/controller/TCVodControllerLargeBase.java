/*
 * Implements the full-screen control layer of a video player on top of a shared base controller.
 * It binds the top and bottom bars, the lock button, the danmaku toggle, the comment box and the
 * pop-up panels for quality, speed, more options and episodes. Their clicks go through one onClick
 * dispatcher to the player callback held in mVodController. Opening a panel first calls
 * toolControllerHide and onRemoveHideMsg, so the bars are gone and the auto-hide timer cannot
 * close the panel. Key frames stored by updateKeyFrameDescInfos become white marks on the seek
 * bar, and tapping a mark shows a caption that seeks to that frame. initView must run before the
 * other methods, because they use the views it looks up.
 */
package com.tencent.liteav.play.superplayer.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.view.themeview.ThemeDanmuEditView;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.tencent.liteav.play.superplayer.ad.TCVodSuspendAd;
import com.tencent.liteav.play.superplayer.ad.TCVodSuspendAdImpl;
import com.tencent.liteav.play.superplayer.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.play.superplayer.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.play.superplayer.bean.TCVideoQuality;
import com.tencent.liteav.play.superplayer.bean.TCVideoSetInfo;
import com.tencent.liteav.play.superplayer.view.TCPointSeekBar;
import com.tencent.liteav.play.superplayer.view.TCVodMoreView;
import com.tencent.liteav.play.superplayer.view.TCVodQualityView;
import com.tencent.liteav.play.superplayer.view.TCVodSpeedView;
import com.tencent.liteav.play.superplayer.view.TCVodVideoSetView;
import com.tencent.liteav.play.utils.TCTimeUtils;
import com.tencent.rtmp.TXImageSprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract only because subclasses must supply haveNextVideo. Implementing the listener interfaces
 * lets this one object handle view clicks, panel callbacks, seek-bar point taps and speed changes.
 */
public abstract class TCVodControllerLargeBase extends TCVodControllerBase implements
        View.OnClickListener,
        TCVodMoreView.Callback,
        TCVodQualityView.Callback,
        TCPointSeekBar.OnSeekBarPointClickListener,
        TCVodSpeedView.Callback {
    private static final String TAG = "TCVodControllerLarge";

    private TextView mTvVideoSet;
    private TextView mTvQuality;
    public ImageView mIvDanmuku;
    private ImageView mIvMore;
    private TextView mIvSpeed;
    private ImageView mIvLock;
    public ThemeIcon mIvNext;

    public ImageView mIvPausePortrait;
    public ThemeIcon mIvNextPortrait;

    public ViewGroup mIvLockGroup;
    private ImageView mIvSnapshot;
    private TextView mTvVttText;
    private TXImageSprite mTXImageSprite;
    public TCVodMoreView mVodMoreView;
    public TCVodSpeedView mVodVideoSpeedView;
    public TCVodQualityView mVodQualityView;
    public TCVodVideoSetView mVodVideoSetView;
    public TCVodSuspendAd mVodSuspendAdView;
    /**
     * Local danmaku switch. initView and resetView seed it from the stored cloud switch, and
     * toggleDanmu flips it.
     */
    private boolean mDanmukuOn;
    public boolean mHaveNextVideo;
    private ThemeDanmuEditView mEditView;

    /**
     * Null means no marks are drawn and point taps are ignored. Indexes match the seek-bar points,
     * because toolControllerShow builds the points in list order.
     */
    private List<TCPlayKeyFrameDescInfo> mTXPlayKeyFrameDescInfos;

    /**
     * Index of the last key-frame point tapped; it is -1 until onSeekBarPointClick sets it.
     */
    private int mSelectedPos = -1;

    /**
     * Assigned only when setVideoSetList gets a non-empty list; while null or empty,
     * showVideoSetView keeps the episode panel hidden.
     */
    private List<TCVideoSetInfo> mTCVideoSetList;

    /**
     * Passes the episode picked in the set panel to the player as its sequence number and video
     * id; a null pick is dropped.
     */
    private TCVodVideoSetView.SetCallBack setCallBack = new TCVodVideoSetView.SetCallBack() {
        @Override
        public void onSelectVideo(TCVideoSetInfo item) {
            if (item != null) {
                mVodController.onPlayVideo(item.getVideoSeqNo(), item.getVideoId());
            }
        }
    };

    public TCVodControllerLargeBase(Context context) {
        super(context);
    }

    public TCVodControllerLargeBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCVodControllerLargeBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mIvNext = findViewById(R.id.iv_next_set);
        mIvLockGroup = findViewById(R.id.iv_lock_layout);
        mIvLock = findViewById(R.id.iv_lock);

        mIvDanmuku = findViewById(R.id.iv_danmuku);
        mIvMore = findViewById(R.id.iv_more);
        mIvSnapshot = findViewById(R.id.iv_snapshot);
        mIvSpeed = findViewById(R.id.tv_speed);

        mTvQuality = findViewById(R.id.tv_quality);
        mTvVideoSet = findViewById(R.id.tv_video_set);
        mVodQualityView = findViewById(R.id.vodQualityView);
        mVodMoreView = findViewById(R.id.vodMoreView);

        mVodVideoSetView = findViewById(R.id.vod_set_view);
        mVodVideoSetView.setCallBack(setCallBack);
        mVodVideoSetView.setVisibility(GONE);
        mVodVideoSpeedView = findViewById(R.id.vod_speed_view);
        mVodSuspendAdView = findViewById(R.id.vod_suspend_ad);

        mEditView = findViewById(R.id.comment_edit);

        // The danmaku icon and flag start from the stored switch, so the player opens in the state
        // last saved.
        if (SharedPreferencesUtil.isCloudDanmuSwitch()) {
            mIvDanmuku.setImageResource(R.drawable.ic_danmuku_on);
            mDanmukuOn = true;
        } else {
            mIvDanmuku.setImageResource(R.drawable.ic_danmuku_off);
            mDanmukuOn = false;
        }

        // The bars also get this listener, but onClick acts only on the ids it lists.
        mLayoutTop.setOnClickListener(this);
        mLayoutBottom.setOnClickListener(this);

        mSeekBarProgress.setOnPointClickListener(this);

        mSeekBarProgress.setOnSeekBarChangeListener(this);

        mVodQualityView.setCallback(this);
        mVodMoreView.setCallback(this);

        mVodVideoSpeedView.setCallback(this);

        mIvShare.setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mTvBackToLive.setOnClickListener(this);
        mLayoutReplay.setOnClickListener(this);
        mIvLockGroup.setOnClickListener(this);
        mIvBack.setImageResource(R.drawable.back);
        mIvBack.setOnClickListener(this);
        mIvPause.setOnClickListener(this);
        mIvDanmuku.setOnClickListener(this);
        mIvSnapshot.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mTvQuality.setOnClickListener(this);
        mIvSpeed.setOnClickListener(this);
        mTvVideoSet.setOnClickListener(this);

        mTvVttText = findViewById(R.id.large_tv_vtt_text);
        // A tap on the caption seeks to the time of the key frame last tapped on the seek bar, or
        // to 0 when no key-frame list is set. It then resumes, hides the caption and clears the
        // replay state.
        mTvVttText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                float seekTime = 0;
                if (mTXPlayKeyFrameDescInfos != null) {
                    TCPlayKeyFrameDescInfo keyFrameDescInfo = mTXPlayKeyFrameDescInfos.get(mSelectedPos);
                    seekTime = keyFrameDescInfo.time;
                }
                mVodController.seekTo(seekTime);
                mVodController.resume();

                mTvVttText.setVisibility(View.GONE);

                updateReplay(false);
            }
        });

        // If a default quality was set before the views were bound, its title is shown at once.
        if (mDefaultVideoQuality != null) {
            mTvQuality.setText(mDefaultVideoQuality.levelTitle);
        }

        // Marks the page state with mode 2 while this layer is in use; the back branch of onClick
        // sets 0x001 on leaving.
        mVideoPageState.setPlayMode(2);

        mGestureVolumeBrightnessProgressLayout.setViewFullScreen(true);

    }

    @Override
    public void updateTitle(String title) {
        super.updateTitle(title);
        mTvTitle.setText(mTitle);
    }

    /**
     * The bars are hidden and the pending auto-hide is cancelled before the permission check, so
     * they stay hidden even when the check fails and shows its toast. Only a passing check asks
     * the player to open danmaku input.
     */
    private void onClickEditView() {
        toolControllerHide();
        onRemoveHideMsg();

        // 权限校验
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_DANMU)) {
            return;
        }
        mVodController.onDanmuSend();
    }

    /**
     * Matches the clicked view by id. Back and the title both set play mode 0x001 and ask the
     * player to go back with argument 2. The pause and next actions each accept either their
     * landscape or their portrait id. Ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.tv_title) {
            mVideoPageState.setPlayMode(0x001);
            mVodController.onBackPress(2);
        } else if (id == R.id.iv_pause || id == R.id.iv_pause_portrait) {
            changePlayState();
        } else if (id == R.id.iv_danmuku) {
            toggleDanmu();
        } else if (id == R.id.iv_snapshot) {
            mVodController.onSnapshot();
        } else if (id == R.id.iv_more) {
            showMoreView();
        } else if (id == R.id.tv_quality) {
            showQualityView();
        } else if (id == R.id.iv_lock_layout) {
            changeLockState();
        } else if (id == R.id.layout_replay) {
            replay();
        } else if (id == R.id.tv_backToLive) {
            backToLive();
        } else if (id == R.id.iv_share) {
            vodShare();
        } else if (id == R.id.tv_video_set) {
            showVideoSetView();
        } else if (id == R.id.tv_speed) {
            showSpeedView();
        } else if (id == R.id.comment_edit) {
            onClickEditView();
        } else if (id == R.id.iv_next_set || id == R.id.iv_next_set_portrait) {
            onPlayNext();
        }
    }

    /**
     * Locking hides the tool bars and unlocking shows them again. The lock button is made visible
     * either way, and onHideMsgDelay schedules the auto-hide so it fades later.
     */
    private void changeLockState() {
        mLockScreen = !mLockScreen;

        mIvLockGroup.setVisibility(VISIBLE);

        if (mLockScreen) {
            mIvLock.setImageResource(R.drawable.ic_player_lock);
            toolControllerHide();
        } else {
            mIvLock.setImageResource(R.drawable.ic_player_unlock);

            toolControllerShow();
        }

        onHideMsgDelay();
    }

    /**
     * Flips the local switch and swaps the icon. onDanmuState enables or greys out the comment
     * box, and then the player is told. The stored switch is not written here, so resetView brings
     * back the stored value.
     */
    private void toggleDanmu() {
        mDanmukuOn = !mDanmukuOn;
        if (mDanmukuOn) {
            mIvDanmuku.setImageResource(R.drawable.ic_danmuku_on);
        } else {
            mIvDanmuku.setImageResource(R.drawable.ic_danmuku_off);
        }
        onDanmuState(mDanmukuOn);
        mVodController.onDanmuku(mDanmukuOn);
        // the result of the check is not used
        if (mDanmukuOn && !UgcUtil.INSTANCE.isDisplayEnabled(UgcUtil.UgcType.UGC_DANMU)) {
        }
    }

    /**
     * Subclasses decide how the next-episode buttons react to whether another video exists.
     */
    public abstract void haveNextVideo(boolean isHave);

    /**
     * Every toggle closes any open pop-up panel. When locked, only the lock button is brought
     * back, with a delayed hide.
     */
    @Override
    public void onToggleControllerView() {
        super.onToggleControllerView();
        if (mLockScreen) {
            mIvLockGroup.setVisibility(VISIBLE);
            onHideMsgDelay();
        }
        onHideControllerView();
    }

    /**
     * The back-to-live button is touched only for play type 3, since updatePlayType already hides
     * it for the other types.
     */
    @Override
    public void onToolControllerHide() {
        mLayoutTop.setVisibility(GONE);
        mLayoutBottom.setVisibility(GONE);
        mTvVttText.setVisibility(GONE);
        mIvLockGroup.setVisibility(GONE);
        if (mPlayType == 3) {
            mTvBackToLive.setVisibility(GONE);
        }
        onHideControllerView();
    }

    /**
     * When locked, only the lock button returns and the bars stay hidden. The pending hide is
     * cancelled, and back-to-live reappears only for type 3 when the bottom bar is now showing.
     */
    @Override
    public void onToolControllerShow() {
        if (mLockScreen) {
            mIvLockGroup.setVisibility(VISIBLE);
        } else {
            mLayoutTop.setVisibility(VISIBLE);
            mLayoutBottom.setVisibility(VISIBLE);
            mIvLockGroup.setVisibility(VISIBLE);
        }
        onRemoveHideMsg();
        if (mPlayType == 3 && mLayoutBottom.getVisibility() == VISIBLE) {
            mTvBackToLive.setVisibility(VISIBLE);
        }

    }

    /**
     * Closes each panel that is open; the episode panel goes through its own hide() instead of a
     * plain visibility change.
     */
    public void onHideControllerView() {
        if (mVodMoreView.getVisibility() == VISIBLE) {
            mVodMoreView.setVisibility(GONE);
        }
        if (mVodQualityView.getVisibility() == VISIBLE) {
            mVodQualityView.setVisibility(GONE);
        }
        if (mVodVideoSetView.getVisibility() == VISIBLE) {
            mVodVideoSetView.hide();
        }
        if (mVodVideoSpeedView.getVisibility() == VISIBLE) {
            mVodVideoSpeedView.setVisibility(GONE);
        }
    }

    @Override
    public void showVideoStateView() {
        super.showVideoStateView();
        onHideControllerView();
    }

    /**
     * Rebuilds the seek-bar marks each time the bars appear, so they follow the latest key frames
     * and duration. For example, a frame at 30 on a 120 duration with a max of 100 gives 30 / 120
     * * 100 = 25, cast to int.
     */
    @Override
    public void toolControllerShow() {
        super.toolControllerShow();
        List<TCPointSeekBar.PointParams> pointList = new ArrayList<>();
        if (mTXPlayKeyFrameDescInfos != null) {
            for (TCPlayKeyFrameDescInfo info : mTXPlayKeyFrameDescInfos) {
                int point = (int) (info.time / mVodController.getDuration() * mSeekBarProgress.getMax());
                pointList.add(new TCPointSeekBar.PointParams(point, Color.WHITE));
            }
        }
        mSeekBarProgress.setPointList(pointList);
    }

    @Override
    public void toolControllerHide() {
        super.toolControllerHide();
    }

    /**
     * Pausing shows the suspend ad; resume hides it again.
     */
    @Override
    public void pause() {
        super.pause();
        showSuspendAd();
    }

    @Override
    public void resume() {
        super.resume();
        hideSuspendAd();
    }

    /**
     * Both ad calls go through a shared singleton and are skipped when the layout has no ad view.
     */
    @Override
    public void hideSuspendAd() {
        if (mVodSuspendAdView != null) {
            TCVodSuspendAdImpl.Companion.getInstance().hideSuspendAd(mVodSuspendAdView);
        }
    }

    @Override
    public void showSuspendAd() {
        if (mVodSuspendAdView != null) {
            TCVodSuspendAdImpl.Companion.getInstance().showSuspendAd(mVodSuspendAdView);
        }
    }

    /**
     * Applies the chosen quality in the player and closes the quality panel.
     */
    @Override
    public void onQualitySelect(TCVideoQuality quality) {
        mVodController.onQualitySelect(quality);
        mVodQualityView.setVisibility(GONE);
    }

    /**
     * After the base reset, the ad is hidden and the danmaku state is reloaded from the stored
     * switch, which discards any toggles made with toggleDanmu.
     */
    @Override
    public void resetView() {
        super.resetView();

        hideSuspendAd();

        if (SharedPreferencesUtil.isCloudDanmuSwitch()) {
            mIvDanmuku.setImageResource(R.drawable.ic_danmuku_on);
            mDanmukuOn = true;
        } else {
            mIvDanmuku.setImageResource(R.drawable.ic_danmuku_off);
            mDanmukuOn = false;
        }

        onDanmuState(mDanmukuOn);
    }

    @Override
    public void release() {
        super.release();
        releaseTXImageSprite();
    }

    /**
     * When on, the comment box uses the transwhite_50 colors and is clickable with this as its
     * listener. When off, it uses transwhite_35 and has no listener, so taps cannot open input.
     */
    private void onDanmuState(boolean danmuState) {
        if (danmuState) {
            mEditView.setStrokeColor(ContextCompat.getColor(getContext(), R.color.transwhite_50));
            mEditView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.transwhite_50));
            mEditView.setClickable(true);
            mEditView.setOnClickListener(this);
        } else {
            mEditView.setStrokeColor(getResources().getColor(R.color.transwhite_35));
            mEditView.setHintTextColor(getResources().getColor(R.color.transwhite_35));
            mEditView.setClickable(false);
            mEditView.setOnClickListener(null);
        }
    }

    /**
     * Nulling the field after release makes setThumbnail and later release calls skip the sprite.
     */
    private void releaseTXImageSprite() {
        if (mTXImageSprite != null) {
            Log.i(TAG, "releaseTXImageSprite: release");
            mTXImageSprite.release();
            mTXImageSprite = null;
        }
    }

    /**
     * Posted so the width is read after the new caption text is laid out. The caption is centered
     * on the point and clamped to the screen. With a screen of 1920, a width of 300 and a point at
     * 1850, the margin is 1700; since 1700 + 300 > 1920, it becomes 1620. A point at 100 gives
     * -50, clamped to 0.
     */
    private void adjustVttTextViewPos(final int pointLeft) {
        mTvVttText.post(new Runnable() {
            @Override
            public void run() {
                int textWidth = mTvVttText.getWidth();
                int textLeft = pointLeft - textWidth / 2;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvVttText.getLayoutParams();
                layoutParams.leftMargin = textLeft;
                if (textLeft < 0) {
                    layoutParams.leftMargin = 0;
                }
                if (textLeft + textWidth > getScreenWidth()) {
                    layoutParams.leftMargin = getScreenWidth() - textWidth;
                }
                mTvVttText.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Display width in pixels, used as the right edge when placing the caption.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    private void backToLive() {
        mVodController.resumeLive();
    }

    /**
     * Maps seek progress to a media time. Progress 250 of max 1000 on a duration of 120 gives 0.25
     * * 120 = 30, the time whose thumbnail is shown. Nothing happens without a sprite or when it
     * returns no bitmap.
     */
    private void setThumbnail(int progress) {
        float percent = (float) progress / mSeekBarProgress.getMax();
        final float imageTime = mVodController.getDuration() * percent;
        if (mTXImageSprite != null) {
            Bitmap bmp = mTXImageSprite.getThumbnail(imageTime);
            if (bmp != null) {
                mGestureVideoProgressLayout.setThumbnail(bmp);
            }
        }
    }

    /**
     * Only user drags during play type 1 get thumbnails, the same type for which
     * updateVttAndImages creates the sprite.
     */
    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (fromUser && mPlayType == 1) {
            setThumbnail(progress);
        }
    }

    /**
     * Forwards the full-screen danmaku choice to the player and shows a toast for the new state.
     */
    @Override
    public void onFullDanmu(boolean fullDanmu) {
        mVodController.onFullDanmu(fullDanmu);
        showToast("正在为您" + (fullDanmu ? "打开" : "关闭") + "全屏弹幕");
    }

    /**
     * Forwards the speed to the player and shows a toast naming it.
     */
    @Override
    public void onSpeedChange(float speed) {
        mVodController.onSpeedChange(speed);
        showToast("正在为您切换" + speed + "倍速播放");
    }

    /**
     * Does nothing without a quality list. On the first opening with a default set, it preselects
     * the entry whose levelTitle equals the default's, and mFirstShowQuality stops that on later
     * openings. Then it hands the list to the panel.
     */
    private void showQualityView() {
        if (mVideoQualityList == null || mVideoQualityList.size() == 0) {
            return;
        }
        onRemoveHideMsg();
        toolControllerHide();
        mVodQualityView.setVisibility(VISIBLE);

        if (!mFirstShowQuality && mDefaultVideoQuality != null) {
            for (int i = 0; i < mVideoQualityList.size(); i++) {
                TCVideoQuality quality = mVideoQualityList.get(i);
                if (quality != null && quality.levelTitle != null &&
                        quality.levelTitle.equals(mDefaultVideoQuality.levelTitle)) {
                    mVodQualityView.setDefaultSelectedQuality(i);
                    break;
                }
            }
            mFirstShowQuality = true;
        }
        mVodQualityView.setVideoQualityList(mVideoQualityList);
    }

    private void showMoreView() {
        toolControllerHide();
        onRemoveHideMsg();
        mVodMoreView.onShow();
    }

    /**
     * Without an episode list, the panel is only kept hidden and the bars are left as they are.
     */
    private void showVideoSetView() {
        if (mTCVideoSetList == null || mTCVideoSetList.isEmpty()) {
            mVodVideoSetView.hide();
        } else {
            toolControllerHide();
            onRemoveHideMsg();
            mVodVideoSetView.show();
        }
    }

    private void showSpeedView() {
        toolControllerHide();
        onRemoveHideMsg();
        mVodVideoSpeedView.setVisibility(VISIBLE);
    }

    /**
     * Reached on the main thread through the post in updateVideoQulity.
     */
    private void postUpdateVideoQuality(final TCVideoQuality videoQuality) {
        updateVideoQulity(videoQuality);
    }

    /**
     * Off the main looper, it reposts itself through the label's post and returns, so every view
     * change happens on the main thread. A null quality clears the default and leaves the label
     * unchanged. Otherwise it updates the label and preselects the entry with the same levelTitle.
     */
    public void updateVideoQulity(TCVideoQuality quality) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mTvQuality.post(() -> postUpdateVideoQuality(quality));
            return;
        }
        mDefaultVideoQuality = quality;
        if (mTvQuality != null && quality != null) {
            mTvQuality.setText(quality.levelTitle);
        }

        if (mVideoQualityList == null || mVideoQualityList.size() == 0 || mDefaultVideoQuality == null) {
            return;
        }
        for (int i = 0; i < mVideoQualityList.size(); i++) {
            TCVideoQuality qualityItem = mVideoQualityList.get(i);
            if (qualityItem != null && qualityItem.levelTitle != null
                    && qualityItem.levelTitle.equals(mDefaultVideoQuality.levelTitle)) {
                mVodQualityView.setDefaultSelectedQuality(i);
                break;
            }
        }
    }

    /**
     * Only stores the reference; the marks appear on the next toolControllerShow.
     */
    public void updateKeyFrameDescInfos(List<TCPlayKeyFrameDescInfo> TXPlayKeyFrameDescInfos) {
        mTXPlayKeyFrameDescInfos = TXPlayKeyFrameDescInfos;
    }

    /**
     * Any earlier sprite is released first. The gesture layout shows plain progress only when
     * there are no image URLs. A new sprite is made only for play type 1, even with null info, so
     * for other types the field stays null.
     */
    public void updateVttAndImages(TCPlayImageSpriteInfo imageSpriteInfo) {
        if (mTXImageSprite != null) {
            releaseTXImageSprite();
        }
        mGestureVideoProgressLayout.setProgressVisibility(imageSpriteInfo == null ||
                imageSpriteInfo.imageUrls == null || imageSpriteInfo.imageUrls.size() == 0);
        if (mPlayType == 1) {
            mTXImageSprite = new TXImageSprite(getContext());
            if (imageSpriteInfo != null) {
                mTXImageSprite.setVTTUrlAndImageUrls(imageSpriteInfo.webVttUrl, imageSpriteInfo.imageUrls);
            } else {
                mTXImageSprite.setVTTUrlAndImageUrls(null, null);
            }
        }
    }

    /**
     * Sets the default and label only: there is no thread switch and no preselection in the panel.
     */
    public void setDefaultQulity(TCVideoQuality quality) {
        mDefaultVideoQuality = quality;
        if (mDefaultVideoQuality != null) {
            mTvQuality.setText(quality.levelTitle);
        }
    }

    /**
     * Type 1 shows the duration. Type 2 hides it and fills the seek bar to 100 of 100. Type 3
     * shows back-to-live only while the bottom bar is visible. Each known type is also passed to
     * the more panel, and other values change nothing here beyond the base.
     */
    @Override
    public void updatePlayType(int type) {
        super.updatePlayType(type);
        switch (type) {
            case 1:
                mTvBackToLive.setVisibility(GONE);
                mTvDuration.setVisibility(VISIBLE);
                mVodMoreView.updatePlayType(1);
                break;
            case 2:
                mTvBackToLive.setVisibility(GONE);
                mTvDuration.setVisibility(GONE);
                mVodMoreView.updatePlayType(2);
                mSeekBarProgress.setProgress(100, 100, true);
                break;
            case 3:
                if (mLayoutBottom.getVisibility() == VISIBLE) {
                    mTvBackToLive.setVisibility(VISIBLE);
                }
                mTvDuration.setVisibility(GONE);
                mVodMoreView.updatePlayType(3);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty list hides the episode button without clearing mTCVideoSetList; a non-empty
     * list is stored and handed to the panel.
     */
    public void setVideoSetList(List<TCVideoSetInfo> videoSetList) {
        if (videoSetList == null || videoSetList.isEmpty()) {
            if (mTvVideoSet != null) {
                mTvVideoSet.setVisibility(View.GONE);
            }
        } else {
            if (mTvVideoSet != null) {
                mTvVideoSet.setVisibility(View.VISIBLE);
            }
            mTCVideoSetList = videoSetList;
            if (mVodVideoSetView != null) {
                mVodVideoSetView.setVideoSetData(videoSetList);
            }
        }
    }

    /**
     * Forwards the mirror choice from the more panel to the player.
     */
    @Override
    public void onMirrorChange(boolean mirror) {
        mVodController.onMirrorChange(mirror);
    }

    @Override
    public void onHWAcceleration(boolean isHW) {
        mVodController.onHWAcceleration(isHW);
    }

    /**
     * Restarts the auto-hide and ignores taps when no key-frame list is set. After layout, it
     * reads the point's x in the window and shows the formatted time plus the content, centered
     * over the point.
     */
    @Override
    public void onSeekBarPointClick(View pointView, final int pos) {
        onHideMsgDelay();
        if (mTXPlayKeyFrameDescInfos != null) {
            mSelectedPos = pos;

            pointView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    pointView.getLocationInWindow(location);
                    int left = location[0];
                    TCPlayKeyFrameDescInfo keyFrameDescInfo = mTXPlayKeyFrameDescInfos.get(pos);
                    String vttText = keyFrameDescInfo.content;
                    mTvVttText.setText(TCTimeUtils.formattedTime((long) keyFrameDescInfo.time) + " " + vttText);
                    mTvVttText.setVisibility(View.VISIBLE);
                    adjustVttTextViewPos(left);
                }
            });
        }
    }

    /**
     * A gesture seek also updates the thumbnail; setThumbnail skips it when no sprite exists.
     */
    @Override
    public void onGestureVideoProgress(int progress) {
        super.onGestureVideoProgress(progress);
        setThumbnail(progress);
    }

}
