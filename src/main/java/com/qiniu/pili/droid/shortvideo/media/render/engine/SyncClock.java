package com.qiniu.pili.droid.shortvideo.media.render.engine;

import android.os.SystemClock;

public class SyncClock {
    private long baseTime;

    /**
     * @param pts 单位us
     */
    public void reset(long pts) {
        // Maps this pts to the current wall time. pts is in microseconds and baseTime in
        // milliseconds.
        baseTime = System.currentTimeMillis() - pts / 1000;
    }

    /**
     * @param pts 帧中的时间, 单位us
     */
    public void waitForFrame(long pts, int fps) {
        long realElapsed = System.currentTimeMillis() - baseTime;
        long ptsElapsed = pts / 1000;
        long delta = ptsElapsed - realElapsed;
        // The limit is three frame intervals: at 30 fps, 1000 / 30 = 33 ms, giving 99 ms. fps must
        // be nonzero.
        if (Math.abs(delta) > 1000 / fps * 3) { // drift too large: resync to this frame
            reset(pts);
            return;
        }
        if (delta > 0) {
            SystemClock.sleep(delta);
        }
    }
}
