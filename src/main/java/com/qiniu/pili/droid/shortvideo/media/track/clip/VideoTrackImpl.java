/*
 * Plays a timeline of clips as one video track, turning clip-timed frames into track-timed frames.
 * Callers pull frames with nextFrame(), while seek() posts work to a private handler thread.
 * Message 1 runs handleSeek, which positions a clip and posts message 2. renderFrame then reads
 * frames, reposting itself until the target time or the track end and handing frames to the
 * FrameSink. readNextFrame, handleSeek and findFrameAt synchronize on the track, so a caller's
 * pull and a seek step do not interleave.
 */
package com.qiniu.pili.droid.shortvideo.media.track.clip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;
import com.qiniu.pili.droid.shortvideo.media.format.FrameState;
import com.qiniu.pili.droid.shortvideo.media.track.FrameSink;
import com.qiniu.pili.droid.shortvideo.media.track.VideoClip;
import com.qiniu.pili.droid.shortvideo.media.track.VideoTrack;

public class VideoTrackImpl implements VideoTrack {
    private FrameSink frameSink;
    /**
     * Ordered clips; supplies each clip's offset in the track, transitions and frame alignment.
     */
    private ClipTimeline sequence;
    /**
     * Set when the last clip reports its end; cleared by reset() and seek().
     */
    private boolean finished;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Track time of the last data frame read, or the key-frame position set by a seek.
     */
    private volatile long currentPts = 0;
    private int clipIndex;

