// Stand-in for the player SDK's base playback controller: a RelativeLayout that holds the common
// bars (title, back, pause, share, replay, back-to-live, seek bar, duration), hands user actions to
// the VodController and forwards state to the page state view. The views are built in code.
package com.tencent.liteav.play.superplayer.controller;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.ac.android.R;
import com.tencent.liteav.play.superplayer.bean.TCVideoQuality;
import com.tencent.liteav.play.superplayer.playerview.SuperPlayerView;
import com.tencent.liteav.play.superplayer.view.TCPointSeekBar;
import com.tencent.liteav.play.superplayer.view.TCVideoProgressLayout;
import com.tencent.liteav.play.superplayer.view.TCVolumeBrightnessProgressLayout;
import com.tencent.liteav.play.superplayer.view.VideoPageStateView;
import com.tencent.liteav.play.utils.TCTimeUtils;

import java.util.List;

/**
 * The constructors build no views; a subclass must call initView itself. Until it does, setters
 * that reach the page state view only keep their own fields.
 */
public abstract class TCVodControllerBase extends RelativeLayout implements TCPointSeekBar.OnSeekBarChangeListener {
    /**
     * Milliseconds, so the bars hide 7 s after the last onHideMsgDelay.
     */
    private static final int HIDE_DELAY = 7000;

    /**
     * The player side that this controller drives. Clicks and seeks become calls on it, and
     * changePlayState reads its playing state.
     */
    public interface VodController {
        void onShare();
        void resume();
        void resumeLive();
        void pause();
        void seekTo(float pos);
        void onQualitySelect(TCVideoQuality quality);
        void onSpeedChange(float speedLevel);
        void onMirrorChange(boolean isMirror);
        void onHWAcceleration(boolean isAccelerate);
        void onRequestPlayMode(int requestPlayMode);
        void onSnapshot();
        void onBackPress(int currentPlayMode);
        float getCurrentPlaybackTime();
        float getDuration();
        boolean isPlaying();
        boolean isPausing();
        void onFloatUpdate(int x, int y);
        void onPlayVideo(String videoId, String cid);
        void onReplay();
        void onDanmuku(boolean isDisplay);
        void onPlayNext();
        void playRetry();
        void playWithUnWifi();
        void onDanmuSend();
        void onFullDanmu(boolean isFillDanmu);
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected VodController mVodController;
    protected Handler mHandler;
    protected List<TCVideoQuality> mVideoQualityList;
    protected TCVideoQuality mDefaultVideoQuality;
    protected boolean mFirstShowQuality;
    protected String mTitle;
    protected int mPlayType;
    protected boolean mLockScreen;
    /**
     * True between toolControllerShow and toolControllerHide. onToggleControllerView reads it to
     * pick the next state.
     */
    protected boolean mShowing;
    protected boolean mVideoLogo;
    /**
     * The last value the seek bar reported, whether from the user or from updateVideoProgress.
     * onStopTrackingTouch turns it into a seek.
     */
    private int mSeekProgress;

    protected ViewGroup mLayoutTop;
    protected ViewGroup mLayoutBottom;
    protected ImageView mIvBack;
    protected ImageView mIvPause;
    protected ImageView mIvShare;
    protected TextView mTvTitle;
    protected TextView mTvDuration;
    protected TextView mTvBackToLive;
    protected TextView mLayoutReplay;
    protected TCPointSeekBar mSeekBarProgress;
    protected VideoPageStateView mVideoPageState;
    protected TCVolumeBrightnessProgressLayout mGestureVolumeBrightnessProgressLayout;
    protected TCVideoProgressLayout mGestureVideoProgressLayout;

    /**
     * A single instance, so removeCallbacks cancels exactly the hide that onHideMsgDelay posted.
     */
    private final Runnable mHideRunnable = this::toolControllerHide;

    public TCVodControllerBase(Context context) { this(context, null); }

