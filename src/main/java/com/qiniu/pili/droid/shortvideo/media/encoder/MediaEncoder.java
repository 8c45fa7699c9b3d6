/*
 * Wraps an Android MediaCodec encoder for a single video or audio stream. prepare creates,
 * configures and starts the codec from a MediaFormat. For video, input comes from a Surface that
 * callers draw into, obtained through getInputSurface. feedFrame hands output draining into an
 * AVPacket to OutputReader, signalEndOfStream ends surface input, and release frees everything so
 * prepare can be called again.
 */
package com.qiniu.pili.droid.shortvideo.media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.media.output.OutputReader;
import com.qiniu.pili.droid.shortvideo.media.format.AVPacket;
import com.qiniu.pili.droid.shortvideo.media.format.MediaType;

import java.io.IOException;

public class MediaEncoder {
    private MediaCodec codec;
    private MediaType type;
    private Surface inputSurface;

    public boolean prepare(MediaFormat format, MediaType type) {
        // A second prepare is rejected while a codec exists; release resets the field to null,
        // which allows prepare again.
        if (codec != null) {
            throw new IllegalStateException("Encoder 不能重复prepare");
        }
        // Types other than VIDEO and AUDIO return false and leave every field untouched.
        if (type != MediaType.VIDEO && type != MediaType.AUDIO) {
            return false;
        }
        String mime = format.getString(MediaFormat.KEY_MIME);
        this.type = type;
        try {
            codec = MediaCodec.createEncoderByType(mime);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (this.type == MediaType.VIDEO) {
                // MediaCodec requires createInputSurface between configure and start; an audio
                // encoder gets no surface, so getInputSurface returns null for it.
                inputSurface = codec.createInputSurface();
            }
            codec.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            // Undoes the partial setup so the fields are null again and the caller only sees
            // false; a later prepare is then allowed.
            if (inputSurface != null) {
                inputSurface.release();
            }
            if (codec != null) {
                codec.release();
            }
            codec = null;
            inputSurface = null;
            return false;
        }
        return true;
    }

    public void release() {
        if (codec != null) {
            // The codec is stopped before it is released. Because fields are nulled afterwards, a
            // second release call skips both codec and surface.
            codec.stop();
            codec.release();
        }
        codec = null;
        type = null;
        if (inputSurface != null) {
            inputSurface.release();
        }
        inputSurface = null;
    }

    /**
     * 输入为视频时返回Surface
     */
    public Surface getInputSurface() {
        return inputSurface;
    }

    public MediaFormat getOutputFormat() {
        // This method and the two below dereference the codec directly, so they need a successful
        // prepare first; otherwise they throw NullPointerException.
        return codec.getOutputFormat();
    }

    public void signalEndOfStream() {
        // signalEndOfInputStream applies to Surface input, which only a VIDEO encoder creates
        // here.
        codec.signalEndOfInputStream();
    }

    public void feedFrame(AVPacket packet) {
        OutputReader.readOutput(codec, packet);
    }
}
