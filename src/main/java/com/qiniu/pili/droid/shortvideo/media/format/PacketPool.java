/*
 * Pools packets of one media type in a bounded queue filled to capacity at construction. acquire()
 * never waits: on an empty queue it creates a new packet owned by this pool, so more packets than
 * capacity can be in use.
 */
package com.qiniu.pili.droid.shortvideo.media.format;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class PacketPool {
    private MediaType type;
    private BlockingQueue<AVPacket> packets;

    public PacketPool(MediaType type, int capacity) {
        this.type = type;
        packets = new ArrayBlockingQueue<>(capacity);
        for (int i = 0; i < capacity; i++) {
            AVPacket packet = new AVPacket(type, this);
            packets.add(packet);
        }
    }

    public AVPacket acquire() {
        AVPacket packet = packets.poll();
        if (packet == null) {
            packet = new AVPacket(type, this);
        }
        packet.reset();
        return packet;
    }

    public void release(AVPacket v) {
        try {
            // Waits up to 3 seconds for room; if none frees up, the packet is not taken back.
            packets.offer(v, 3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
