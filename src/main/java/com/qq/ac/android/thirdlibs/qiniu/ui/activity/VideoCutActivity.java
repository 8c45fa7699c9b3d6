/*
 * Lets the user trim a video on a horizontal frame timeline, change its playback speed, preview
 * the trimmed range in a loop and save it through the PLShortVideoEditor. onNewCreate builds the
 * editor, the frame strip, the layout metrics and the listeners, in that order, because
 * computeDuration reads the frame adapter. A 50 ms timer posts ticks to the handler, which moves
 * the scroll line across the selection and restarts playback from the left handle when it reaches
 * the right one. Dragging the handles or scrolling the strip updates leftX, rightX and
 * scrollOffset, and updateRangeText turns them into millisecond positions. saveVideo scales those
 * positions by the speed, starts the save, and a successful save opens the next editing screen.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qq.ac.android.R;
import com.qq.ac.android.eventbus.event.TopicPublishEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.thirdlibs.qiniu.ui.FrameListAdapter;
import com.qq.ac.android.thirdlibs.qiniu.ui.ObservableScrollView;
import com.qq.ac.android.thirdlibs.qiniu.util.Config;
import com.qq.ac.android.thirdlibs.qiniu.util.PLVideoStatus;
import com.qq.ac.android.thirdlibs.qiniu.util.RecordSettings;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.MediaUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.BaseRecycleView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频剪辑页：选取区间、调整速度并保存
 */
public class VideoCutActivity extends BaseActionBarActivity {
    @BindView(R.id.handler_left)
    public View handlerLeft;
    @BindView(R.id.handler_right)
    public View handlerRight;
    @BindView(R.id.action_back)
    public LinearLayout actionBack;
    @BindView(R.id.action_next)
    public TextView actionNext;
    @BindView(R.id.scroll_view)
    public ObservableScrollView scrollView;
    @BindView(R.id.line_top)
    public View lineTop;
    @BindView(R.id.line_bottom)
    public View lineBottom;
    @BindView(R.id.scroll_line)
    public ImageView scrollLine;
    @BindView(R.id.recycler_view)
    public BaseRecycleView recyclerView;
    @BindView(R.id.preview)
    public GLSurfaceView preview;
    @BindView(R.id.loading_mask)
    public RelativeLayout loadingMask;
    @BindView(R.id.range)
    public TextView range;
    @BindView(R.id.normal)
    public ThemeTextView normal;
    @BindView(R.id.superSlow)
    public ThemeTextView superSlow;
    @BindView(R.id.slow)
    public ThemeTextView slow;
    @BindView(R.id.fast)
    public ThemeTextView fast;
    @BindView(R.id.superFast)
    public ThemeTextView superFast;
    @BindView(R.id.speedText)
    public TextView speedText;
    @BindView(R.id.speedBtn)
    public ImageView speedBtn;
    @BindView(R.id.place_loading)
    public LottieAnimationView placeLoading;
    @BindView(R.id.speed_panel)
    public LinearLayout speedPanel;
    @BindView(R.id.speed_layout)
    public View speedLayout;

    // 视频编辑接口
    public PLShortVideoEditor editor;
    // 视频编辑配置
    public PLVideoEditSetting editSetting;

    /**
     * Created by startTimer and cleared by cancelTimer, which also nulls timer, so at most one
     * tick source exists at a time.
     */
    public TimerTask timerTask;
    public Timer timer;
    /**
     * Source video path from the "VIDEO_PATH" extra; an empty or null value finishes the activity
     * before any setup runs.
     */
    public String videoPath;
    /**
     * Milliseconds that the user has scrolled the frame strip past its start, added to every seek
     * and save position.
     */
    public int scrollOffset = 0;

