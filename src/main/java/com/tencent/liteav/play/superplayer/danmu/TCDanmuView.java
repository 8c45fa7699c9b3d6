package com.tencent.liteav.play.superplayer.danmu;

import android.content.Context;
import android.util.AttributeSet;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The player's comment overlay. Times are milliseconds on the video's clock; the player's own
 * comments are marked so that BackgroundCacheStuffer highlights them.
 */
public class TCDanmuView extends DanmakuView {
    private int maxLineSize = 4;

    public TCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLineSize(int maxLineSize) {
        this.maxLineSize = maxLineSize;
    }

    /** Full screen shows up to 10 lines, the window 4. */
    public void changeFullScreen(boolean isFullScreen) {
        setMaxLineSize(isFullScreen ? 10 : 4);
    }

    public void startDanmu(long currentTime, boolean isFullScreen, long duration) {
        changeFullScreen(isFullScreen);
        start(currentTime);
    }

    public void addDanmaku(String content, long time, boolean isSelf) {
        if (content == null) {
            return;
        }
        BaseDanmaku danmaku = new BaseDanmaku();
        danmaku.text = content;
        danmaku.time = time;
        danmaku.isGuest = !isSelf;
        addDanmaku(danmaku);
    }
}
