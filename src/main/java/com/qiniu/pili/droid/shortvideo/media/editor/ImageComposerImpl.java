/*
 * Turns a list of image clips into video, either previewed on a texture or encoded and written to
 * an MP4 file. Each public control call posts a message to one handler thread, and that thread
 * owns the state machine and the muxer. Frames are pulled from the clip track one per handler turn
 * and handed to the video engine. While saving, the engine's encoded packets come back through a
 * listener that writes them to a MediaMuxer. The state field is volatile because the public
 * setters read it on the caller's thread while the handler thread changes it.
 */
package com.qiniu.pili.droid.shortvideo.media.editor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;
import com.qiniu.pili.droid.shortvideo.media.format.AVPacket;
import com.qiniu.pili.droid.shortvideo.media.format.FrameState;
import com.qiniu.pili.droid.shortvideo.media.render.engine.VideoEngine;
import com.qiniu.pili.droid.shortvideo.media.track.FrameSink;
import com.qiniu.pili.droid.shortvideo.media.track.VideoClip;
import com.qiniu.pili.droid.shortvideo.media.track.VideoTrack;
import com.qiniu.pili.droid.shortvideo.media.track.clip.VideoTrackImpl;

import java.io.IOException;

public class ImageComposerImpl implements ImageComposer {

    /**
     * Clips, config and preview surface can only be changed in PREPARED. Preview starts only from
     * PREPARED, and saving starts from PREPARED or FINISHED.
     */
    public enum ComposerState {
        PREPARED,
        ENCODING,
        PREVIEWING,
        FINISHED,
        RELEASED
    }

    /**
     * Both drain messages post themselves again after each frame, so stop, cancel, seek and
     * release messages can run between two frames.
     */
    private static final int MSG_START_PREVIEW = 1;
    private static final int MSG_DRAIN_FRAME = 2;
    private static final int MSG_STOP_PREVIEW = 3;
    private static final int MSG_SAVE = 4;
    private static final int MSG_DRAIN_ENCODE = 5;
    private static final int MSG_CANCEL_SAVE = 6;
    private static final int MSG_SEEK = 7;
    private static final int MSG_RELEASE = 8;

    private VideoTrack clipTrack;
    private VideoEngine encoder;
    private ImageComposer.ImageComposerListener listener;
    private Handler handler;
    private HandlerThread thread;
    private VideoConfig config;
    private volatile ComposerState state;
    private MediaMuxer muxer;
    /**
     * Set in onFormatChanged and used for every sample the save listener writes.
     */
    private int trackIndex;
    /**
     * Marks the listener of the current save; a callback from any other listener instance returns
     * without touching the muxer.
     */
    private VideoEngine.Listener saveListener;