    public TCVodControllerBase(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public TCVodControllerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /** Layout inflated into this controller by initView; 0 inflates nothing. */
    public abstract int getLayoutID();

    /**
     * The order of adding sets the drawing order: the page state first, then any inflated layout,
     * then the bars and overlays on top.
     */
    public void initView(Context context) {
        // the page state (an error, no Wi-Fi) lies beneath the controls, which stay usable over it
        mVideoPageState = add(new VideoPageStateView(context), View.NO_ID, RelativeLayout.CENTER_IN_PARENT);
        // A layout ID of 0 skips inflating.
        if (getLayoutID() != 0) {
            mLayoutInflater.inflate(getLayoutID(), this);
        }
        mLayoutTop = add(new LinearLayout(context), R.id.layout_top, RelativeLayout.ALIGN_PARENT_TOP);
        mLayoutBottom = add(new LinearLayout(context), R.id.layout_bottom, RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIvBack = child(mLayoutTop, new ImageView(context), R.id.iv_back);
        mTvTitle = child(mLayoutTop, new TextView(context), R.id.tv_title);
        mIvShare = child(mLayoutTop, new ImageView(context), R.id.iv_share);
        mIvPause = child(mLayoutBottom, new ImageView(context), R.id.iv_pause);
        mSeekBarProgress = child(mLayoutBottom, new TCPointSeekBar(context, null), View.NO_ID);
        mTvDuration = child(mLayoutBottom, new TextView(context), View.NO_ID);
        mTvBackToLive = add(new TextView(context), R.id.tv_backToLive, RelativeLayout.ALIGN_PARENT_RIGHT);
        // Back-to-live starts hidden; nothing in this class shows it.
        mTvBackToLive.setVisibility(GONE);
        mLayoutReplay = add(new TextView(context), R.id.layout_replay, RelativeLayout.CENTER_IN_PARENT);
        // Replay starts hidden until updateReplay(true).
        mLayoutReplay.setVisibility(GONE);
        mGestureVolumeBrightnessProgressLayout = add(new TCVolumeBrightnessProgressLayout(context, null), View.NO_ID, RelativeLayout.CENTER_IN_PARENT);
        mGestureVolumeBrightnessProgressLayout.setVisibility(GONE);
        mGestureVideoProgressLayout = add(new TCVideoProgressLayout(context), View.NO_ID, RelativeLayout.CENTER_IN_PARENT);
        mIvShare.setImageResource(R.drawable.ic_more_operate_share);
        mIvPause.setImageResource(R.drawable.ic_vod_play_normal);
        // Bar clicks go to changePlayState, vodShare and replay, which pass them on to the
        // VodController. Seek bar events come back to this class.
        mIvPause.setOnClickListener(v -> changePlayState());
        mIvShare.setOnClickListener(v -> vodShare());
        mLayoutReplay.setOnClickListener(v -> replay());
        mSeekBarProgress.setOnSeekBarChangeListener(this);
    }

    /**
     * Each view gets full width, wrap-content height and one placement rule; View.NO_ID leaves it
     * without an ID.
     */
    private <T extends View> T add(T view, int id, int rule) {
        view.setId(id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        addView(view, params);
        return view;
    }

    /**
     * The view takes the parent's default layout params and goes after the parent's earlier
     * children.
     */
    private static <T extends View> T child(ViewGroup parent, T view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    /**
     * If initView has not run yet, the page state never gets this controller unless it is set
     * again.
     */
    public void setVodController(VodController controller) {
        mVodController = controller;
        if (mVideoPageState != null) mVideoPageState.setVodController(controller);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
        if (mVideoPageState != null) mVideoPageState.setHandler(handler);
    }

    public void setUIConfig(SuperPlayerView.UIConfig config) {
        if (mVideoPageState != null) mVideoPageState.setUIConfig(config);
    }

    public void setVideo270PQuality(TCVideoQuality quality, float percentage) {
        if (mVideoPageState != null) mVideoPageState.setVideo270PQuality(quality, percentage);
    }

    /**
     * A new list clears mFirstShowQuality, as resetView does.
     */
    public void setVideoQualityList(List<TCVideoQuality> list) {
        mVideoQualityList = list;
        mFirstShowQuality = false;
    }

    public void setDefaultQulity(TCVideoQuality quality) { mDefaultVideoQuality = quality; }

    /**
     * A null title becomes "", so subclasses can pass mTitle to setText.
     */
    public void updateTitle(String title) { mTitle = title == null ? "" : title; }

    public void updateVideoLogo(boolean show) { mVideoLogo = show; }

    public void updatePlayType(int type) { mPlayType = type; }

    public void updatePlayState(boolean isPlaying) {
        // While playing, the button shows the pause icon; otherwise it shows play.
        if (mIvPause != null) mIvPause.setImageResource(isPlaying ? R.drawable.ic_vod_pause_normal : R.drawable.ic_vod_play_normal);
    }

    public void updateLiveLoadingState(boolean loading) { }

    public void updateReplay(boolean replay) {
        if (mLayoutReplay != null) mLayoutReplay.setVisibility(replay ? VISIBLE : GONE);
    }

    /** Seconds played, total and buffered; the seek bar runs from 0 to its max over the total. */
    public void updateVideoProgress(long current, long duration, long playable) {
        // A duration of 0 or less would divide by zero below, so the update is dropped.
        if (duration <= 0 || mSeekBarProgress == null) return;
        int max = mSeekBarProgress.getMax();
        // The product is computed in long before dividing. Example: current 30, duration 120, max
        // 100 gives 3000/120 = 25. The inner SeekBar reports the new value itself, so
        // mSeekProgress follows even with notify false.
        mSeekBarProgress.setProgress((int) (current * max / duration), (int) (playable * max / duration), false);
        // mTvDuration has no null check; it relies on initView having built the bottom bar along
        // with the seek bar.
        mTvDuration.setText(TCTimeUtils.formattedTime(current) + "/" + TCTimeUtils.formattedTime(duration));
    }

    public void onShowFirstFrame(boolean shown) { }

    public void onPlayEvent(int event) {
        if (mVideoPageState != null) mVideoPageState.onPlayEvent(event);
    }

    public void netWorkChange(int netType) {
        if (mVideoPageState != null) mVideoPageState.netWorkChange(netType);
    }

    public boolean getShowPlayWithUnWifi() {
        // Without a page state view, the answer is false.
        return mVideoPageState != null && mVideoPageState.getShowPlayWithUnWifi();
    }

    public void showUnWifiView() {
        if (mVideoPageState != null) mVideoPageState.showUnWifiView();
    }

    public void showError() {
        if (mVideoPageState != null) mVideoPageState.showCommonError(0);
    }

    public void showRpInterceptView(String message, boolean isWideScreen) {
        if (mVideoPageState != null) mVideoPageState.showRpInterceptView(message, isWideScreen);
    }

    public void showVideoStateView() {
        if (mVideoPageState != null) mVideoPageState.setVisibility(VISIBLE);
    }

    public void hideVideoStateView() {
        if (mVideoPageState != null) mVideoPageState.setVisibility(GONE);
    }

    public void hidePlayerState() {
        toolControllerHide();
    }

    public void hidePauseView() { }

    public void switchFullScreen() { }

    public void exitFullScreen() { mLockScreen = false; }

    public void onToggleControllerView() {
        // Example: while hidden, a toggle shows the bars and the next line schedules a hide 7 s
        // later. While shown, a toggle hides them and schedules nothing.
        if (mShowing) toolControllerHide(); else toolControllerShow();
        if (mShowing) onHideMsgDelay();
    }

    public void toolControllerShow() {
        // The flag is set before the hook, so a subclass hook sees the new state.
        mShowing = true;
        onToolControllerShow();
    }

    public void toolControllerHide() {
        mShowing = false;
        onToolControllerHide();
    }

    public void onToolControllerShow() { }

    public void onToolControllerHide() { }

    public void onHideMsgDelay() {
        // The old post is removed first, so only one hide is pending and each call restarts the
        // full 7 s.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY);
    }

    public void onRemoveHideMsg() { removeCallbacks(mHideRunnable); }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void changePlayState() {
        // With no VodController the click does nothing; otherwise it flips between pause and
        // resume based on isPlaying.
        if (mVodController == null) return;
        if (mVodController.isPlaying()) mVodController.pause(); else mVodController.resume();
    }

    /** The VodController's pause and resume end by calling these on the current controller. */
    public void pause() { }

    public void resume() { }

    public void replay() {
        // The replay view is hidden before the controller starts playing again.
        updateReplay(false);
        if (mVodController != null) mVodController.onReplay();
    }

    public void vodShare() {
        if (mVodController != null) mVodController.onShare();
    }

    public void onPlayNext() {
        if (mVodController != null) mVodController.onPlayNext();
    }

    public void showSuspendAd() { }

    public void hideSuspendAd() { }

    public void resetView() {
        updateReplay(false);
        mFirstShowQuality = false;
    }

    /**
     * Cancels a pending hide, so the runnable cannot run after release.
     */
    public void release() { onRemoveHideMsg(); }

    public void onGestureVideoProgress(int progress) { }

    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) { mSeekProgress = progress; }

    /**
     * Auto-hide is cancelled while the user drags, and onStopTrackingTouch schedules it again.
     */
    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) { onRemoveHideMsg(); }

    /** Seeks to the same fraction of the duration as the bar's position. */
    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        // The max > 0 check keeps the division below from dividing by zero.
        if (mVodController != null && seekBar.getMax() > 0) {
            // Float arithmetic. Example: duration 200, progress 50, max 100 seeks to 200 * 50 /
            // 100 = 100.
            mVodController.seekTo(mVodController.getDuration() * mSeekProgress / seekBar.getMax());
        }
        // The hide timer restarts even when no seek was sent.
        onHideMsgDelay();
    }
}
