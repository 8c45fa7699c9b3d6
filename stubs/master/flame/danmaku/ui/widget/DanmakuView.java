// Stand-in for DanmakuFlameMaster's DanmakuView (not served by a registry): keeps the comments and the play clock; it draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Unlike the library's view, which renders and scrolls its comments, this view only stores them
 * and keeps a play clock from SystemClock.uptimeMillis.
 */
public class DanmakuView extends View {
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private boolean prepared;
    private boolean paused = true;
    private long baseTime;
    private long startUptime;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long position) {
        // Here start also marks the view as prepared, whereas the library's view becomes prepared
        // through its prepare call.
        prepared = true;
        baseTime = position;
        startUptime = SystemClock.uptimeMillis();
        paused = false;
    }

    public boolean isPrepared() { return prepared; }

    public synchronized long getCurrentTime() {
        return paused ? baseTime : baseTime + SystemClock.uptimeMillis() - startUptime;
    }

    public synchronized void pause() {
        baseTime = getCurrentTime();
        paused = true;
    }

    public synchronized void resume() {
        if (!prepared || !paused) return;
        startUptime = SystemClock.uptimeMillis();
        paused = false;
    }

    public synchronized void seekTo(Long ms) {
        baseTime = ms;
        startUptime = SystemClock.uptimeMillis();
    }

    public synchronized void addDanmaku(BaseDanmaku item) { danmakus.add(item); }

    public synchronized void removeAllDanmakus(boolean isClearDanmakusOnScreen) { danmakus.clear(); }

    public void show() { setVisibility(VISIBLE); }

    public void hide() { setVisibility(GONE); }

    public synchronized void stop() {
        pause();
        prepared = false;
    }

    public synchronized void release() {
        stop();
        danmakus.clear();
    }
}