    public ImageComposerImpl(Context context) {
        clipTrack = new VideoTrackImpl();
        // Frames pushed through this sink go straight to the engine, without the progress
        // callbacks and end check that deliverFrame adds. The encoder field is read at call time,
        // so the sink must not fire before the assignment below.
        clipTrack.setFrameSink(new FrameSink() {
            @Override
            public void onFrame(AVFrame frame) {
                encoder.renderFrame(frame);
            }
        });

        encoder = new VideoEngine(context);
        encoder.start();

        thread = new HandlerThread("ImageComposer");
        thread.start();

        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_PREVIEW: {
                        // A failed check returns without any callback and leaves the state as it
                        // was.
                        if (!checkPreviewConfig()) {
                            return;
                        }

                        encoder.setFrameRate(clipTrack.getClipCount());
                        encoder.setEnabled(true);
                        encoder.setEncoding(false);
                        state = ComposerState.PREVIEWING;
                        sendEmptyMessage(MSG_DRAIN_FRAME);
                        break;
                    }
                    case MSG_DRAIN_FRAME:
                        // The loop ends when the track runs out or the state leaves PREVIEWING
                        // through stop, seek, or deliverFrame marking the last frame FINISHED.
                        if (!clipTrack.isFinished() && state == ComposerState.PREVIEWING) {
                            deliverFrame();
                            sendEmptyMessage(MSG_DRAIN_FRAME);
                        }
                        break;
                    case MSG_STOP_PREVIEW:
                        if (state == ComposerState.PREVIEWING) {
                            state = ComposerState.PREPARED;
                        }
                        // Drops a drain already in the queue, so no frame is delivered once stop
                        // has run.
                        removeMessages(MSG_DRAIN_FRAME);
                        break;
                    case MSG_SAVE: {
                        if (!checkEncodeConfig()) {
                            return;
                        }
                        try {
                            // The MediaMuxer constructor throws IOException if the output file
                            // cannot be created. The composer then drops back to PREPARED and
                            // reports the error.
                            muxer = new MediaMuxer(config.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            state = ComposerState.PREPARED;
                            if (listener != null) {
                                listener.onError(ImageComposer.Error.MUX_CREATE_FAIL);
                            }
                            return;
                        }
                        // Rewinds the track so a save encodes from the start, whatever the preview
                        // position was.
                        clipTrack.reset();
                        encoder.setFrameRate(clipTrack.getClipCount());
                        encoder.setEncoding(true);
                        encoder.setEnabled(false);
                        // The new listener is stored in saveListener in the same expression, so
                        // the identity checks inside its callbacks pass only for this save.
                        encoder.setListener(saveListener = new VideoEngine.Listener() {
                            @Override
                            public synchronized void onSampleReady(AVPacket packet) {
                                if (saveListener != this) {
                                    return;
                                }
                                // An empty packet is not written, but its end-of-stream flag still
                                // finalizes the muxer below.
                                if (packet.size > 0) {
                                    packet.applyRange();
                                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                    info.offset = 0;
                                    info.size = packet.size;
                                    info.presentationTimeUs = packet.pts;
                                    if (packet.keyFrame) {
                                        info.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                                    }
                                    if (packet.eos) {
                                        info.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                                    }
                                    muxer.writeSampleData(trackIndex, packet.data, info);
                                }
                                // At end of stream the file is closed and the listener gets a last
                                // progress call with position equal to duration and the done flag
                                // set.
                                if (packet.eos) {
                                    muxer.stop();
                                    muxer.release();
                                    if (listener != null) {
                                        listener.onEncodeProgress(clipTrack.getDuration(), clipTrack.getDuration(), true);
                                    }
                                }
                            }

                            @Override
                            public synchronized void onFormatChanged(MediaFormat format) {
                                if (saveListener != this) {
                                    return;
                                }
                                // MediaMuxer accepts samples only after addTrack and start, so
                                // this must run before the first sample is written.
                                trackIndex = muxer.addTrack(format);
                                muxer.start();
                            }
                        });
                        state = ComposerState.ENCODING;
                        sendEmptyMessage(MSG_DRAIN_ENCODE);
                        break;
                    }
                    case MSG_DRAIN_ENCODE:
                        if (!clipTrack.isFinished() && state == ComposerState.ENCODING) {
                            deliverFrame();
                            sendEmptyMessage(MSG_DRAIN_ENCODE);
                        }
                        break;
                    case MSG_CANCEL_SAVE:
                        // Only acts while encoding. After a finished save, the muxer was already
                        // stopped by the end-of-stream packet.
                        if (state == ComposerState.ENCODING) {
                            state = ComposerState.PREPARED;
                            // Under the save listener's lock, so the drain thread is not writing to
                            // the muxer while it stops, and skips it afterwards.
                            synchronized (saveListener) {
                                saveListener = null;
                                try {
                                    // MediaMuxer.stop throws IllegalStateException when the muxer
                                    // was never started, for example if no format arrived yet. It
                                    // is caught so release still runs.
                                    muxer.stop();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                                muxer.release();
                            }
                        }
                        removeMessages(MSG_DRAIN_ENCODE);
                        break;
                    case MSG_SEEK:
                        // Ignored while encoding or after release. From PREVIEWING or FINISHED it
                        // returns to PREPARED, which ends any preview loop and allows preview and
                        // editing again.
                        if (state == ComposerState.ENCODING || state == ComposerState.RELEASED) {
                            return;
                        }
                        state = ComposerState.PREPARED;
                        removeMessages(MSG_DRAIN_FRAME);
                        // msg.obj is the boxed Long that seek() attached.
                        clipTrack.seek(((Long) msg.obj).longValue());
                        break;
                    case MSG_RELEASE: {
                        state = ComposerState.RELEASED;
                        clipTrack.release();

                        encoder.stop();

                        config = null;
                        // Clears anything still queued so nothing runs against the released track
                        // and engine.
                        handler.removeCallbacksAndMessages(null);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        state = ComposerState.PREPARED;
    }

    /**
     * Pulls one frame from the track. Frames that are not data are released and skipped. Progress
     * goes to the encode or preview callback depending on state. The track's last frame sets
     * FINISHED, so the drain loop stops on its next turn, and the frame is still rendered.
     */
    private void deliverFrame() {
        AVFrame frame = clipTrack.nextFrame();
        if (frame.state != FrameState.DATA) {
            frame.release();
            return;
        }
        if (listener != null) {
            if (state == ComposerState.ENCODING) {
                listener.onEncodeProgress(frame.info.trackPts, clipTrack.getDuration(), false);
            } else {
                listener.onPreviewProgress(frame.info.trackPts, clipTrack.getDuration());
            }
        }
        if (frame.info.trackEos) {
            state = ComposerState.FINISHED;
        }
        encoder.renderFrame(frame);
    }

    /**
     * Preview needs the PREPARED state, a config, a non-zero track duration and a non-zero output
     * size.
     */
    private boolean checkPreviewConfig() {
        if (state != ComposerState.PREPARED) {
            return false;
        }
        if (config == null) {
            return false;
        }
        if (clipTrack.getDuration() == 0L) {
            return false;
        }
        if (config.width == 0 || config.height == 0) {
            return false;
        }
        return true;
    }

    /**
     * Unlike preview, encoding may restart from FINISHED, and it also needs a bitrate and an
     * output path.
     */
    private boolean checkEncodeConfig() {
        if (state != ComposerState.PREPARED && state != ComposerState.FINISHED) {
            return false;
        }
        if (config == null) {
            return false;
        }
        if (clipTrack.getDuration() == 0L) {
            return false;
        }
        if (config.width == 0 || config.height == 0 || config.bitrate == 0
                || TextUtils.isEmpty(config.path)) {
            return false;
        }
        return true;
    }

    @Override
    public VideoClip appendClip(String path) {
        // Returns null outside PREPARED, so clips cannot change during preview, encoding, after
        // finishing or after release.
        if (state != ComposerState.PREPARED) {
            return null;
        }
        return clipTrack.createClip(path, true);
    }

    @Override
    public void removeClip(VideoClip clip) {
        if (state != ComposerState.PREPARED) {
            return;
        }
        clipTrack.removeClip(clip);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        if (state != ComposerState.PREPARED) {
            return;
        }
        encoder.setPreviewSize(width, height);
    }

    @Override
    public void setPreviewTexture(SurfaceTexture texture) {
        if (state != ComposerState.PREPARED) {
            return;
        }
        encoder.setSurfaceTexture(texture);
    }

    @Override
    public void setVideoConfig(VideoConfig config) {
        if (state != ComposerState.PREPARED) {
            return;
        }
        // The config must not be null: its fields are passed to the engine right away.
        this.config = config;

        encoder.setOutputSize(config.width, config.height);
        encoder.setBitrate(config.bitrate);
    }

    @Override
    public void startPreview() {
        // Holding the object lock orders this post against release(), which posts and quits under
        // the same lock.
        synchronized (this) {
            handler.sendEmptyMessage(MSG_START_PREVIEW);
        }
    }

    @Override
    public void stopPreview() {
        synchronized (this) {
            handler.sendEmptyMessage(MSG_STOP_PREVIEW);
        }
    }

    @Override
    public void save() {
        synchronized (this) {
            handler.sendEmptyMessage(MSG_SAVE);
        }
    }

    @Override
    public void cancelSave() {
        synchronized (this) {
            handler.sendEmptyMessage(MSG_CANCEL_SAVE);
        }
    }

    @Override
    public void seek(long timeUs) {
        synchronized (this) {
            Message.obtain(handler, MSG_SEEK, Long.valueOf(timeUs)).sendToTarget();
        }
    }

    @Override
    public void setListener(ImageComposer.ImageComposerListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        synchronized (this) {
            handler.sendEmptyMessage(MSG_RELEASE);
            // quitSafely still lets messages already due, including the release just posted, run
            // before the looper stops. Posts made after this are dropped.
            thread.quitSafely();
        }
    }

    @Override
    public long getDurationUs() {
        // Read directly on the caller's thread, not through the handler.
        return clipTrack.getDuration();
    }
}
