/*
 * Keeps a fixed set of frames of one media type in a blocking queue, all created up front with
 * this pool as owner. acquire() blocks until a frame is free and resets it, and release() puts a
 * frame back.
 */
package com.qiniu.pili.droid.shortvideo.media.format;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class FramePool {
    private BlockingQueue<AVFrame> frames;
    private MediaType type;

    public FramePool(MediaType type, int capacity) {
        this.type = type;
        frames = new ArrayBlockingQueue<>(capacity);
        for (int i = 0; i < capacity; i++) {
            AVFrame frame = new AVFrame(type, this);
            frames.add(frame);
        }
    }

    public AVFrame acquire() {
        AVFrame frame = null;
        boolean interrupted = false;
        // Waits with no practical time limit. An interrupt is remembered and the wait retried, and
        // the thread's interrupt flag is restored before returning.
        while (frame == null) {
            try {
                frame = frames.poll(Long.MAX_VALUE, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                interrupted = true;
            }
        }
        frame.reset();
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return frame;
    }

    public void release(AVFrame v) {
        try {
            // If the queue stays full for 10 ms, offer returns false and the frame is not kept.
            frames.offer(v, 10, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new RuntimeException("frame 入pool失败");
        }
    }
}
