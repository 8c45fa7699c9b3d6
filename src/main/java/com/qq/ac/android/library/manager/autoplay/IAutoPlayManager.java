/*
 * Contract for an autoplay player: start, pause or stop a clip, query the playback position and
 * state, expose the video view, and supply reporting data for the current clip.
 */
package com.qq.ac.android.library.manager.autoplay;

import android.os.Bundle;
import android.view.View;

import com.qq.ac.android.bean.AutoPlayBean;

public interface IAutoPlayManager {

    /**
     * 播放
     * @param player
     * @param seekTime
     * @param isNeedDeleteVidCache
     */
    void startPlay(AutoPlayBean.Player player, long seekTime, boolean isNeedDeleteVidCache);

    /**
     * 暂停
     */
    void pause();

    /**
     * 获取上报参数
     */
    Bundle getReportBundle();

    /**
     * 获取当前播放位置
     */
    long getCurrentPosition();

    void playVideo(String vid);

    View getVideoView();

    boolean isPlaying();

    void stop();
}
