/*
 * Describes one auto-play item at list position pos, holding a Gif (image view plus PlayPauseGif)
 * and/or a Player (frame, scene, vid, report ids and UI config). isGif and isPlayer test only
 * which object is non-null, independent of the state field.
 */
package com.qq.ac.android.bean;

import android.widget.ImageView;

import com.qq.ac.android.library.imageload.PlayPauseGif;
import com.qq.ac.android.library.manager.autoplay.IAutoPlayFrame;

public class AutoPlayBean {
    /**
     * Values for state; nothing here ties them to which of gif or player is set, so callers keep
     * the two in step.
     */
    public static final int STATE_VIDEO = 1;
    public static final int STATE_GIF = 2;

    /**
     * 定义播放需要信息的数据结构
     */
    public static class Player {
        /**
         * 1、播放器数据
         */
        public IAutoPlayFrame playerFrame;
        public int scene;
        public String vid;

        /**
         * 2、上报信息
         */
        public String reportBusinessId;
        public String reportBusinessType;
        public static final String BUSINESS_TYPE_TOPIC = "topic";
        public static final String BUSINESS_TYPE_COMIC = "comic";

        /**
         * 3、UI展示配置
         */
        public UIConfig uiConfig = new UIConfig();

        /**
         * Every new Player starts with a UIConfig whose showFullScreen is true.
         */
        public static class UIConfig {
            /**
             * 全屏展示
             */
            public boolean showFullScreen = true;
        }
    }


    public static class Gif {
        public int height;
        public String url;
        public ImageView gif;
        public PlayPauseGif ppg;
    }

    /**
     * pos: item的位置
     * gif: 播放动图
     * player: 播放视频
     * state: 播放的类型
     */
    public int pos;
    public Gif gif;
    public Player player;
    public int state;

    public boolean isGif() {
        return gif != null;
    }

    public boolean isPlayer() {
        return player != null;
    }
}
