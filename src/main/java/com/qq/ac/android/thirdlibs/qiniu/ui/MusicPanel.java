/*
 * Hosts the music picker for the video editor in two modes that swap visibility: a control panel
 * with volume sliders and the track list, and a cut view where a window of the chosen track is
 * set. The cut view runs a Handler tick every 200 ms that advances playPosition and moves the
 * playback marker in musicView, wrapping once it passes maxDuration. Dragging pauses the ticks,
 * and releasing sends the new range to the activity and restarts them. Confirm and cancel either
 * leave the cut view or close the panel, saving or restoring the selection through
 * MusicSelectUtil. setActivity must be called before use, because the listeners and the tick call
 * into the activity.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Music;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoEditActivity;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.MediaUtil;
import com.qq.ac.android.utils.MusicSelectUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.List;

public class MusicPanel extends RelativeLayout {

    public Context context;
    public VideoEditActivity activity;
    /**
     * Set while the user drags in musicView. A tick that sees it set does not schedule the next
     * one, which stops the marker until onDragRelease restarts the timer.
     */
    public boolean playing = false;
    /**
     * Milliseconds into the chosen window; it is reset to 0 when the cut view opens, on drag
     * release and on wrap.
     */
    public long playPosition = 0;
    private static final int MAX_MUSIC_DURATION = 15000;
    /**
     * Showing the cut view resets this value to MAX_MUSIC_DURATION, then lowers it to the track
     * length or the activity duration if either is shorter.
     */
    public int maxDuration = 15000;//最多选取15秒音乐
    /**
     * Added to playPosition on each tick. It matches the 200 ms delay written into the tick and
     * restartProgressTimer, so changing one without the others makes the marker advance at a
     * different rate from the ticks.
     */
    public int interval = 200;
    /**
     * Last background volume set by releasing the background slider, starting at 50; setBgVolume
     * and setFgVolume both restore their slider to it when enabling.
     */
    public float savedVolume = 50;

    @BindView(R.id.controlPanel)
    public RelativeLayout controlPanel;

    @BindView(R.id.fgMusicText)
    public ThemeTextView fgMusicText;
    @BindView(R.id.fgVolumeSeekBar)
    public SeekBar fGVolumeSeekBar;
    @BindView(R.id.bgMusicText)
    public ThemeTextView bgMusicText;
    @BindView(R.id.bgVolumeSeekBar)
    public SeekBar bGVolumeSeekBar;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.cutContainer)
    public RelativeLayout cutContainer;
    @BindView(R.id.musicView)
    public MusicSelectView musicView;
    @BindView(R.id.cancel)
    public ImageView cancel;
    @BindView(R.id.currentPosition)
    public TextView currentPosition;
    @BindView(R.id.confirm)
    public ImageView confirm;

    public MusicListAdapter adapter;
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that builds the
     * panel.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                playPosition += interval;
                // With maxDuration 9000, playPosition is 9000 after 45 ticks, which is not past
                // the limit. The 46th tick makes it 9200, so it wraps to 0 and the range is sent
                // to the activity again.
                if (playPosition > maxDuration) {//重新开始
                    playPosition = 0;
                    activity.setMusicRange(musicView.getStart(),musicView.getEnd());
                }
                musicView.setPlayingCurrent(playPosition);
                if (!playing) {
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }
    };

    /**
     * initView must run before bindListeners, because the listeners are attached to views that
     * ButterKnife binds there.
     */
    public MusicPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        bindListeners();
    }

    public final void bindListeners() {
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the cut view, cancel discards the dragged range, since only confirm copies it
                // into the track; otherwise it closes the whole panel.
                if (cutContainer.getVisibility() == VISIBLE) {
                    showControlPanel();
                } else {//还原选中
                    restoreSelection();
                }
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cutContainer.getVisibility() == VISIBLE) {
                   // Copies the window's start, end and the view's translation into the selected
                   // track, and showCutPanel reads them back on the next opening.
                   adapter.updateSelectedCut(musicView.getStart(),musicView.getEnd(),musicView.getTranslationX());
                    showControlPanel();
                } else {
                    // With the control panel showing, confirm applies the selection and persists
                    // it: no music clears the saved track and a real track is saved. With nothing
                    // selected, the panel only closes.
                    Music selected = adapter.getSelectedMusic();
                    if (selected != null) {
                        if (selected.getType() == 101) {
                            activity.setBackgroundMusic(null);
                            MusicSelectUtil.clearSavedMusic();
                        } else {
                            activity.setBackgroundMusic(selected);
                            MusicSelectUtil.saveMusic(selected);
                        }
                    }
                    activity.hideMusicPanel();
                }
            }
        });
        // Each slider reports the pair of volumes, reading the other slider's current progress, so
        // the activity gets both on every change.
        fGVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.setMusicVolume(progress,bGVolumeSeekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                activity.setMusicVolume(seekBar.getProgress(),bGVolumeSeekBar.getProgress());

            }
        });
        bGVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.setMusicVolume(fGVolumeSeekBar.getProgress(),progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only this slider updates savedVolume, so enabling the foreground slider also
                // restores it to the last background value.
                savedVolume = seekBar.getProgress();
                activity.setMusicVolume(fGVolumeSeekBar.getProgress(),savedVolume);
            }
        });
    }

    /**
     * Undoes an unconfirmed choice in the activity when the panel is closed by cancel.
     */
    public void restoreSelection() {//还原选中
        if (MusicSelectUtil.getSavedMusic() != null) {//如果已经选中，需要还原选择
            Music selected = adapter.getSelectedMusic();
            if (selected != null) {
                if (selected.getType() == 101) {
                    activity.setBackgroundMusic(MusicSelectUtil.getSavedMusic());
                } else {
                    // If the selected track matches the saved one by URL, nothing is reapplied;
                    // any other real track or the no-music entry is replaced by the saved track.
                    // With no selected entry, nothing is applied.
                    if (!MusicSelectUtil.getSavedMusic().getUrl().equals(selected.getUrl())) {
                        activity.setBackgroundMusic(MusicSelectUtil.getSavedMusic());
                    }
                }
            }
        } else {//没有选中，直接置空
            activity.setBackgroundMusic(null);
        }
        // Leaves the cut view too, so its ticks stop when the panel is closed.
        showControlPanel();
        activity.hideMusicPanel();
    }

    public void showControlPanel() {
        // Removing pending ticks stops the marker loop until showCutPanel or a drag release starts
        // it again.
        handler.removeMessages(0);
        controlPanel.setVisibility(VISIBLE);
        cutContainer.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks so the Handler stops updating a detached view.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.music_panel, this);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MusicListAdapter(this.context,this);
        recyclerView.setAdapter(adapter);

        // Sized once here from the real screen width minus 40 dp.
        musicView.setWidth(ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(40));
    }

    public void showCutPanel(Music music) {
        controlPanel.setVisibility(GONE);
        cutContainer.setVisibility(VISIBLE);
        currentPosition.setText("当前从"+MediaUtil.formatDuration(music.getStartTime()) + "开始");
        // The window length is the smallest of 15000 ms, the track length and the video length.
        // For a 9000 ms track and a 12000 ms video, maxDuration becomes 9000; for a 30000 ms track
        // with the same video, it becomes 12000.
        int total = MediaUtil.getVideoDuration(music.getLocalPath());
        maxDuration = MAX_MUSIC_DURATION;
        if (total < maxDuration) {
            maxDuration = total;
        }
        if (activity.getDuration() < maxDuration) {
            maxDuration = activity.getDuration();
        }
        musicView.setOriginalMax(total);
        musicView.setPlayingMax(maxDuration);
        musicView.setPlayingMin(maxDuration);
        musicView.setStateCallBack(new StateCallBack());
        // A track with a saved start and end but a zero offset, such as one reinserted through
        // insertSelectedMusic, gets its offset computed from the start time and stored, and the
        // range goes to the activity at once. Otherwise the activity seeks to 0 and the stored
        // start and offset are reused.
        if (music.getStartTime() > 0 && music.getEndTime() > 0 && music.getTranX() == 0) {
            music.setTranX(musicView.timeToOffset(music.getStartTime()));
            musicView.setPlaybackStart(music.getStartTime(), music.getTranX());
            activity.setMusicRange(musicView.getStart(),musicView.getEnd());
        } else {
            activity.seekTo(0);
            musicView.setPlaybackStart(music.getStartTime(), music.getTranX());
        }
        // The marker starts at the beginning of the window, and restarting the timer drops any
        // tick left over from an earlier opening.
        playPosition = 0;
        musicView.setPlayingCurrent(playPosition);
        restartProgressTimer();
        LogUtil.debugWithTag("MusicPanel","duration:"+ MediaUtil.formatDuration(total));
    }

    /**
     * The private constructor means only the panel creates it, and showCutPanel installs a new one
     * on each opening.
     */
    public class StateCallBack implements MusicSelectView.IState {

        private StateCallBack() {}

        @Override
        public void onDragMove() {
            playing = true;
        }

        /**
         * Sends the dragged range and restarts the marker from 0, since the tick loop stopped
         * while playing was true.
         */
        @Override
        public void onDragRelease() {
            playing = false;
            activity.setMusicRange(musicView.getStart(),musicView.getEnd());
            currentPosition.setText("当前从"+MediaUtil.formatDuration(musicView.getStart()) + "开始");
            playPosition = 0;
            musicView.setPlayingCurrent(playPosition);
            restartProgressTimer();
        }
    }

    /**
     * Passes the activity down to the adapter as well, so clicks and download updates there reach
     * the same activity.
     */
    public void setActivity(VideoEditActivity activity) {
        this.activity = activity;
        adapter.setActivity(activity);
    }

    /**
     * setProgress fires the change listener, so disabling sends a background volume of 0 to the
     * activity and enabling sends savedVolume.
     */
    public void setBgVolume(boolean enable) {
        if (enable) {
            bGVolumeSeekBar.setProgress((int) savedVolume);
            bGVolumeSeekBar.setEnabled(true);
            bgMusicText.setAlpha(1f);
            bGVolumeSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.music_seek_bar_thumb));
        } else {
            bGVolumeSeekBar.setProgress(0);
            bGVolumeSeekBar.setEnabled(false);
            bgMusicText.setAlpha(0.5f);
            bGVolumeSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.music_seek_bar_thumb_gray));
        }
    }

    public void setFgVolume(boolean enable) {
        if (enable) {
            fGVolumeSeekBar.setProgress((int) savedVolume);
            fGVolumeSeekBar.setEnabled(true);
            fGVolumeSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.music_seek_bar_thumb));
            fgMusicText.setAlpha(1f);
        } else {
            fGVolumeSeekBar.setProgress(0);
            fGVolumeSeekBar.setEnabled(false);
            fgMusicText.setAlpha(0.5f);
            fGVolumeSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.music_seek_bar_thumb_gray));
        }
    }

    public void setMusicSelect(Music music) {
        adapter.selectMusic(music);
    }

    public void setNoneSelected() {
        adapter.selectNoneMusic();
    }

    /**
     * Removing pending ticks first leaves exactly one queued tick, so repeated calls do not run
     * two loops at once.
     */
    public final void restartProgressTimer() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Forwards download reports to the adapter, where -1 means failure and 100 means done.
     */
    public void updateDownloadProgress(String url,int progress) {
        adapter.updateDownloadProgress(url,progress);
    }

    public void addMusics(List<Music> musics) {
        adapter.addMusics(musics);
    }

    /**
     * Unlike setMusicSelect, this places the track in slot 2 and selects it even when it was not
     * in the list.
     */
    public void insertMusic(Music music) {
        adapter.insertSelectedMusic(music);
    }
}
