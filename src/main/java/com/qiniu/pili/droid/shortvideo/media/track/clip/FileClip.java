/*
 * Builds a clip from a path through an ImageSource that emits frames at the clip's frame rate. The
 * duration starts at three seconds and is truncated to a whole number of frame intervals each time
 * it is set. readFrame pins clip timestamps to that duration and flags the clip's end. Changing
 * the range or frame rate re-seeks the reader to 0 and notifies the ClipListener, which also
 * receives updates from the clip's transition.
 */
package com.qiniu.pili.droid.shortvideo.media.track.clip;

import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;
import com.qiniu.pili.droid.shortvideo.media.format.ScaleType;
import com.qiniu.pili.droid.shortvideo.media.image.ImageSource;
import com.qiniu.pili.droid.shortvideo.media.track.ClipListener;
import com.qiniu.pili.droid.shortvideo.media.track.UpdateListener;
import com.qiniu.pili.droid.shortvideo.media.track.VideoTransition;
import com.qiniu.pili.droid.shortvideo.media.track.VideoTransitionType;

public class FileClip extends BaseClip {
    private long frameIntervalUs;
    private int frameRate;
    private ImageSource reader;
    private long durationUs;
    private String path;
    private ClipListener listener;
    private TransitionImpl transition;
    private ScaleType scaleType = ScaleType.FULL;

    public FileClip(String path) {
        this.path = path;

        // At 60 fps the interval is 1,000,000 / 60 = 16,666 us, so the default 3,000,000 us
        // becomes 180 intervals = 2,999,880 us.
        frameRate = 60;
        frameIntervalUs = 1000 * 1000 / frameRate;
        long durationUs = 3 * 1000 * 1000;
        this.durationUs = (durationUs / frameIntervalUs) * frameIntervalUs;

        reader = new ImageSource(path);
        reader.setFrameRate(frameRate);
        reader.prepare();

        transition = new TransitionImpl(VideoTransitionType.EMPTY);
        // The listener field is read at call time, so a listener set later with setListener still
        // gets transition updates.
        transition.setTrackListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                if (listener != null) {
                    listener.onChanged();
                }
            }
        });
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public VideoTransition getTransition() {
        return getClipTransition();
    }

    @Override
    public void setRangeUs(long start, long end) {
        long durationUs = end - start;
        // For example, 0 to 1,000,000 at 60 fps gives 60 intervals = 999,960 us. Division
        // truncates toward zero, so the check throws only when end is earlier than start by at
        // least one interval.
        this.durationUs = (durationUs / frameIntervalUs) * frameIntervalUs;
        if (this.durationUs < 0) {
            throw new IllegalArgumentException("duration is too short");
        }
        reader.seek(0);
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public AVFrame readFrame() {
        AVFrame frame = reader.nextFrame();
        long sourcePts = frame.info.sourcePts;
        // A frame at or past the duration, or at the source's end, gets clipPts pinned to the
        // duration and clipEos set, which makes the track move on to the next clip.
        if (sourcePts >= durationUs || frame.info.sourceEos) {
            frame.info.clipPts = durationUs;
            frame.info.clipEos = true;
        } else {
            frame.info.clipPts = sourcePts;
        }
        frame.videoConfig.scaleType = scaleType;
        return frame;
    }

    @Override
    public long getStartUs() {
        return reader.getPosition();
    }

    @Override
    public long findKeyFrameUs(long targetPts) {
        return reader.normalizeTime(targetPts);
    }

    @Override
    public long getEndUs() {
        return reader.getCurrentTimeUs();
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public TransitionImpl getClipTransition() {
        return transition;
    }

    @Override
    public void setFrameRate(int frameRate) {
        // An unchanged rate returns early with no re-seek or listener call. A rate of 0 throws
        // ArithmeticException in the division below.
        if (this.frameRate == frameRate) {
            return;
        }
        this.frameRate = frameRate;
        frameIntervalUs = 1000 * 1000 / frameRate;
        // Re-truncates the current duration: 2,999,880 us at 30 fps (33,333 us) becomes 89
        // intervals = 2,966,637 us.
        durationUs = (durationUs / frameIntervalUs) * frameIntervalUs;
        reader.setFrameRate(frameRate);
        reader.seek(0);
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void seekTo(long pts) {
        // Targets past the duration are clamped to it.
        long realPts = pts > durationUs ? durationUs : pts;
        reader.seek(realPts);
    }

    public void setListener(ClipListener listener) {
        this.listener = listener;
    }
}
