/*
 * Polls a MediaCodec once without waiting and fills the caller's packet with the result: a format
 * change, nothing ready, or a copy of one encoded sample with its timestamp and key-frame and
 * end-of-stream flags. Because the bytes are copied into the packet's own buffer, the codec buffer
 * is released before returning and the packet stays valid afterwards.
 */
package com.qiniu.pili.droid.shortvideo.media.output;

import android.annotation.SuppressLint;
import android.media.MediaCodec;

import com.qiniu.pili.droid.shortvideo.media.format.AVPacket;
import com.qiniu.pili.droid.shortvideo.media.format.FrameState;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class OutputReader {

    public static void readOutput(MediaCodec codec, AVPacket packet) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // A zero timeout makes dequeueOutputBuffer return at once.
        int index = codec.dequeueOutputBuffer(info, 0);
        switch (index) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                packet.state = FrameState.FORMAT_CHANGED;
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                packet.state = FrameState.TRY_AGAIN_LATER;
                break;
            default:
                // Other negative codes, such as output buffers changed, are treated the same as
                // try again later.
                if (index >= 0) {
                    packet.state = FrameState.DATA;
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    // Position and limit cut the copy down to the valid bytes, for example offset
                    // 0 and size 512 copies bytes 0 to 511.
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    packet.ensureCapacity(info.size);
                    packet.data.position(0);
                    packet.data.put(buffer);
                    packet.offset = 0;
                    packet.size = info.size;
                    packet.pts = info.presentationTimeUs;
                    // True whenever the key-frame flag is set, whatever other flags accompany it.
                    packet.keyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        packet.eos = true;
                    }
                    // The buffer goes back to the codec without rendering, since the packet
                    // already holds a copy.
                    codec.releaseOutputBuffer(index, false);
                } else {
                    packet.state = FrameState.TRY_AGAIN_LATER;
                }
        }
    }
}
