/*
 * Holds one unit of media data in a ByteBuffer with its valid range, timestamp, key-frame and end
 * flags, and a state. Packets come from a PacketPool and return to it on release(). reset() clears
 * the buffer and restores the defaults, with pts -1 as the unset value.
 */
package com.qiniu.pili.droid.shortvideo.media.format;

import java.nio.ByteBuffer;

public class AVPacket {
    public ByteBuffer data;
    public FrameState state;
    public int offset = 0;
    public int size = 0;
    public long pts = -1;
    public boolean keyFrame = false;
    public boolean eos;

    private PacketPool pool;
    private MediaType type;

    public AVPacket(MediaType type, PacketPool pool) {
        this.type = type;
        this.pool = pool;
        state = FrameState.TRY_AGAIN_LATER;
    }

    public void reset() {
        if (data != null) {
            data.clear();
        }
        state = FrameState.TRY_AGAIN_LATER;
        offset = 0;
        size = 0;
        pts = -1;
        keyFrame = false;
        eos = false;
    }

    /**
     * Narrows the buffer to the valid bytes: offset 4 and size 100 give position 4 and limit 104.
     * Position is set first, so offset must not exceed the current limit.
     */
    public void applyRange() {
        data.position(offset);
        data.limit(offset + size);
    }

    public void release() {
        if (pool != null) {
            pool.release(this);
        }
    }

    @Override
    public String toString() {
        return "AVPacket{" +
            "pts=" + pts +
            ", keyFrame=" + keyFrame +
            ", eos=" + eos +
            ", size=" + size +
            '}';
    }

    /**
     * A new direct buffer is allocated only when none exists or it is too small; the old contents
     * are not carried over.
     */
    public void ensureCapacity(int maxPacketBufferSize) {
        if (data == null || data.capacity() < maxPacketBufferSize) {
            data = ByteBuffer.allocateDirect(maxPacketBufferSize);
        }
    }
}
