/*
 * Plays a music track through a PlayerHelper and remembers where to resume, at startPosition plus
 * playingTime. setDataSource opens the track, the prepared callback seeks to the resume point, and
 * the complete callback sets completed. The next start then reopens the track and resumes from the
 * same offset.
 */
package com.qq.ac.lib.player.controller.manager;

import android.content.Context;

import com.qq.ac.lib.player.controller.view.PlayerHelper;
import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.utils.LogUtil;

/**
 * 音乐播放帮助
 */
public class MediaPlayerMusicHelper {

  /** 播放器 */
  public PlayerHelper player;

  /** 上下文 */
  public Context context;

  /** 数据源 */
  public String dataSourcePath;

  /** 播放开始时间 */
  public int startPosition = 0;

  /** 播放已经结束时间 */
  public int playingTime = 0;

  /** 是否已经完成 */
  public boolean completed = false;

  /**
   * Field initializers run before this body, so the listener fields are already set when
   * initPlayer registers them.
   */
  public MediaPlayerMusicHelper(Context context) {
    this.context = context;
    initPlayer();
  }

  public PlayerHelper.IPrepared preparedListener = new PlayerHelper.IPrepared() {
    @Override
    public void onPrepared(ISuperPlayer iSuperPlayer) {
      // Every prepare seeks to startPosition plus playingTime; for example, 2000 and 500 give a
      // seek to 2500.
      player.seekTo2(startPosition + playingTime);
      // Playback resumes here only after a completion, and the flag is cleared so that later
      // prepares only seek.
      if (!completed) {
        return;
      }
      player.resumePlay();
      completed = false;
    }
  };

  public PlayerHelper.ISeekComplete seekCompleteListener = new PlayerHelper.ISeekComplete() {
    @Override
    public void onSeekComplete() {

    }
  };

  public PlayerHelper.IComplete completeListener = new PlayerHelper.IComplete() {
    @Override
    public void onCompletion() {
      MediaPlayerMusicHelper.this.onComplete();
    }
  };

  /**
   * 完成回调
   */
  private void onComplete() {
    this.completed = true;
  }

  public final void initPlayer() {
    player = new PlayerHelper(context);
    player.initPlayerDefault();
    player.setSeekCompleteListener(seekCompleteListener);
    player.setCompleteListener(completeListener);
    player.setPreparedListener(preparedListener);
  }

  /**
   * 暂停
   */
  public void pause() {
    player.pausePlay();
  }

  /**
   * 释放播放资源
   */
  public void release() {
    LogUtil.d("MediaPlayerMusicHelper", "release");
    player.releasePlayer();
  }

  /**
   * 播放完成，重新加载音乐
   */
  public final void reloadDataSource() {
    // dataSourcePath is only set by setDataSource, so that must have run before a reload.
    setDataSource(dataSourcePath, startPosition + playingTime);
  }

  /**
   * seek到某个时间点
   */
  public void seekTo(int progress) {
    LogUtil.d("MediaPlayerMusicHelper", "seekTo progress = " + progress);
    player.seekTo2(progress);
  }

  /**
   * 设置数据源
   */
  public void setDataSource(String path, int seek) {
    LogUtil.d("MediaPlayerMusicHelper", "setDataSource path = " + path + " start = " + seek);
    this.dataSourcePath = path;
    player.openUrl(path, seek);
  }

  /**
   * 从已播放时间中扣除指定时间并重新定位
   */
  public void setDeleteTime(int deleteTime) {
    this.playingTime = this.playingTime - deleteTime;
    // Clamps at zero: a playingTime of 3000 minus 5000 gives 0, so the seek lands on
    // startPosition.
    if (this.playingTime <= 0) {
      this.playingTime = 0;
    }
    seekTo(startPosition + playingTime);
    LogUtil.d("MediaPlayerMusicHelper", "setDeleteTime deleteTime = " + deleteTime + " mPlayingTime = " + playingTime);
  }

  /**
   * 设置结束时间
   */
  public void setEndPosition(int end) {
    LogUtil.d("MediaPlayerMusicHelper", "setEndPosition end = " + end);
  }

  /**
   * 设置
   */
  public void setVolume(float volume) {
    player.setPlaySpeed(volume);
  }

  /**
   * 设置已经播放时间
   */
  public void setPlayingTime(int mPlayingTime) {
    // Only stores the value; it takes effect at the next prepare, reload or setDeleteTime.
    this.playingTime = mPlayingTime;
  }

  /**
   * 设置开始时间
   */
  public void setStartPosition(int start) {
    this.startPosition = start;
    LogUtil.d("MediaPlayerMusicHelper", "setStartPosition start = " + start);
  }

  /**
   * 播放
   */
  public void start() {
    // After a completion the track is reopened before resuming, and the prepared callback then
    // seeks and resumes as well.
    if (completed) {
      reloadDataSource();
    }
    player.resumePlay();
  }

  /**
   * 停止
   */
  public void stop() {

  }
}
