/*
 * Lays a list of clips end to end as one track: layoutTransitions sums clip durations and places
 * each clip's outgoing transition, and the lookup methods map a track time back to a clip index,
 * an offset inside that clip and an active transition. Track length and transition positions are
 * only current after a layout, which runs on add, on remove and when an added clip's listener
 * fires. Add and remove also set one shared frame rate for all clips.
 */
package com.qiniu.pili.droid.shortvideo.media.track.clip;

import android.util.Pair;

import com.qiniu.pili.droid.shortvideo.media.track.ClipListener;
import com.qiniu.pili.droid.shortvideo.media.track.CombineMode;
import com.qiniu.pili.droid.shortvideo.media.track.VideoClip;

import java.util.ArrayList;

public class ClipTimeline {
    /**
     * updateFrameRate only takes minimums against this value, so the rate can stay or drop but
     * never rise.
     */
    private int frameRate = 30;
    private int frameDurationUs = 1000000 / frameRate;
    private ArrayList<BaseClip> segments = new ArrayList<>();
    private long totalDurationUs;

    public ClipTimeline() {
    }

    public static void refresh(ClipTimeline timeline) {
        timeline.layoutTransitions();
    }

    // Recomputes the total duration and places each transition on the track;
    // parallel transitions overlap the neighbouring clips and shorten the track.
    private void layoutTransitions() {
        totalDurationUs = 0;
        for (int index = 0; index < segments.size(); index++) {
            totalDurationUs += segments.get(index).getDurationUs();
            TransitionImpl transition = segments.get(index).getClipTransition();
            if (!transition.isEmpty() && index != segments.size() - 1) {
                if ((index < segments.size() - 1)) {
                    final long thisDuration = segments.get(index).getDurationUs();
                    final long nextDuration = segments.get(index + 1).getDurationUs();
                    // A transition may take at most half of either neighbouring clip; clips of 4 s
                    // and 2 s cap it at 1 s, and any longer duration is cut to that.
                    transition.maxDurationUs = Math.min(thisDuration / 2, nextDuration / 2);
                    if (transition.durationUs > transition.maxDurationUs) {
                        transition.durationUs = transition.maxDurationUs;
                    }
                }

                // Parallel: the next clip starts under the end of this one, so the track loses the
                // overlap; with those clips and a 1 s fade the transition runs from 3 s to 4 s
                // plus one frame, and the track ends at 5 s.
                if (transition.isParallel()) {
                    totalDurationUs -= transition.durationUs;
                    transition.beginPtsInTrack = totalDurationUs;
                    transition.endPtsInTrack = transition.beginPtsInTrack + transition.durationUs + frameDurationUs;
                } else {
                    // Linear: centred on the cut, so a 1 s transition after a 4 s clip spans 3.5 s
                    // to 4.5 s and the track keeps its length.
                    transition.beginPtsInTrack = totalDurationUs - transition.durationUs / 2;
                    transition.endPtsInTrack = totalDurationUs + transition.durationUs / 2;
                }
            }
        }
    }

    /**
     * Returns (offset in clip, clip index), or null when there are no clips. An overlap is
     * subtracted only after its clip is passed, so times inside it or exactly on a cut go to the
     * earlier clip: with the 4 s and 2 s example, 3.5 s gives (3.5 s, 0) and 4.5 s gives (1.5 s,
     * 1).
     */
    public Pair<Long, Integer> findSegmentAt(long ptsUs) {
        ptsUs = ptsUs > totalDurationUs ? totalDurationUs : ptsUs;
        long currentEndTime = 0;
        Pair<Long, Integer> target = null;
        for (int i = 0; i < segments.size(); i++) {
            final BaseClip segment = segments.get(i);
            currentEndTime += segment.getDurationUs();
            if (currentEndTime >= ptsUs) {
                final long startTimeUs = currentEndTime - segment.getDurationUs();
                target = new Pair<>(ptsUs - startTimeUs, i);
                break;
            } else {
                if (!segment.getClipTransition().isEmpty() &&
                        segment.getClipTransition().isParallel()) {
                    currentEndTime -= segment.getClipTransition().durationUs;
                }
            }
        }
        return target;
    }

