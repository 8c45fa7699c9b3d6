/*
 * Drives a music excerpt picker panel: it inflates its layout, binds its views and runs a tick
 * loop on a Handler. Each tick advances playPosition and pushes it into MusicSelectView as drawn
 * progress. When playPosition reaches playLimit, the loop pauses playback, seeks back to the
 * selected start and resumes, so the excerpt repeats. setActivity must be called before setMusic
 * and before any click or tick, because all of those call into the activity. setMusic derives
 * playLimit and configures the MusicSelectView. Drag events come back through StateCallBack, and
 * the select button copies the view's start and end into the Music and hands it on.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Music;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.MusicSelectActivity;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.MediaUtil;
import com.qq.ac.android.utils.MusicSelectUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RoundImageView;

public class MusicPanelSimple extends RelativeLayout {
    public Context context;
    @BindView(R.id.musicName)
    public TextView musicName;
    @BindView(R.id.coverContainer)
    public FrameLayout coverContainer;
    @BindView(R.id.cover)
    public RoundImageView cover;
    @BindView(R.id.playIcon)
    public ImageView playIcon;
    @BindView(R.id.musicView)
    public MusicSelectView musicView;
    @BindView(R.id.selectBtn)
    public TextView selectBtn;
    @BindView(R.id.currentPosition)
    public TextView currentPosition;

    public MusicSelectActivity activity;
    public boolean dragging = false;
    public long playPosition = 0;
    /**
     * Upper bound in ms for one pass of the excerpt. setMusic recomputes it as the smaller of the
     * music length and 15000, and then of the video length when that is positive.
     */
    public int playLimit = 15000;
    /**
     * Amount added to playPosition on each tick. The delays below are a fixed 200 ms, so progress
     * advances tickInterval ms for every 200 ms of real time.
     */
    public int tickInterval = 200;
    public Music music;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is a progress tick and message 1 restarts the excerpt. Example with
            // playLimit 9000: after 45 ticks playPosition reaches 9000 and playback is paused. 200
            // ms later, message 1 resets the position to 0, seeks to musicView.getStart() and
            // resumes.
            if (msg.what == 0) {
                playPosition = playPosition + tickInterval;
                if (playPosition >= playLimit) {
                    playPosition = playLimit;
                    activity.pausePlayback();
                    handler.sendEmptyMessageDelayed(1, 200L);
                }
                musicView.setPlayingCurrent(playPosition);
                // Rescheduling stops while a drag is under way or the user has paused. The loop
                // then stays ended until startPlayback sends a new tick.
                if (!dragging && !activity.isPausedManually()) {
                    handler.sendEmptyMessageDelayed(0, 200L);
                }
            } else if (msg.what == 1) {
                playPosition = 0;
                musicView.setPlayingCurrent(playPosition);
                activity.seekTo(musicView.getStart());
                activity.resumePlayback();
            }
        }
    };

    public MusicPanelSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Views must be bound before the listeners are attached, because setupListeners
        // dereferences the bound fields.
        initViews();
        setupListeners();
    }

    public final void setupListeners() {
        coverContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isPausedManually()) {
                    activity.resumePlayback();
                    playIcon.setImageResource(R.drawable.icon_music_pause);
                } else {
                    // Auto-play is switched off before pausing, and the progress drawn so far becomes the
                    // saved position.
                    activity.markSkipAutoPlay();
                    playPosition = musicView.getPlayCurrent();
                    activity.pausePlayback();
                    playIcon.setImageResource(R.drawable.icon_music_play);
                }

            }
        });

        selectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires music to be set. The drag-selected range is written into it before it
                // is handed on, and the activity is then closed through back.
                MusicPanelSimple.this.getMusic().setStartTime(musicView.getStart());
                MusicPanelSimple.this.getMusic().setEndTime(musicView.getEnd());
                if (activity.isSourceOne()) {
                    MusicSelectUtil.setSelectedMusic(getMusic());
                } else if (activity.isSourceTwo()) {
                    activity.setResultMusic(getMusic());
                }
                activity.onBackPressed();
            }
        });
    }

    public Music getMusic() {
        return this.music;
    }

    public void clearMusic() {
        this.music = null;
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.music_panel_simple, this);
        ButterKnife.bind(this);
        cover.setBorderRadiusInDP(2);
        // The visible strip is the real screen width less 180 dp. MusicSelectView measures itself
        // wider than this, in proportion to the music length.
        musicView.setWidth(ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(180.0F));
    }

    public void savePlayPosition() {
        this.playPosition = musicView.getPlayCurrent();
    }

    public void startPlayback() {
        // Removing pending ticks first keeps a single tick chain; two chains would advance
        // progress twice as fast.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 200L);
        playIcon.setImageResource(R.drawable.icon_music_pause);
    }

    public void setActivity(MusicSelectActivity activity) {
        this.activity = activity;
    }

    public void setBtnEnable(boolean b) {
        selectBtn.setEnabled(b);
    }

    public void setMusic(Music music) {
        this.music = music;
        musicName.setText(music.getMusic_name());
        playIcon.setImageResource(R.drawable.icon_music_pause);
        ImageLoaderHelper.getDefault().loadImageDefault(context, this.music.getCover_url(), cover);
        currentPosition.setText("当前从" + MediaUtil.formatDuration(this.music.getStartTime()) + "开始");

        int duration = MediaUtil.getVideoDuration(this.music.getLocalPath());
        // Example: a 40000 ms track with a 9000 ms video gives playLimit 15000, then 9000. A 12000
        // ms track with video duration 0 gives 12000.
        if (duration < 15000) {
            playLimit = duration;
        } else {
            playLimit = 15000;
        }
        if (activity.getVideoDuration() > 0 && activity.getVideoDuration() < playLimit) {
            playLimit = activity.getVideoDuration();
        }
        playPosition = 0;
        // setPlayingMax also sets the view's showLength, which timeToOffset below depends on, so
        // these calls must come before it.
        musicView.setOriginalMax(duration);
        musicView.setPlayingMax(playLimit);
        musicView.setPlayingMin(playLimit);
        musicView.setStateCallBack(new StateCallBack());

        // 如果上一次选择了音乐，并且做过拖动，那么只有startTime
        // 没有tranX 这时就需要计算时间对应的偏移
        if (this.music.getStartTime() > 0 && this.music.getTranX() == 0.0F) {
            // Depends on the view width set in initViews and on the showLength set just above.
            float tranOffset = musicView.timeToOffset(this.music.getStartTime());
            this.music.setTranX(tranOffset);
        }
        musicView.setPlaybackStart(this.music.getStartTime(), this.music.getTranX());
        LogUtil.debugWithTag("MusicPanel", "duration:" + MediaUtil.formatDuration(duration));
    }

    public class StateCallBack implements MusicSelectView.IState {
        private StateCallBack() {
        }

        @Override
        public void onDragMove() {
            // Stops the tick loop from rescheduling while the strip is being dragged.
            dragging = true;
        }

        @Override
        public void onDragRelease() {
            currentPosition.setText("当前从" + MediaUtil.formatDuration(musicView.getStart()) + "开始");
            dragging = false;
            // Progress restarts from zero at the new start. When playback was not paused manually,
            // startPlayback restarts the tick chain that the drag stopped.
            playPosition = 0;
            musicView.setPlayingCurrent(playPosition);
            activity.seekTo(musicView.getStart());
            if (activity.isPausedManually()) {
                activity.resumePlayback();
            } else {
                startPlayback();
            }
        }
    }
}
