/*
 * Defines a reusable media frame carrying a state, a byte range, timing and end-of-stream flags at
 * source, clip and track level, a MediaCodec.BufferInfo and video settings. Frames come from a
 * FramePool, which resets them on acquire. release() hands a frame back to its pool, or resets it
 * in place when it has no pool. FrameInfo.nextFrame links a second frame used during parallel
 * transitions, and releasing the outer frame releases that chain first.
 */
package com.qiniu.pili.droid.shortvideo.media.format;

import android.media.MediaCodec;

import com.qiniu.pili.droid.shortvideo.media.image.GlTexture;
import com.qiniu.pili.droid.shortvideo.media.track.clip.TransitionImpl;

public class AVFrame {
    public MediaType type;
    public FrameState state;
    public int offset = 0;
    public int size = 0;
    public FrameInfo info;
    public MediaCodec.BufferInfo bufferInfo;
    public VideoConfig videoConfig;

    /**
     * Owning pool; when null, release() only resets the frame.
     */
    private FramePool pool;

    /**
     * The three holder objects are created once here and only cleared by reset(), never replaced,
     * so references to them stay the same for the frame's lifetime.
     */
    public AVFrame(MediaType type, FramePool pool) {
        this.type = type;
        this.pool = pool;
        info = new FrameInfo();
        bufferInfo = new MediaCodec.BufferInfo();
        videoConfig = new VideoConfig();
    }

    /**
     * Returns the frame to TRY_AGAIN_LATER with an empty range; the nested holders are cleared in
     * place, which also drops the nextFrame link.
     */
    public void reset() {
        state = FrameState.TRY_AGAIN_LATER;
        offset = 0;
        size = 0;
        info.reset(info);
        bufferInfo.set(0, 0, 0, 0);
        videoConfig.reset(videoConfig);
    }

    /**
     * Releases the linked nextFrame first, recursively down the chain, so a transition pair goes
     * back together. With a pool, the fields are not cleared here but when the pool hands the
     * frame out again.
     */
    public void release() {
        if (info.nextFrame != null) {
            info.nextFrame.release();
        }
        if (pool != null) {
            pool.release(this);
        } else {
            reset();
        }
    }

    /**
     * Fuller dump than toString, adding offset, size, video settings and codec buffer info; the
     * track logs it for every frame it reads.
     */
    public String toDebugString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AVFrame{");
        builder.append("type=").append(type);
        builder.append(", state=").append(state);
        builder.append(", offset=").append(offset);
        builder.append(", size=").append(size);
        builder.append(", info=").append(info.toString());
        builder.append(", videoConfig=").append(videoConfig.toString());
        builder.append(", bufferInfo=").append(bufferInfo.toString());
        builder.append('}');
        return builder.toString();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AVFrame{");
        sb.append("type=").append(type);
        sb.append(", state=").append(state);
        sb.append(", info=").append(info.toString());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Timing for one frame at three levels: sourcePts as read from the source, clipPts as set by
     * the clip (pinned to the clip duration at its end), and trackPts after the track adds the
     * clip's offset; each level has its own end flag.
     */
    public static class FrameInfo {
        public long sourcePts;
        public long clipPts;
        public long trackPts;//microsecond
        public boolean sourceEos;
        public boolean clipEos;
        public boolean trackEos;
        public boolean keyFrame = false;
        public boolean seeking = false;
        /**
         * Index of the clip that produced the frame, set by the track.
         */
        public int indexInTrack;
        /**
         * Frame from the next clip, attached while a parallel transition is active and released
         * together with this frame.
         */
        public AVFrame nextFrame;

        public static void reset(FrameInfo v) {
            v.clear();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("FrameInfo{");
            sb.append("sourcePts=").append(sourcePts);
            sb.append(", clipPts=").append(clipPts);
            sb.append(", trackPts=").append(trackPts);
            sb.append(", sourceEos=").append(sourceEos);
            sb.append(", clipEos=").append(clipEos);
            sb.append(", trackEos=").append(trackEos);
            sb.append(", keyFrame=").append(keyFrame);
            sb.append(", seeking=").append(seeking);
            sb.append(", indexInTrack=").append(indexInTrack);
            // Prints the linked frame recursively, so a whole chain appears in one string.
            sb.append(", nextFrame=").append(nextFrame == null ? "null" : nextFrame.toString());
            sb.append('}');
            return sb.toString();
        }

        private void clear() {
            sourcePts = 0;
            clipPts = 0;
            trackPts = 0;
            sourceEos = false;
            clipEos = false;
            trackEos = false;
            keyFrame = false;
            indexInTrack = 0;
            seeking = false;
            nextFrame = null;
        }
    }

    /**
     * Per-frame video settings; scaleType is filled in by the clip and transition by the track as
     * the frame is read.
     */
    public static class VideoConfig {
        public GlTexture surfaceTextureState;
        public int width;
        public int height;
        public int frameRate;
        public int rotation;
        public ScaleType scaleType;
        public TransitionImpl transition;

        public static void reset(VideoConfig v) {
            v.clear();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("VideoConfig{");
            sb.append("surfaceTextureState=").append(surfaceTextureState);
            sb.append(", width=").append(width);
            sb.append(", height=").append(height);
            sb.append(", frameRate=").append(frameRate);
            sb.append(", rotation=").append(rotation);
            sb.append(", scaleType=").append(scaleType);
            sb.append(", transition=").append(transition == null ? "null" : transition.toString());
            sb.append('}');
            return sb.toString();
        }

        private void clear() {
            surfaceTextureState = null;
            width = 0;
            height = 0;
            frameRate = 0;
            rotation = 0;
            scaleType = null;
            transition = null;
        }
    }
}