    // 视频Banner帧管理
    public FrameListAdapter frameAdapter;
    // 时间轴的下标
    public int startPosition, endPosition;
    // 时间轴
    public float leftX, rightX;
    /**
     * Timeline length in ms: the adapter's getFrameIntervalMs() capped at maxDurationMs; the range
     * text, minimum selection width and scroll step all derive from it.
     */
    public long videoDuration;
    // 倍数
    public double playbackSpeed = 1.0;
    // 当前播放状态
    public PLVideoStatus playStatus = PLVideoStatus._IDLE;
    // 剪裁的设置
    public FrameLayout.LayoutParams topLineParams, bottomLineParams, handleLayoutParams;
    // 拖拽标志位
    public boolean isLeftDragging = false, isRightDragging = false;
    // 手指按下时的坐标
    public float touchStartRawX;
    // 滚动条按下时的位置
    public float touchStartX;
    // 另外一个球的位置
    public float otherHandlerX;
    // 按下时球的边距
    public int leftMarginAtTouch, rightMarginAtTouch;
    // 两球的初始坐标
    public float initialLeftX, initialRightX;
    // 两球内侧间距
    public int lineInset;
    // 时间轴滚动的可见宽度
    public int trackWidth;
    // 最小剪裁范围
    public int minSelectWidth;
    // 线球宽度
    public int scrollLineWidth;
    // 时间轴拖动的速度
    public float scrollStep;
    // 最大视频时长
    public int maxDurationMs = 0;

    /**
     * Returns each texture id unchanged, so saving adds no per-frame effect on top of the range
     * and speed settings.
     */
    public PLVideoFilterListener filterListener = new PLVideoFilterListener() {
        @Override
        public void onSurfaceCreated() {

        }

        @Override
        public void onSurfaceChanged(int width, int height) {

        }

        @Override
        public int onDrawFrame(int texId, int width, int height, long timestampNs, float[] transformMatrix) {
            return texId;
        }

        @Override
        public void onSurfaceDestroy() {

        }
    };

