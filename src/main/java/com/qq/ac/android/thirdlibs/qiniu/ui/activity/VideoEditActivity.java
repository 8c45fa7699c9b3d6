/*
 * Hosts a video editing screen that previews a recorded clip, lets the user apply built-in filters
 * and mix in background music, then renders the result and hands it to the publish screen.
 * onNewCreate reads the clip path and source from the intent, builds the editor, and then sets up
 * the filter, watermark and music panels before wiring listeners. Playback is tracked in
 * playbackStatus as an idle/playing/paused state machine that the lifecycle and panel methods move
 * through. Saving is driven by startSaveVideo posting a delayed handler message, and saveListener
 * copies the finished file, opens publishing and clears the saving flag.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLWatermarkSetting;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Music;
import com.qq.ac.android.bean.httpresponse.RecommendMusicListResponse;
import com.qq.ac.android.eventbus.event.TopicPublishEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterListAdapter;
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterPanel;
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterPanelListener;
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterSlideView;
import com.qq.ac.android.thirdlibs.qiniu.ui.MusicPanel;
import com.qq.ac.android.thirdlibs.qiniu.ui.SectionProgressBar;
import com.qq.ac.android.thirdlibs.qiniu.util.Config;
import com.qq.ac.android.thirdlibs.qiniu.util.PLVideoStatus;
import com.qq.ac.android.thirdlibs.qiniu.util.VideoHelper;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.MediaUtil;
import com.qq.ac.android.utils.MusicSelectUtil;
import com.qq.ac.android.utils.PublishParams;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEditActivity extends BaseActionBarActivity implements FilterPanelListener {
    @BindView(R.id.actionNext)
    public TextView actionNext;
    @BindView(R.id.preview)
    public GLSurfaceView preview;
    @BindView(R.id.buttonContainer)
    public RelativeLayout buttonContainer;
    @BindView(R.id.actionBack)
    public LinearLayout actionBack;
    @BindView(R.id.addFilter)
    public LinearLayout addFilter;
    @BindView(R.id.addMusic)
    public LinearLayout addMusic;
    @BindView(R.id.effectProgressbar)
    public SectionProgressBar effectProgressbar;
    @BindView(R.id.musicPanel)
    public MusicPanel musicPanel;
    @BindView(R.id.filterPanel)
    public FilterPanel filterPanel;
    @BindView(R.id.loadingMask)
    public RelativeLayout loadingMask;
    @BindView(R.id.placeLoading)
    public LottieAnimationView placeLoading;
    @BindView(R.id.filter_slide_view)
    public FilterSlideView mfilterSlideView;
    public String videoPath;
    public PLShortVideoEditor editor;
    public PLVideoEditSetting editSetting;
    /**
     * Intent "SOURCE" value, or -1 when absent; 1 selects full-screen display and keeps previously
     * selected music, and it also picks the publish source code.
     */
    public int source = -1;
    /**
     * Read from the editor after the edit setting is applied, and passed to the music picker in
     * chooseMusic.
     */
    public int durationMs = 0;

    /**
     * Set by startSaveVideo and cleared by every save callback except progress; while true,
     * onResume does not restart playback.
     */
    public boolean saving = false;
    /**
     * Only the three playback methods at the end of the class change this, so editor calls and
     * state stay in step.
     */
    public PLVideoStatus playbackStatus = PLVideoStatus._IDLE;
    public PLWatermarkSetting watermarkSetting;
    // Message 0 switches to the watermarked output, message 1 starts saving.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                saveVideoWithWatermark();
            } else if (msg.what == 1) {
                editor.save();
            }
        }
    };

    public final void setupClickListeners() {
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSaveVideo();
            }
        });
        // Tapping the preview closes an open filter panel and brings back the main buttons; it
        // does nothing otherwise.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPanel.getVisibility() == View.VISIBLE) {
                    filterPanel.setVisibility(View.GONE);
                    buttonContainer.setVisibility(View.VISIBLE);
                    actionBack.setVisibility(View.VISIBLE);
                }
            }
        });
        addMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBack.setVisibility(View.GONE);
                musicPanel.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                // A music choice held by MusicSelectUtil is shown as selected; without one the
                // panel shows no selection and its background-volume control is switched off.
                if (MusicSelectUtil.getSelectedMusic() != null) {
                    musicPanel.setMusicSelect(MusicSelectUtil.getSelectedMusic());
                } else {
                    musicPanel.setBgVolume(false);
                    musicPanel.setNoneSelected();
                }
            }
        });
        addFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBack.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                filterPanel.setVisibility(View.VISIBLE);
                effectProgressbar.setVisibility(View.GONE);
                // Playback runs while the filter panel is open so filter changes can be seen.
                startOrResumePlayback();
            }
        });
        // Both registrations are undone in onDestroy.
        BroadcastManager.registerMusicDownload(musicReceiver);
        EventBus.getDefault().register(this);
    }

    @Override
    public void doBeforeOnCreate() {
        supportRequestWindowFeature(1);
    }

    public final boolean isFullScreenMode() {
        return source == 1;
    }

    public int getDuration() {
        return durationMs;
    }

    @Override
    public String getReportPageId() {
        return "VideoEditPage";
    }

    /**
     * Maps source to a publish code, e.g. source 0 gives 1000, source 2 gives 1001, and 1 or the
     * default -1 gives 1002.
     */
    public final int getPublishSourceCode() {
        switch (source) {
            case 0:
                return 1000;
            case 2:
                return 1001;
            default:
                return 1002;
        }
    }

    public final void initEditor() {
        // The editor renders into the preview surface, and saveListener receives the outcome of
        // every later save.
        editor = new PLShortVideoEditor(preview);
        editor.setVideoSaveListener(saveListener);
        editor.setPlaybackLoop(true);
        if (isFullScreenMode()) {
            editor.setDisplayMode(PLDisplayMode.FULL);
        } else {
            editor.setDisplayMode(PLDisplayMode.FIT);
        }

        editSetting = new PLVideoEditSetting();
        editSetting.setSourceFilepath(videoPath);
        editSetting.setDestFilepath(Config.EDIT_FILE_PATH);
        // The source clip is kept, so the user's recording survives the edit output being written.
        editSetting.setKeepOriginFile(true);
        editor.setVideoEditSetting(editSetting);
        // Read only after setVideoEditSetting so the duration comes from the source file just set.
        durationMs = (int) editor.getDurationMs();
    }

    public final void hideLoading() {
        placeLoading.cancelAnimation();
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void onFilterSelected(String filter) {
        // Kept so onResume can reapply it. It stays null until a filter is picked or swiped to.
        this.filterName = filter;
        editor.setBuiltinFilter(filterName);
        mfilterSlideView.scrollToFilter(filterName);
    }

    public final void initFilterPanel() {
        mfilterSlideView.setFilterData();
        mfilterSlideView.setTouchListener(touchListener);
        mfilterSlideView.setFilterSelectListener(filterSelectListener);
        filterPanel.setAdapter(new FilterListAdapter(this, this));
    }

    public final void initMusicPanel() {
        musicPanel.setActivity(this);
        loadRecommendMusic();
    }

    public final void initWatermark() {
        watermarkSetting = new PLWatermarkSetting();
        watermarkSetting.setResourceId(R.drawable.icon_video_water_mask);
        watermarkSetting.setPosition(1.0f, 0.01f);
        watermarkSetting.setAlpha(128);
    }

    public void hideMusicPanel() {
        musicPanel.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.VISIBLE);
        actionBack.setVisibility(View.VISIBLE);
    }

    public void setMusicRange(int start, int end) {
        editor.setAudioMixFileRange(start, end);
    }

    public String musicPath;

    /**
     * Mixing is cleared first, so passing null removes any background music and the panel's
     * background volume is switched off.
     */
    public void setBackgroundMusic(Music music) {
        musicPath = null;
        editor.setAudioMixFile(null);
        if (music != null) {
            musicPath = music.getLocalPath();
            editor.setAudioMixFile(musicPath);
            editor.setAudioMixLooping(true);
            // A range is applied only when both times are positive; a start of 0, for example,
            // leaves the range call out.
            if (music.getStartTime() > 0 && music.getEndTime() > 0) {
                setMusicRange(music.getStartTime(), music.getEndTime());
            }
            // Rewinds the preview so the new music is heard from the start of the clip.
            editor.seekTo(0);
            musicPanel.setBgVolume(true);
        } else {
            musicPanel.setBgVolume(false);
        }
    }

    public void setMusicVolume(float bgVolume, float fgVolume) {
        // Panel values are percentages divided into fractions, e.g. 50 and 100 become 0.5 and 1.0.
        editor.setAudioMixVolume(bgVolume / 100, fgVolume / 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one chooseMusic passes to the music picker.
        if (requestCode == 1) {
            if (resultCode == MusicSelectActivity.Companion.getREQUEST_CODE()) {
                // The picker either reports a deletion, which clears music, or returns a Music
                // object that is added to the panel and mixed in.
                boolean deleteMusic = data.getBooleanExtra("DELETE_SELECT", false);
                if (deleteMusic) {
                    musicPanel.setNoneSelected();
                    setBackgroundMusic(null);
                } else {
                    Music music = (Music) data.getSerializableExtra("SELECT_MUSIC");
                    if (music != null) {
                        musicPanel.insertMusic(music);
                        setBackgroundMusic(music);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first, filter before music, and only leaves the screen when
        // neither is shown; closing the music panel this way also restores its earlier selection.
        if (filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
            actionBack.setVisibility(View.VISIBLE);
        } else if (musicPanel.getVisibility() == View.VISIBLE) {
            musicPanel.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
            actionBack.setVisibility(View.VISIBLE);
            musicPanel.restoreSelection();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed save so editor.save() is not called after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        MediaUtil.deleteTempFileOne();
        if (editor != null) {
            // Detaching the listener stops save callbacks from reaching this destroyed activity.
            editor.setVideoSaveListener(null);
        }
        BroadcastManager.unregisterReceiver(getActivity(), musicReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_edit);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("VIDEO_PATH");
        source = intent.getIntExtra("SOURCE", -1);
        // Without a clip path nothing can be edited, so the screen closes before the editor is
        // created.
        if (StringUtil.isEmpty(videoPath)) {
            finish();
            return;
        }
        // initEditor runs first because the music panel's later setup, via restoreSelectedMusic,
        // calls into the editor.
        initEditor();
        initFilterPanel();
        initWatermark();
        initMusicPanel();
        setupClickListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping returns the state to idle, so onResume starts playback afresh; a clip paused
        // for saving stays paused.
        stopPlaybackIfPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        editor.setBuiltinFilter(filterName);
        if (!saving) {
            startOrResumePlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEditEvent(TopicPublishEvent event) {
        finish();
    }


    public void startSaveVideo() {
        // The loading mask stays up until a save callback hides it.
        showLoading();
        pausePlaybackIfPlaying();
        // The first save renders without a watermark to the edit output path.
        editor.setWatermark(null);
        editSetting.setDestFilepath(Config.EDIT_FILE_PATH);
        editor.setVideoEditSetting(editSetting);
        // editor.save() is called one second later through message 1, not at once.
        handler.sendEmptyMessageDelayed(1, 1000);
        // Set after posting, and checked by onResume to keep playback from restarting during the
        // save.
        saving = true;
    }

    public void saveVideoWithWatermark() {
        // Swaps in the watermark and its own output path, then schedules a save the same way as
        // startSaveVideo.
        editor.setWatermark(watermarkSetting);
        editSetting.setDestFilepath(Config.WATERMARK_FILE_PATH);
        editor.setVideoEditSetting(editSetting);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * The UI calls inside these callbacks go through runOnUiThread so the view changes happen on
     * the main thread.
     */
    public PLVideoSaveListener saveListener = new PLVideoSaveListener() {
        @Override
        public void onSaveVideoSuccess(String path) {
            LogUtil.log("VideoEditActivity", "onSaveVideoSuccess");
            if (path.equals(videoPath)) {
                LogUtil.log("VideoEditActivity", "视频没变化");
            }
            // A timestamp name is used for both copies so the app copy and the gallery copy match.
            final String filename = VideoHelper.getTimestamp() + ".mp4";
            String dest = Config.VIDEO_DIR + filename;
            String gallery = PathManager.getPublicPicturesDir() + filename;

            FileUtil.copyFile(path, dest);
            FileUtil.copyFile(path, gallery);
            // Scanning makes the gallery copy visible to the media store.
            MediaUtil.scanVideoFile(getActivity(), new File(gallery));
            // Publishing receives the app copy, the code from getPublishSourceCode and the target
            // values held in PublishParams.
            UIHelper.openPublish(getActivity(), dest, getPublishSourceCode(), PublishParams.targetId,
                    PublishParams.targetTitle, PublishParams.extra);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            saving = false;
        }

        @Override
        public void onSaveVideoFailed(int errorCode) {
            LogUtil.log("VideoEditActivity", "onSaveVideoFailed:" + errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ToastHelper.showInActivity(getActivity(), "视频合成出现错误~");
                }
            });
            saving = false;
        }

        @Override
        public void onSaveVideoCanceled() {
            // A canceled save clears the flag but leaves the loading mask up.
            saving = false;
            LogUtil.log("VideoEditActivity", "onSaveVideoCanceled");
        }

        @Override
        public void onProgressUpdate(float percentage) {
            LogUtil.log("VideoEditActivity", "onProgressUpdate:" + percentage);
        }
    };


    public void chooseMusic(Music music) {
        MusicSelectUtil.setSelectedMusic(music);
        // The stored music lets the picker start from the current choice; 1 is the request code
        // handled in onActivityResult.
        UIHelper.openMusicSelect(this, 1, durationMs, 2);
    }

    /**
     * Pausing only from the playing state keeps resumePlayback valid later.
     */
    public final void pausePlaybackIfPlaying() {
        if (playbackStatus == PLVideoStatus._PLAYING) {
            editor.pausePlayback();
            playbackStatus = PLVideoStatus._PAUSED;
        }
    }

    public final void showLoading() {
        this.loadingMask.setVisibility(View.VISIBLE);
        placeLoading.setRepeatCount(ValueAnimator.INFINITE);
        placeLoading.playAnimation();
    }

    public String filterName;

    public void seekTo(int progress) {
        editor.seekTo(progress);
    }

    /**
     * Only full-screen mode (source 1) carries a previous music choice into this edit, applying
     * its saved range; other sources clear it.
     */
    public final void restoreSelectedMusic() {
        if (isFullScreenMode()) {
            if (MusicSelectUtil.getSelectedMusic() != null) {
                musicPanel.setFgVolume(false);
                musicPanel.insertMusic(MusicSelectUtil.getSelectedMusic());
                setBackgroundMusic(MusicSelectUtil.getSelectedMusic());
                setMusicRange(MusicSelectUtil.getSelectedMusic().getStartTime(),
                        MusicSelectUtil.getSelectedMusic().getEndTime());
            }
        } else {
            MusicSelectUtil.clearSelectedMusic();
        }
    }


    // Requests again until a non-empty music list arrives.
    public final void loadRecommendMusic() {
        // Runs on a worker thread; panel updates are posted back to the UI thread, and an
        // exception stops further requests after its stack trace is printed.
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final RecommendMusicListResponse response = RequestHelper.getObject(
                            RequestHelper.buildUrlWithParams("Community/getRecommendMusic", new HashMap<>()),
                            RecommendMusicListResponse.class);
                    if (response == null || !response.isSuccess() || response.getMusicList() == null || response
                            .getMusicList().isEmpty()) {
                        loadRecommendMusic();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                musicPanel.addMusics(response.getMusicList());
                                // Runs after the list is added so a restored choice can be
                                // inserted among the recommended items.
                                restoreSelectedMusic();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.qq.ac.intent.action.ACTION_MUSIC_DOWNLOAD".equals(intent.getAction())) {
                String musicUrl = intent.getStringExtra("MUSIC_URL");
                // A progress of -1 marks a failed download, which also shows an error toast.
                int progress = intent.getIntExtra("PROGRESS", 0);
                musicPanel.updateDownloadProgress(musicUrl, progress);
                if (progress == -1) {
                    ToastHelper.show("音乐下载失败！");
                }
            }
        }
    };
    public FilterSlideView.OnViewTouchListener touchListener = new FilterSlideView
            .OnViewTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (filterPanel.getVisibility() == View.VISIBLE) {
                filterPanel.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                actionBack.setVisibility(View.VISIBLE);
            }
            // Returning true consumes the touch whether or not a panel was closed.
            return true;
        }
    };
    public FilterSlideView.OnFilterSlideSelectListener filterSelectListener =
            new FilterSlideView.OnFilterSlideSelectListener() {
                @Override
                public void onFilterSelected(String key) {
                    // Swiping in the slide view keeps filterName, the editor and the filter panel
                    // list in step, mirroring onFilterSelected.
                    filterName = key;
                    editor.setBuiltinFilter(key);
                    filterPanel.scrollToFilter(key);
                }
            };

    /**
     * Starts from idle or resumes from paused; when already playing it does nothing.
     */
    public final void startOrResumePlayback() {
        if (playbackStatus == PLVideoStatus._IDLE) {
            editor.startPlayback();
            playbackStatus = PLVideoStatus._PLAYING;
        } else if (playbackStatus == PLVideoStatus._PAUSED) {
            editor.resumePlayback();
            playbackStatus = PLVideoStatus._PLAYING;
        }
    }

    public final void stopPlaybackIfPlaying() {
        if (playbackStatus == PLVideoStatus._PLAYING) {
            editor.stopPlayback();
            playbackStatus = PLVideoStatus._IDLE;
        }
    }
}