    public int getFrameDurationUs() {
        return frameDurationUs;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    /**
     * Keeps the lowest of the current rate and every clip's rate, recomputes the frame duration
     * and writes the rate back into each clip.
     */
    public void updateFrameRate() {
        int frameRateFinal = frameRate;
        for (BaseClip segment : segments) {
            frameRateFinal = Math.min(frameRateFinal, segment.getFrameRate());
        }
        frameRate = frameRateFinal;
        frameDurationUs = 1000000 / frameRate;
        for (BaseClip segment : segments) {
            segment.setFrameRate(frameRate);
        }
    }

    public long getTotalDurationUs() {
        return totalDurationUs;
    }

    /**
     * Takes the index findSegmentAt gave for ptsUs. A clip's own transition is active from its
     * begin time unless the clip is last; otherwise a linear transition from the previous clip
     * counts during its second half, which lies inside this clip. Sets currentUs to the time
     * elapsed since begin; null means no transition.
     */
    public TransitionImpl getTransitionAt(long ptsUs, int index) {
        final TransitionImpl currentTransition = segments.get(index).getClipTransition();
        if (!currentTransition.isEmpty()) {
            if (index != segments.size() - 1 && ptsUs >= currentTransition.beginPtsInTrack) {
                currentTransition.currentUs = ptsUs - currentTransition.beginPtsInTrack;
                return currentTransition;
            }
        }

        if (index > 0) {
            final TransitionImpl prevTransition = segments.get(index - 1).getClipTransition();
            if (!prevTransition.isEmpty() && prevTransition.mode == CombineMode.LINEAR) {
                if (ptsUs > prevTransition.beginPtsInTrack + prevTransition.durationUs / 2
                        && ptsUs < prevTransition.endPtsInTrack) {
                    prevTransition.currentUs = ptsUs - prevTransition.beginPtsInTrack;
                    return prevTransition;
                }
            }
        }

        return null;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public BaseClip getSegment(int index) {
        return segments.get(index);
    }

    public long alignToFrame(long ptsUs) {
        // Rounds up to a multiple of the frame duration, e.g. 31 at 30 fps gives 33333, then
        // clamps to the track length.
        ptsUs = (long) (Math.ceil(ptsUs / (double) frameDurationUs) * frameDurationUs);
        return ptsUs > totalDurationUs ? totalDurationUs : ptsUs;
    }

    /**
     * Clip start found by summing earlier clips minus their parallel overlaps, plus one frame
     * duration per earlier clip: index 1 after a 4 s clip with a 1 s fade at 30 fps gives 3033333
     * us.
     */
    public long getPtsUs(int index) {
        long currentPtsUs = 0;
        for (int i = 0; i < index; i++) {
            final TransitionImpl clipTransition = segments.get(i).getClipTransition();
            if (!clipTransition.isEmpty() && clipTransition.isParallel()) {
                currentPtsUs += (segments.get(i).getDurationUs() - clipTransition.durationUs);
            } else {
                currentPtsUs += segments.get(i).getDurationUs();

            }
            currentPtsUs += frameDurationUs;
        }
        return currentPtsUs;
    }

    /**
     * Returns null and adds nothing unless isAdded is true. Layout runs before updateFrameRate, so
     * parallel end points keep the old frame duration until the next layout.
     */
    public VideoClip addClip(String videoPath, boolean isAdded) {
        if (isAdded) {
            final FileClip fileClip = new FileClip(videoPath);
            fileClip.setListener(new ClipListener() {
                @Override
                public void onChanged() {
                    ClipTimeline.refresh(ClipTimeline.this);
                }
            });
            segments.add(fileClip);
            layoutTransitions();
            updateFrameRate();
            return fileClip;
        }
        return null;
    }

    /**
     * Removes by equality, then redoes layout and frame rate even if the clip was not in the list.
     */
    public void removeClip(VideoClip clip) {
        segments.remove(clip);
        layoutTransitions();
        updateFrameRate();
    }
}