    // 进度回调线程
    public PLVideoSaveListener saveListener = new PLVideoSaveListener() {
        // Opens the next editing screen with the saved output path; hideLoading goes through
        // runOnUiThread because it touches views.
        @Override
        public void onSaveVideoSuccess(String s) {
            UIHelper.openVideoEdit(VideoCutActivity.this, s, 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            LogUtil.debugWithTag("VideoCutActivity", "onSaveVideoSuccess");
            isExporting = false;
        }

        // Only failure code 19 shows a toast; every other code just hides the loading mask and is
        // logged.
        @Override
        public void onSaveVideoFailed(final int code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    // The code is compared as a raw number; no other codes are handled.
                    if (code == 19) {
                        ToastHelper.showAlertToast(getActivity(), "哔哔—视频变速出现错误，请主人降低速率~");
                    }
                }
            });
            isExporting = false;
            LogUtil.debugWithTag("VideoCutActivity", "onSaveVideoFailed:" + code);
        }

        // Every save callback clears isExporting so that onResume again resets the handles and
        // restarts playback.
        @Override
        public void onSaveVideoCanceled() {
            isExporting = false;
        }

        @Override
        public void onProgressUpdate(float percentage) {
        }
    };

    /**
     * Drives the preview loop: message 0 is a timer tick that advances the scroll line, message 1
     * rewinds to the selection start and plays again.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Ticks arriving while paused or idle are ignored, so a stale tick cannot move the
                // line.
                case 0:
                    if (playStatus == PLVideoStatus._PLAYING) {
                        tickCount++;
                        long endTime = System.currentTimeMillis();
                        float x = scrollLine.getX();
                        // Stops the line at rightX - scrollLineWidth so it never overlaps the
                        // right handle, then schedules a restart 300 ms later to loop the
                        // selection.
                        if ((x + scrollStep) >= rightX - scrollLineWidth) {
                            scrollLine.setX(rightX - scrollLineWidth);
                            pausePlayback();
                            LogUtil.debugWithTag("VideoCutActivity", "------endTime:" + endTime);
                            LogUtil.debugWithTag("VideoCutActivity", "------takeTime:" + (endTime - startTime));
                            handler.sendEmptyMessageDelayed(1, 300);
                        } else {
                            scrollLine.setX(x + scrollStep);
                        }
                    }
                    break;
                // Also posted by onSpeedClicked after 500 ms; onPause removes any pending one so
                // it cannot restart playback in the background.
                case 1:
                    scrollLine.setX(leftX + lineInset);
                    seekToStart();
                    startPlayback();
                    break;
            }
        }
    };

    /**
     * Only used for timing log lines around a playback pass.
     */
    public long startTime = 0;
    public int tickCount = 0;
    public View rootView;
    /**
     * True from saveVideo until a save callback arrives; onResume checks it.
     */
    public boolean isExporting = false;


    @Override
    public void doBeforeOnCreate() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // 60000 ms is the longest stretch of video the timeline represents.
        maxDurationMs = 60000;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootView = getLayoutInflater().inflate(R.layout.activity_video_cut, null);
        setContentView(rootView);

        ButterKnife.bind(this);

        // An empty path finishes the activity immediately; nothing below runs, so the editor,
        // adapter and listeners stay unset.
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        if (StringUtil.isEmptyOrNullString(videoPath)) {
            // 错误检测
            finish();
            return;
        }

        // 剪辑的入口
        initEditor();
        // Must run before initLayout because computeDuration, called from there, reads
        // frameAdapter.
        initFrameList();
        // 初始化布局信息
        initLayout();
        // 初始化监听事件
        setListeners();
    }

    /**
     * Wires the buttons, the speed options, the four touch listeners and the scroll callback, then
     * registers for EventBus; onDestroy unregisters.
     */
    public final void setListeners() {
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideo();
            }
        });
        superSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedClicked(v);
            }
        });
        slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedClicked(v);
            }
        });
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedClicked(v);
            }
        });
        fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedClicked(v);
            }
        });
        superFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedClicked(v);
            }
        });
        speedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the speed option panel between VISIBLE and GONE.
                speedPanel.setVisibility(speedPanel.getVisibility()==View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        // 滚动条的滑动逻辑
        scrollLine.setOnTouchListener(new ScrollLineTouchListener());
        // 左指针拖拽事件
        handlerLeft.setOnTouchListener(new HandlerLeftTouchListener());
        // 右指针拖拽事件
        handlerRight.setOnTouchListener(new HandlerRightTouchListener());
        // 视频时间轴滚动事件
        scrollView.setOnTouchListener(new ScrollViewTouchListener());
        // 时间轴的滚动的计算逻辑事件
        scrollView.setOnScrollListener(new OnViewScrollListener());
        EventBus.getDefault().register(this);
    }

    /**
     * Converts handle pixels to milliseconds in proportion to trackWidth. Example: videoDuration
     * 60000, trackWidth 1000, lineInset 16, leftX 100, rightX 616 gives start 6000, end 36000 and
     * the text "已选取: 30.0s".
     */
    public final void updateRangeText() {
        startPosition = (int) (videoDuration * leftX / trackWidth);
        // The right bound subtracts lineInset so that handles at their initial extremes map to the
        // full duration.
        endPosition = (int) (videoDuration * (rightX - lineInset) / trackWidth);
        float time = (float) (endPosition - startPosition) / 1000;
        // Rounds to one decimal place: 12.34 s becomes 123 / 10 = 12.3.
        range.setText("已选取: " + (Math.round(time * 10f)) / 10f + "s");
    }

    /**
     * Safe to call repeatedly; both references are nulled so a later startTimer creates fresh
     * objects.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Pixel values come from dp so the timeline maths matches the layout on any density.
     */
    public final void initLayout() {
        // Gap between a handle's outer X and the start of the selected strip; the top and bottom
        // lines are inset by this amount.
        lineInset = ScreenUtils.dpToPx(16.0f);
        scrollLineWidth = ScreenUtils.dpToPx(6.0f);
        // 视频轴可以滚动的长度
        trackWidth = ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(40.0f) * 2 - ScreenUtils.dpToPx(16.0f) * 2;
        // computeScrollStep divides by the duration, so it must follow computeDuration.
        computeDuration();
        computeScrollStep();
        // Posted so the handle positions are read after layout; before layout getX() would not
        // reflect where the handles are drawn.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                topLineParams = (FrameLayout.LayoutParams) lineTop.getLayoutParams();
                bottomLineParams = (FrameLayout.LayoutParams) lineBottom.getLayoutParams();
                leftX = handlerLeft.getX();
                initialLeftX = leftX;
                rightX = handlerRight.getX();
                initialRightX = rightX;
                updateRangeText();
            }
        });
    }

    /**
     * The editor renders the preview into the GLSurfaceView and reports save progress to
     * saveListener.
     */
    public final void initEditor() {
        editor = new PLShortVideoEditor(preview);
        editor.setVideoSaveListener(saveListener);
        editSetting = new PLVideoEditSetting(); //始化配置
        editSetting.setSourceFilepath(videoPath); // 设置源视频path
        editSetting.setDestFilepath(Config.cuttedVideoFile); // 设置目标视频path
        // The source file is kept; the output goes to Config.cuttedVideoFile.
        editSetting.setKeepOriginFile(true);
        editor.setVideoEditSetting(editSetting);

    }

    /**
     * A horizontal LinearLayoutManager lays the frame thumbnails out as a scrollable strip.
     */
    public final void initFrameList() {
        frameAdapter = new FrameListAdapter(this, recyclerView, videoPath);
        recyclerView.setAdapter(frameAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        resetFrames();
    }

    /**
     * Removing the child views first keeps stale thumbnails from a previous speed from being
     * reused before the adapter reloads frames for playbackSpeed.
     */
    public final void resetFrames() {
        // 清除View缓存
        recyclerView.removeAllViews();
        frameAdapter.updateFrames(playbackSpeed);
    }

    /**
     * Pauses the preview so the timer stops moving the line while the loading mask is up.
     */
    public void saveVideo() {
        showLoading();
        pausePlayback();
        // Timeline positions are multiplied by the speed to get editor times. Example:
        // startPosition 1000, scrollOffset 500, speed 2.0 gives a start of 3000.
        long start = (long) ((startPosition + scrollOffset) * playbackSpeed);
        long end = (long) ((endPosition + scrollOffset) * playbackSpeed);
        editor.setVideoRange(start, end);
        LogUtil.debugWithTag("VideoCutActivity", "start:" + start + "---end:" + end);
        // Set before save() is called. onResume reads this flag and skips resetting and restarting
        // playback while a save is running.
        isExporting = true;
        editor.save(filterListener);
    }

    /**
     * Only changes the editor and status when playing; the timer is cancelled in every case.
     */
    public final void pausePlayback() {
        cancelTimer();
        if (playStatus == PLVideoStatus._PLAYING) {
            editor.pausePlayback();
            playStatus = PLVideoStatus._PAUSED;
        }
    }

    /**
     * Maps the scroll line's place inside the selection to a time between start and end.
     */
    public final void seekToScrollPosition() {
        // 按滚动线在区间内的位置定位播放进度
        int position = (int) ((endPosition - startPosition) * (scrollLine.getX() - leftX - lineInset) / (rightX - leftX - lineInset));
        // Example: start 0, end 10000, leftX 0, lineInset 16, rightX 516 and the line at 266 give
        // (266-16)/500 = 0.5, so 5000 ms plus scrollOffset, times the speed.
        editor.seekTo((int) ((startPosition + scrollOffset + position) * playbackSpeed));
    }

    /**
     * Seeks to the left edge of the selection, including the strip scroll offset, scaled by speed.
     */
    public final void seekToStart() {
        editor.seekTo((int) ((startPosition + scrollOffset) * playbackSpeed));
    }

    /**
     * With a 90000 ms interval value the duration is capped to 60000 ms.
     */
    public final void computeDuration() {
        // The minimum selection width is the pixel width of 3 s. Example: trackWidth 900 and
        // videoDuration 60000 give 45 px.
        videoDuration = frameAdapter.getFrameIntervalMs() <= maxDurationMs ?
                frameAdapter.getFrameIntervalMs() : maxDurationMs;
        // 3s 对应的最小选取宽度
        minSelectWidth = (int) (trackWidth * 3000 / videoDuration);
    }

    /**
     * Restores the full selection: zero handle margins, lines inset by lineInset, scroll line at
     * the start and the strip scrolled back to 0.
     */
    public final void resetHandles() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handlerLeft.getLayoutParams();
        layoutParams.leftMargin = 0;
        handlerLeft.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) handlerRight.getLayoutParams();
        layoutParams.rightMargin = 0;
        handlerRight.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) lineTop.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = lineInset;
        lineTop.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) lineBottom.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = lineInset;
        lineBottom.setLayoutParams(layoutParams);

        // Uses the positions captured by the post in initLayout rather than measuring the views
        // again.
        leftX = initialLeftX;
        rightX = initialRightX;
        scrollLine.setX(lineInset);
        scrollView.scrollTo(0, 0);
        scrollOffset = 0;
    }

    /**
     * Pixels the line moves per 50 ms tick; 20 ticks a second make the line cross the track in
     * videoDuration seconds.
     */
    public final void computeScrollStep() {
        int duration = (int) (videoDuration / 1000);
        // The duration is truncated to whole seconds first. Example: trackWidth 900,
        // scrollLineWidth 18 and 60 s give 882 / 20 / 60 ≈ 0.735 px per tick.
        scrollStep = (float) (trackWidth - scrollLineWidth) / 20
                / duration;
    }

    public final void showLoading() {
        loadingMask.setVisibility(View.VISIBLE);
        placeLoading.playAnimation();
    }

    public final void hideLoading() {
        placeLoading.cancelAnimation();
        loadingMask.setVisibility(View.GONE);
    }

    /**
     * Always restarts the tick timer; the editor is started from IDLE, resumed from PAUSED and
     * left alone if it is already playing.
     */
    public final void startPlayback() {
        startTimer();
        if (playStatus == PLVideoStatus._IDLE) {
            editor.startPlayback();
            playStatus = PLVideoStatus._PLAYING;
        } else if (playStatus == PLVideoStatus._PAUSED) {
            editor.resumePlayback();
            playStatus = PLVideoStatus._PLAYING;
        }
    }

    /**
     * Cancels any earlier timer and drops queued ticks first, so restarting does not double the
     * line's speed.
     */
    public final void startTimer() {
        startTime = System.currentTimeMillis();
        LogUtil.debugWithTag("VideoCutActivity", "------startTime:" + startTime);
        tickCount = 0;
        cancelTimer();
        // Removes ticks that the previous timer has already queued.
        handler.removeMessages(0);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The TimerTask runs on the timer thread and only posts message 0; the line itself is
        // moved by the handler.
        timer.scheduleAtFixedRate(timerTask, 50, 50);
    }

    /**
     * Unlike pausePlayback this leaves the status IDLE, so the next startPlayback calls
     * startPlayback on the editor rather than resumePlayback.
     */
    public final void stopPlayback() {
        cancelTimer();
        if (playStatus == PLVideoStatus._PLAYING) {
            editor.stopPlayback();
            playStatus = PLVideoStatus._IDLE;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes a pending loop restart before stopping, so the preview stays stopped while the
        // activity is hidden.
        handler.removeMessages(1);
        stopPlayback();
    }

    /**
     * Skipped during a save so the selection and editor state are not changed while it runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isExporting) {
            resetHandles();
            startPlayback();
        }
    }

    /**
     * Deletes the temporary file through MediaUtil, releases the adapter's frame tasks and clears
     * the save listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaUtil.deleteTempFileOne();
        if (frameAdapter != null) {
            frameAdapter.releaseTasks();
        }
        if (editor != null) {
            // Clearing the listener means later save callbacks no longer reach this activity.
            editor.setVideoSaveListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 视频时间轴滚动绑定
     */
    public class OnViewScrollListener implements ObservableScrollView.ScrollViewListener {
        /**
         * Reports strip scrolls; only scrolls made by the user change the saved range.
         */
        private OnViewScrollListener() {}

        @Override
        public void onScroll(ObservableScrollView scrollView, int x, int y, int oldX, int oldY, boolean fromUser) {
            // Converts scroll pixels to ms. Example: x 300, getFrameIntervalMs() 60000 and
            // getTotalWidth() 3000 give scrollOffset 6000.
            if (fromUser) {
                // 重置保存区间
                scrollOffset = (int) (x * frameAdapter.getFrameIntervalMs() / frameAdapter.getTotalWidth());
            }
            // 截取的时间
            float time = (float) (endPosition - startPosition) / 1000;
            // The shown length depends only on the handles, so scrolling leaves it unchanged; it
            // is redrawn on every scroll.
            range.setText("已选取: " + (Math.round(time * 10f)) / 10f + "s");
        }
    }

    /**
     * 时间轴滚动条拖拽
     */
    public class ScrollLineTouchListener implements View.OnTouchListener {
        /**
         * Lets the user drag the progress line inside the selection to scrub the preview.
         */
        private ScrollLineTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The raw X is screen-relative, so the drag distance stays correct while the line
            // itself moves.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //用户手指按下时，记录当前手指和初始点X的坐标
                touchStartRawX = event.getRawX();
                touchStartX = scrollLine.getX();
                //暂停播放
                pausePlayback();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //计算手指拖动的距离
                float dragX = event.getRawX() - touchStartRawX;
                //原始的滚动条坐标基础上加上拖拽的距离，即为滚动条推进的的浮动
                float newScrollLineX = touchStartX + dragX;
                // 如果移动范围超过左球就保留左球和滚动线的最小间隔
                if (newScrollLineX <= leftX + lineInset) {
                    // 滚动线的移动范围不能小于左球的位置
                    newScrollLineX = leftX + lineInset;
                }
                // 如果移动范围超过右球，就保留右球和滚动线的最小间隔
                if (newScrollLineX >= rightX - scrollLineWidth) {
                    // 滚动线的移动范围不能大于右球的位置减去宽度
                    newScrollLineX = rightX - scrollLineWidth;
                }
                // The line is kept between leftX + lineInset and rightX - scrollLineWidth, the
                // same range the handler's ticks use.
                scrollLine.setX(newScrollLineX);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 更新选取区间
                updateRangeText();
                // 根据滚动条的位置确定播放的内容，重新获取下标
                seekToScrollPosition();
                //手指抬起时，恢复播放
                startPlayback();
            }
            // Consumes every event so the line receives the whole gesture.
            return true;
        }
    }

    /**
     * 时间轴左指拖拽
     */
    public class HandlerLeftTouchListener implements View.OnTouchListener {
        private HandlerLeftTouchListener() {}

        /**
         * Moves the left handle by changing its leftMargin, and the top and bottom lines follow
         * it.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only one handle can be dragged at a time; while the right one is held, touches here
            // are swallowed.
            if (isRightDragging) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 标记当前选中的球
                isLeftDragging = true;
                //用户手指按下时，记录当前手指和初始点X的坐标
                touchStartRawX = event.getRawX();
                // 另外一个球的位置
                otherHandlerX = handlerRight.getX();
                // 记录球的布局位置
                handleLayoutParams = (FrameLayout.LayoutParams) handlerLeft.getLayoutParams();
                // The margin at touch-down is the base for every move, so moves add up from the
                // start of the gesture, not from the last event.
                leftMarginAtTouch = handleLayoutParams.leftMargin;
                pausePlayback();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 移动的时候，重新移动球的位置
                // 位置的变化是现在的现在位置减去触摸初始位置
                int deltaX = (int) (event.getRawX() - touchStartRawX);
                // 校准变化的值
                int calibrateX = leftMarginAtTouch + deltaX;
                // Clamps the margin to 0 at the left and to otherHandlerX - minSelectWidth -
                // lineInset at the right. Example: right handle at 600, minSelectWidth 45,
                // lineInset 16 gives a maximum margin of 539.
                calibrateX = calibrateX >= 0 ? calibrateX : 0;
                // 另外一个滑块的位置减去最小间隔
                if (calibrateX >= otherHandlerX - minSelectWidth - lineInset) {
                    calibrateX = (int) (otherHandlerX - minSelectWidth - lineInset);
                }

                // handleLayoutParams is shared with the right handle listener and is reassigned on
                // each ACTION_DOWN.
                handleLayoutParams.leftMargin = calibrateX;
                handlerLeft.setLayoutParams(handleLayoutParams);
                topLineParams.leftMargin = handleLayoutParams.leftMargin + lineInset;
                lineTop.setLayoutParams(topLineParams);
                bottomLineParams.leftMargin = handleLayoutParams.leftMargin + lineInset;
                lineBottom.setLayoutParams(bottomLineParams);
                //设置滚动条的位置
                scrollLine.setX(calibrateX + lineInset);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 初始化左右球的位置
                leftX = handlerLeft.getX();
                // Both positions are read again after the layout change, then the text, seek and
                // restart use them.
                rightX = handlerRight.getX();
                // 更新时间进度条
                updateRangeText();
                seekToStart();
                //手指抬起时，启动时间轴的滚动
                startPlayback();
                // Cleared last so the right handle stays blocked until this gesture ends.
                isLeftDragging = false;
            }
            return true;
        }
    }

    /**
     * 时间轴的右指拖拽
     */
    public class HandlerRightTouchListener implements View.OnTouchListener {
        private HandlerRightTouchListener() {}

        /**
         * Mirrors the left handle using rightMargin; dragging right lowers the margin, so deltaX
         * is subtracted.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isLeftDragging) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isRightDragging = true;
                touchStartRawX = event.getRawX();
                otherHandlerX =  handlerLeft.getX();

                handleLayoutParams = (FrameLayout.LayoutParams) handlerRight.getLayoutParams();
                rightMarginAtTouch = handleLayoutParams.rightMargin;
                pausePlayback();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int deltaX = (int) (event.getRawX() - touchStartRawX);
                // Example: a margin of 50 at touch-down and a drag of 30 px right give 20.
                int calibrateX = rightMarginAtTouch - deltaX;
                calibrateX = calibrateX >= 0 ? calibrateX : 0;

                // Caps the margin at trackWidth - otherHandlerX - minSelectWidth to keep a minimum
                // selection between the handles.
                if (calibrateX >= trackWidth - otherHandlerX - minSelectWidth) {
                    calibrateX = (int) (trackWidth - otherHandlerX - minSelectWidth);
                }

                handleLayoutParams.rightMargin = calibrateX;
                handlerRight.setLayoutParams(handleLayoutParams);
                topLineParams.rightMargin =
                        handleLayoutParams.rightMargin + lineInset;
                lineTop.setLayoutParams(topLineParams);
                bottomLineParams.rightMargin =
                        handleLayoutParams.rightMargin + lineInset;
                lineBottom.setLayoutParams(bottomLineParams);
                //滚动条回到左球内侧
                scrollLine.setX(otherHandlerX + lineInset);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Positions are read back from the views after layout so leftX and rightX match
                // what is drawn.
                leftX = handlerLeft.getX();
                rightX = handlerRight.getX();
                // 更新进度条
                updateRangeText();
                seekToStart();
                //手指抬起时，启动时间轴的滚动
                startPlayback();
                // Cleared last so the left handle stays blocked until this gesture ends.
                isRightDragging = false;
            }
            return true;
        }
    }

    /**
     * 视频触摸事件
     */
    public class ScrollViewTouchListener implements View.OnTouchListener {
        private ScrollViewTouchListener() {}

        /**
         * Pauses on touch and restarts from the selection start on release.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                // 触发到滚动的事件，页面不再播放，优先滚动的
                pausePlayback();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollLine.setX(leftX + lineInset);
                seekToStart();
                //手指抬起时，启动时间轴的滚动
                startPlayback();
            }
            // Returns false so the scroll view still handles the gesture and scrolls.
            return false;
        }
    }

    /**
     * Applies one of five speeds from RecordSettings.SPEED_VALUES and rebuilds the timeline for
     * it.
     */
    public void onSpeedClicked(View v) {
        int speedId = v.getId();
        // A local that shadows the field; it stays 1.0 if the id matches no option.
        double playbackSpeed = 1.0;
        switch (speedId) {
            case R.id.superSlow:
                playbackSpeed = RecordSettings.SPEED_VALUES[0];
                break;
            case R.id.slow:
                playbackSpeed = RecordSettings.SPEED_VALUES[1];
                break;
            case R.id.normal:
                playbackSpeed = RecordSettings.SPEED_VALUES[2];
                break;
            case R.id.fast:
                playbackSpeed = RecordSettings.SPEED_VALUES[3];
                break;
            case R.id.superFast:
                playbackSpeed = RecordSettings.SPEED_VALUES[4];
                break;
        }

        // Choosing the current speed does nothing.
        if (this.playbackSpeed == playbackSpeed) {
            return;
        }
        // Ignores changes less than 1000 ms after the last accepted one.
        if (System.currentTimeMillis() - lastSpeedChangeTime < 1000L) {
            return;
        }
        // The time is recorded before the length check, so a rejected speed still starts the 1 s
        // wait.
        lastSpeedChangeTime = System.currentTimeMillis();
        double duration = frameAdapter.getDurationMs();
        // Rejects speeds that make the clip shorter than 3 s. Example: 5000 ms at speed 2.0 gives
        // 2500 and shows the toast.
        if (duration/playbackSpeed < 3000.0) {
            ToastHelper.showAlertToast(VideoCutActivity.this, "视频不可以再小于3s啦~~");
            return;
        }
        // All five options are cleared before the chosen one is highlighted, so only one stays
        // marked.
        superSlow.setBackgroundResource(0);
        slow.setBackgroundResource(0);
        normal.setBackgroundResource(0);
        fast.setBackgroundResource(0);
        superFast.setBackgroundResource(0);

        switch (speedId) {
            case R.id.superSlow:
                superSlow.setBackgroundResource(R.drawable.shape_circle_orange);
                speedText.setText("极慢");
                break;
            case R.id.slow:
                slow.setBackgroundResource(R.drawable.shape_circle_orange);
                speedText.setText("慢");
                break;
            case R.id.normal:
                normal.setBackgroundResource(R.drawable.shape_circle_orange);
                speedText.setText("变速");
                break;
            case R.id.fast:
                fast.setBackgroundResource(R.drawable.shape_circle_orange);
                speedText.setText("快");
                break;
            case R.id.superFast:
                superFast.setBackgroundResource(R.drawable.shape_circle_orange);
                speedText.setText("极快");
                break;
        }

        // Stops the tick timer before the timeline values it reads change.
        pausePlayback();

        // The field is set before resetFrames because the adapter reloads frames with the new
        // speed.
        this.playbackSpeed = playbackSpeed;
        // 清除View缓存
        resetFrames();
        // Order matters: the handles go back to the full range, then the duration, scroll step and
        // text are recomputed from the new values.
        resetHandles();
        computeDuration();
        computeScrollStep();
        // 更新选取时长
        updateRangeText();
        frameAdapter.pauseTasks();
        // The editor gets the new speed; message 1 then rewinds and restarts the preview.
        editor.setSpeed(this.playbackSpeed, true);
        // 进度条暂停0.5s
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Time of the last accepted speed change, used for the 1 s wait.
     */
    public long lastSpeedChangeTime = 0L;

    /**
     * Registered in setListeners; a topic publish event delivered on the main thread closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEditEvent(TopicPublishEvent event) {
        finish();
    }

    @Override
    public String getReportPageId() {
        return "VideoCutPage";
    }
}