    public VideoTrackImpl() {
        sequence = new ClipTimeline();

        handlerThread = new HandlerThread("VideoTrack");
        handlerThread.start();
        // Code 1 is a seek and code 2 a render step; other codes are ignored.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        dispatchSeek(VideoTrackImpl.this, msg);
                        break;
                    case 2:
                        dispatchRender(VideoTrackImpl.this, msg);
                        break;
                }
            }
        };
    }

    /**
     * Reads one frame from the current clip and maps it into track time. A non-DATA frame is
     * returned untouched, with no timing and no move to the next clip. For example, clipPts
     * 500,000 in a clip whose offset is 3,000,000 gives trackPts 3,500,000.
     */
    private synchronized AVFrame readNextFrame() {
        BaseClip element = sequence.getSegment(clipIndex);
        AVFrame frame = element.readFrame();
        if (frame.state != FrameState.DATA) {
            return frame;
        }
        frame.info.trackPts = frame.info.clipPts + sequence.getPtsUs(clipIndex);
        frame.info.indexInTrack = clipIndex;
        currentPts = frame.info.trackPts;
        frame.videoConfig.transition = sequence.getTransitionAt(currentPts, clipIndex);
        TransitionImpl transition = frame.videoConfig.transition;
        if (transition != null) {
            //current transition time relative to the transition start in track
            transition.currentUs = frame.info.trackPts - transition.beginPtsInTrack;
            // For a parallel transition the next clip is read at currentUs taken as its clip time
            // and attached as nextFrame. With trackPts 3,200,000 and a transition beginning at
            // 3,000,000, that is the next clip's frame near 200,000.
            if (transition.isParallel()) {
                BaseClip nextClip = sequence.getSegment(clipIndex + 1);
                frame.info.nextFrame = findFrameAt(nextClip, transition.currentUs);
            }
        }
        // At a clip's end the clip is rewound to 0 and reading moves to the next clip; only the
        // last clip sets trackEos and finished.
        if (frame.info.clipEos) {
            element.seekTo(0);
            if (clipIndex < (sequence.getSegmentCount() - 1)) {
                frame.info.trackEos = false;
                clipIndex++;
            } else {
                frame.info.trackEos = true;
                //list尾
                finished = true;
            }
        }
        Log.d("VideoTrack", "frame=" + frame.toDebugString());
        return frame;
    }

    @Override
    public long getDuration() {
        return sequence.getTotalDurationUs();
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * Rewinds every clip and the play position to the track's start; pending handler messages are
     * left alone.
     */
    @Override
    public void reset() {
        for (int i = 0; i < sequence.getSegmentCount(); i++) {
            BaseClip clip = sequence.getSegment(i);
            clip.seekTo(0);
        }
        finished = false;
        currentPts = 0;
        clipIndex = 0;
    }

    @Override
    public AVFrame nextFrame() {
        return readNextFrame();
    }

    /**
     * Drops pending seek and render messages before stopping the thread, so nothing queued runs
     * afterwards.
     */
    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    @Override
    public int getClipCount() {
        return sequence.getFrameRate();
    }

    /**
     * One render step on the handler thread. A non-DATA frame only reposts the step. Otherwise the
     * frame is marked seeking, and in exact mode only frames at or past the target, or the track's
     * final frame, reach the sink, while earlier frames are released. Without a sink every frame
     * is released.
     */
    private void renderFrame(Message msg) {
        RenderRequest request = (RenderRequest) msg.obj;
        AVFrame frame = readNextFrame();
        if (frame.state != FrameState.DATA) {
            handler.obtainMessage(2, request).sendToTarget();
            return;
        }
        frame.info.seeking = true;
        // With target 3,500,000, a frame at 3,466,667 is released and the step repeats, while one
        // at 3,500,000 is delivered and ends the loop.
        boolean reach = frame.info.trackPts >= RenderRequest.getTargetPts(request) || frame.info.trackEos;
        if (frameSink != null) {
            if (RenderRequest.isExactSeek(request)) {
                if (reach) {
                    Log.d("VideoTrack", "render, pts=" + currentPts + ",index=" + clipIndex + ",transition=" + frame.videoConfig.transition);
                    frameSink.onFrame(frame);
                } else {
                    frame.release();
                }
            } else {
                Log.d("VideoTrack", "render, pts=" + currentPts + ",index=" + clipIndex + ",transition=" + frame.videoConfig.transition);
                frameSink.onFrame(frame);
            }
        } else {
            frame.release();
        }

        if (!reach) {
            handler.obtainMessage(2, request).sendToTarget();
        }
    }

    @Override
    public VideoClip createClip(String path, boolean needMix) {
        return sequence.addClip(path, needMix);
    }

    @Override
    public void removeClip(VideoClip clip) {
        sequence.removeClip(clip);
    }

    @Override
    public void setFrameSink(FrameSink frameSink) {
        this.frameSink = frameSink;
    }


    public static void dispatchRender(VideoTrackImpl videoTrackImpl, Message msg) {
        videoTrackImpl.renderFrame(msg);
    }

    /**
     * Runs on the caller's thread. The track time is aligned to a frame, while the clip and clip
     * time are found from the raw pts. An unknown pts logs a warning and changes nothing.
     */
    @Override
    public void seek(long pts) {
        SeekInfo info = new SeekInfo();
        SeekInfo.setTrackPts(info, sequence.alignToFrame(pts));
        Pair<Long, Integer> pair = sequence.findSegmentAt(pts);
        if (pair == null) {
            Log.w("VideoTrack", "error seek pts");
            return;
        }
        finished = false;
        SeekInfo.setClipPts(info, pair.first);
        SeekInfo.setIndex(info, pair.second);

        // Clearing the queue and putting this seek first means only the latest seek is acted on.
        handler.removeCallbacksAndMessages(null);
        int what = 1;
        Message message = handler.obtainMessage(what, info);
        handler.sendMessageAtFrontOfQueue(message);
    }

    /**
     * Picks how to reach the target. If the same clip is active and its key frame for the target
     * equals the reader's current one, a forward target keeps reading and a backward one re-seeks
     * within the clip. Otherwise the target clip is seeked and made current. Every path posts an
     * exact render step aimed at the aligned track time.
     */
    private synchronized void handleSeek(Message msg) {
        SeekInfo seekInfo = (SeekInfo) msg.obj;
        // Stops any render loop still running for an earlier seek.
        handler.removeMessages(2);
        BaseClip segment = sequence.getSegment(SeekInfo.getIndex(seekInfo));
        long currentIFramePts = segment.getEndUs();
        long targetIFramePts = segment.findKeyFrameUs(SeekInfo.getClipPts(seekInfo));
        RenderRequest renderRequest = new RenderRequest();
        RenderRequest.setTargetPts(renderRequest, SeekInfo.getTrackPts(seekInfo));
        if (targetIFramePts == currentIFramePts && clipIndex == SeekInfo.getIndex(seekInfo)) {
            // Current position converted to clip time by subtracting the clip's offset.
            long currentClipPts = currentPts - sequence.getPtsUs(clipIndex);
            if (SeekInfo.getClipPts(seekInfo) >= currentClipPts) {//前seek,继续读,重新进入render
                Log.d("VideoTrack", "seekI帧相同，顺序读, targetIFramePts=" + targetIFramePts + ",currentIFramePts=" + currentIFramePts + ",clipPts=" + SeekInfo.getClipPts(seekInfo) + ",currentClipPts=" + currentClipPts);
                RenderRequest.setExactSeek(renderRequest, true);
                handler.obtainMessage(2, renderRequest).sendToTarget();
            } else {//后seek,重读,重新进入render
                Log.d("VideoTrack", "seekI帧相同，重新读, targetIFramePts=" + targetIFramePts + ",currentIFramePts=" + currentIFramePts + ",clipPts=" + SeekInfo.getClipPts(seekInfo) + ",currentClipPts=" + currentClipPts);
                segment.seekTo(SeekInfo.getClipPts(seekInfo));
                clipIndex = SeekInfo.getIndex(seekInfo);
                // The play position becomes the key frame's track time: the clip offset plus
                // targetIFramePts.
                currentPts = sequence.getPtsUs(SeekInfo.getIndex(seekInfo)) + targetIFramePts;
                RenderRequest.setExactSeek(renderRequest, true);
                handler.obtainMessage(2, renderRequest).sendToTarget();
            }
        } else {//seek到新的节点
            Log.d("VideoTrack", "seekI帧不同, targetIFramePts=" + targetIFramePts + ",currentIFramePts=" + currentIFramePts);
            segment.seekTo(SeekInfo.getClipPts(seekInfo));
            clipIndex = SeekInfo.getIndex(seekInfo);
            currentPts = sequence.getPtsUs(SeekInfo.getIndex(seekInfo)) + targetIFramePts;
            RenderRequest.setExactSeek(renderRequest, true);
            handler.obtainMessage(2, renderRequest).sendToTarget();
        }

    }

    public static void dispatchSeek(VideoTrackImpl videoTrackImpl, Message msg) {
        videoTrackImpl.handleSeek(msg);
    }

    /**
     * Reads the next clip until a frame lies within one frame duration of pts, reaches or passes
     * it, or the clip ends. The clip is seeked back first only when its position is already beyond
     * pts. Frames skipped on the way are released.
     */
    private synchronized AVFrame findFrameAt(BaseClip nextClip, long pts) {
        if (nextClip.getStartUs() > pts) {
            nextClip.seekTo(pts);
        }
        while (true) {
            AVFrame frame = nextClip.readFrame();
            if (frame.state != FrameState.DATA) {
                frame.release();
            } else {
                // With a 33,333 us frame duration and pts 200,000, a frame at 170,000 is close
                // enough and is returned.
                if (Math.abs(frame.info.clipPts - pts) <= sequence.getFrameDurationUs()) {
                    return frame;
                }
                if (frame.info.clipPts >= pts || frame.info.clipEos) {
                    return frame;
                }
                frame.release();
            }
            if (frame.info.clipEos) {
                return frame;
            }
        }
    }

    /**
     * Seek target passed from seek() to handleSeek: the aligned track time, the time within the
     * clip and the clip index. Setters return the value they store.
     */
    public static class SeekInfo {
        private long trackPts;
        private long clipPts;
        private int index;

        private SeekInfo() {
        }

        public static int getIndex(SeekInfo seekInfo) {
            return seekInfo.index;
        }

        public static long getClipPts(SeekInfo seekInfo) {
            return seekInfo.clipPts;
        }

        public static long getTrackPts(SeekInfo seekInfo) {
            return seekInfo.trackPts;
        }

        public static long setClipPts(SeekInfo seekInfo, long pts) {
            seekInfo.clipPts = pts;
            return pts;
        }

        public static long setTrackPts(SeekInfo seekInfo, long pts) {
            seekInfo.trackPts = pts;
            return pts;
        }

        public static int setIndex(SeekInfo seekInfo, int index) {
            seekInfo.index = index;
            return index;
        }

        @Override
        public String toString() {
            return "SeekInfo{" +
                "trackPts=" + trackPts +
                ", clipPts=" + clipPts +
                ", index=" + index +
                '}';
        }
    }

    /**
     * Parameters of one render loop: the track time to reach and whether frames before it are
     * withheld from the sink.
     */
    public static class RenderRequest {
        private boolean exactSeek;
        private long targetPts;

        private RenderRequest() {
        }

        public static boolean setExactSeek(RenderRequest renderRequest, boolean exactSeek) {
            renderRequest.exactSeek = exactSeek;
            return exactSeek;
        }

        public static long setTargetPts(RenderRequest renderRequest, long targetPts) {
            renderRequest.targetPts = targetPts;
            return targetPts;
        }

        public static long getTargetPts(RenderRequest request) {
            return request.targetPts;
        }

        public static boolean isExactSeek(RenderRequest request) {
            return request.exactSeek;
        }
    }
}
