/*
 * Renders incoming video frames to an encoder and to a preview surface, with every GL step posted
 * to one GlThread. For each frame, a FrameRenderer per source texture produces a 2D texture at the
 * output size, and applyTransition may blend it with the next frame. The result is drawn into the
 * input surface of an H.264 MediaEncoder, whose output a single-thread executor drains into the
 * Listener. When enabled, the same texture is also drawn to a SurfaceTexture paced by SyncClock.
 * Expected order: start, then setters and renderFrame, then stop. The started flag, set on the GL
 * thread when encoding settings change, makes the next encoded frame tear the encoder down and
 * rebuild it.
 */
package com.qiniu.pili.droid.shortvideo.media.render.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.util.Log;

import com.qiniu.pili.droid.shortvideo.gl.egl.EglPbufferSurface;
import com.qiniu.pili.droid.shortvideo.gl.core.matrix.AspectRatioMatrix.ScaleMode;
import com.qiniu.pili.droid.shortvideo.graphics.transition.GlTransition;
import com.qiniu.pili.droid.shortvideo.media.encoder.MediaEncoder;
import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;
import com.qiniu.pili.droid.shortvideo.media.format.AVPacket;
import com.qiniu.pili.droid.shortvideo.media.format.FrameState;
import com.qiniu.pili.droid.shortvideo.media.format.MediaType;
import com.qiniu.pili.droid.shortvideo.media.format.PacketPool;
import com.qiniu.pili.droid.shortvideo.media.format.ScaleType;
import com.qiniu.pili.droid.shortvideo.media.image.GlTexture;
import com.qiniu.pili.droid.shortvideo.media.track.CombineMode;
import com.qiniu.pili.droid.shortvideo.media.track.VideoTransitionType;
import com.qiniu.pili.droid.shortvideo.media.track.clip.TransitionImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VideoEngine {
    private int outputWidth;
    private int outputHeight;
    /**
     * Bits per second, written into KEY_BIT_RATE when the encoder is built.
     */
    private int bitrate = 1_500_000; // 1.5M
    /**
     * Seconds between key frames, used for KEY_I_FRAME_INTERVAL.
     */
    private int iFrameInterval = 1;
    private ExecutorService encodeExecutor;
    private PacketPool frameQueue;
    private MediaEncoder mediaEncoder;
    private EglPbufferSurface eglSurface;
    private EngineOutput encoderOutput;
    private EngineOutput previewOutput;
    /**
     * One FrameRenderer per source GlTexture, so each source keeps its own attached texture id;
     * the map is created and cleared on the GL thread.
     */
    private Map<Object, FrameRenderer> renderers;
    private Listener listener;
    private Context context;
    private GlThread glThread;

    private GlTransition transition; // 当前转场
    private VideoTransitionType transitionType; // 当前转场类型
    private SurfaceTexture surfaceTexture;
    /**
     * The SurfaceTexture that previewOutput was built for; a mismatch with surfaceTexture triggers
     * a rebuild.
     */
    private SurfaceTexture previewSurfaceTexture;
    private int previewWidth;
    private int previewHeight;
    private int frameRate;
    private SyncClock syncClock;
    private boolean running;
    private boolean encoding;
    private boolean enabled = true;
    /**
     * Set on the GL thread when encoding settings change; releaseResources consumes it and drops
     * the encoder so the next frame rebuilds it.
     */
    private boolean started = false;

    public VideoEngine(Context context) {
        this.context = context;
        this.glThread = new GlThread();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void stop() {
        // Cleared first so later renderFrame calls post nothing. Because the handler is FIFO, the
        // release task runs after any frames already queued.
        running = false;
        glThread.post(new Runnable() {
            @Override
            public void run() {
                // Makes the pbuffer current so texture and filter deletes act on the engine's
                // context.
                eglSurface.makeCurrent();
                for (FrameRenderer renderer : renderers.values()) {
                    renderer.release();
                }
                renderers.clear();
                if (transition != null) {
                    transition.release();
                }
                if (previewOutput != null) {
                    previewOutput.release();
                }
                if (encoderOutput != null) {
                    encoderOutput.release();
                }
                if (encodeExecutor != null) {
                    // The drain loop is stopped before the encoder it reads from is released.
                    stopDrain();
                }
                if (mediaEncoder != null) {
                    mediaEncoder.release();
                }
            }
        });
        // 等GL线程结束
        glThread.quit();
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }


    /**
     * 由于必须进行GL操作，所以开启后会启动一个线程进行等待和处理
     */
    public void start() {
        // glThread.start queues EglContext creation first, so the task below sees a non-null
        // context.
        glThread.start();
        glThread.post(new Runnable() {
            @Override
            public void run() {
                // A 1x1 pbuffer keeps a surface current for offscreen framebuffer work when no
                // window surface is current.
                eglSurface = new EglPbufferSurface(glThread.getGlContext(), 1, 1);
                eglSurface.makeCurrent();
                renderers = new HashMap<>();
            }
        });
        running = true;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
        // The value is written on the caller's thread, but the rebuild flag is set between frames
        // on the GL thread. It is only set while encoding; otherwise the new value is used when
        // the encoder is next built.
        glThread.post(new Runnable() {
            @Override
            public void run() {
                if (encoding) {
                    started = true;
                }
            }
        });
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        glThread.post(new Runnable() {
            @Override
            public void run() {
                if (encoding) {
                    started = true;
                }
            }
        });
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setEncoding(boolean encoding) {
        this.encoding = encoding;
        glThread.post(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the task runs rather than the argument, so a true followed
                // quickly by false sets nothing. Turning encoding on forces any earlier encoder to
                // be rebuilt.
                if (VideoEngine.this.encoding) {
                    started = true;
                }
            }
        });
    }

    public void renderFrame(final AVFrame frame) {
        if (!running) {
            return;
        }
        glThread.post(new Runnable() {
            @Override
            public void run() {
                eglSurface.makeCurrent();
                AVFrame.VideoConfig videoConfig = frame.videoConfig;
                GlTexture surfaceTextureState = videoConfig.surfaceTextureState;
                // A frame without a SurfaceTexture state is released and skipped.
                if (surfaceTextureState == null) {
                    frame.release();
                    return;
                }
                FrameRenderer renderer = getOrCreateRenderer(
                        surfaceTextureState,
                        videoConfig.scaleType
                );
                renderer.setSize(outputWidth, outputHeight);

                /**
                 * 输入：当前frame
                 * 输出：textureId
                 * 先生成一张纹理
                 * 对前后两帧进行处理，有转场则绘制转场
                 */
                int texture = renderer.render(frame);

                texture = applyTransition(texture, frame);

                long pts = frame.info.trackPts;
                boolean eof = frame.info.trackEos;
                boolean seeking = frame.info.seeking;
                // Blocks until the queued GL commands finish, so drawing that reads this frame is
                // complete before frame.release runs; pts and flags are copied beforehand.
                GLES20.glFinish();
                frame.release();

                // The encoder gets the frame before preview, which may sleep in waitForFrame.
                encodeFrame(texture, pts, eof);
                if (enabled) {
                    drawPreview(texture, pts, seeking);
                }
            }
        });
    }

    private void drawPreview(int texture, long pts, boolean seeking) {
        if (surfaceTexture == null) {
            return;
        }
        // A new SurfaceTexture from setSurfaceTexture releases the old output so it is rebuilt on
        // the new target.
        if (previewOutput != null && previewSurfaceTexture != surfaceTexture) {
            previewOutput.release();
            previewOutput = null;
        }
        if (previewOutput == null) {
            previewOutput = new EngineOutput();
            previewOutput.init(context);
            previewOutput.initWithTexture(glThread.getGlContext(), surfaceTexture);
            // OES mode gives a ScaleFilter that fits the output-size content into the preview size
            // set by resize.
            previewOutput.setOesMode(true);
            previewSurfaceTexture = surfaceTexture;
        }
        previewOutput.setFilterSize(outputWidth, outputHeight);
        previewOutput.resize(previewWidth, previewHeight);
        // The preview's presentation time is unused, so 0 is passed.
        previewOutput.renderAt(texture, 0);

        // The clock is created and anchored on the first previewed frame, and kept for the rest of
        // the engine's life.
        if (syncClock == null) {
            syncClock = new SyncClock();
            // 视频以此为准
            // 用系统时间做同步
            syncClock.reset(pts);
        }

        // While seeking, pacing is skipped so frames show immediately. SyncClock resyncs instead
        // of sleeping when drift exceeds three frame intervals: at 30 fps that is 1000 / 30 * 3 =
        // 99 ms.
        if (!seeking) {
            syncClock.waitForFrame(pts, frameRate);
        }

        previewOutput.present();
    }

    private void encodeFrame(
            int texture,
            long pts,
            boolean eof
    ) {
        // Nothing is encoded without a listener to receive the output.
        if (!encoding || listener == null) {
            return;
        }
        // Releases the encoder chain when started is set, so the null checks below rebuild it with
        // the current size, bitrate and frame rate.
        releaseResources();
        if (mediaEncoder == null) {
            mediaEncoder = new MediaEncoder();
            MediaFormat format = MediaFormat.createVideoFormat(
                    MediaFormat.MIMETYPE_VIDEO_AVC,
                    outputWidth,
                    outputHeight
            );
            format.setInteger(
                    MediaFormat.KEY_BIT_RATE,
                    bitrate
            );
            format.setInteger(
                    MediaFormat.KEY_I_FRAME_INTERVAL,
                    iFrameInterval
            );
            format.setInteger(
                    MediaFormat.KEY_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
            );
            format.setInteger(
                    MediaFormat.KEY_LEVEL,
                    MediaCodecInfo.CodecProfileLevel.AVCLevel1
            );
            format.setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
            );
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // At 30 fps this is 1_000_000 / 30 = 33_333 microseconds, so the codec repeats the
            // last frame if no new one arrives within about one frame interval.
            format.setInteger(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 1_000_000 / frameRate);
            mediaEncoder.prepare(format, MediaType.VIDEO);
        }
        if (encodeExecutor == null) {
            encodeExecutor = Executors.newSingleThreadExecutor();
            frameQueue = new PacketPool(MediaType.VIDEO, 3);
            // The loop captures these locals, so a rebuild that replaces the fields leaves it
            // bound to its own queue, encoder and executor.
            final PacketPool queue = frameQueue;
            final MediaEncoder encoder = mediaEncoder;
            final ExecutorService executor = encodeExecutor;
            encodeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Drain loop on its own thread. It ends after the eos packet, or once stopDrain
                    // shuts its executor down on restart or stop.
                    while (!executor.isShutdown()) {
                        AVPacket packet = queue.acquire();
                        encoder.feedFrame(packet);
                        // FORMAT_CHANGED reports the encoder's output format; DATA packets go to
                        // onSampleReady. Other states pass without a callback.
                        if (packet.state == FrameState.FORMAT_CHANGED) {
                            listener.onFormatChanged(encoder.getOutputFormat());
                        } else if (packet.state == FrameState.DATA) {
                            listener.onSampleReady(packet);
                        }
                        // The end-of-stream packet is delivered like any other, then the loop
                        // stops.
                        if (packet.eos) {
                            packet.release();
                            break;
                        }
                        packet.release();
                    }
                }
            });
        }
        // The encoder output wraps the encoder's input surface in plain mode, so the texture is
        // drawn at the output size.
        if (encoderOutput == null) {
            encoderOutput = new EngineOutput();
            encoderOutput.init(context);
            encoderOutput.initWithSurface(glThread.getGlContext(), mediaEncoder.getInputSurface());
            encoderOutput.setOesMode(false);
        }
        encoderOutput.setFilterSize(outputWidth, outputHeight);
        // pts is scaled by 1000 inside renderAt and stamps the frame the codec receives.
        encoderOutput.renderAt(texture, pts);

        encoderOutput.present();
        // End of stream is signalled after the last frame is presented, so that frame is encoded
        // too.
        if (eof) {
            mediaEncoder.signalEndOfStream();
        }
    }

    private int applyTransition(int texture, AVFrame frame) {
        TransitionImpl transition = frame.videoConfig.transition;
        if (transition == null) {
            return texture;
        }
        // The GlTransition is reused while the type stays the same; a new type releases the old
        // one and builds its replacement.
        if (this.transition == null || transitionType != transition.type) {
            if (this.transition != null) {
                this.transition.release();
            }
            transitionType = transition.type;
            this.transition = TransitionFactory.createTransition(transition, context);
            // For an unknown type the field stays null, so the next frame tries again and the
            // frame is returned without a transition.
            if (this.transition == null) {
                Log.w("VideoEngine", "Unknown Transition");
                return texture;
            }
            this.transition.init();
        }

        this.transition.setFilterSize(outputWidth, outputHeight);
        this.transition.setOutputSize(outputWidth, outputHeight);
        this.transition.setProgress(transition.getInterpolatedProgress());

        // LINEAR mode blends from the single texture. Other modes also render the next frame
        // through its own renderer and supply it as the second texture.
        boolean texture2d = transition.mode == CombineMode.LINEAR;
        if (!texture2d) {
            // 获取下一帧的纹理
            AVFrame.VideoConfig videoConfig2 = frame.info.nextFrame.videoConfig;
            FrameRenderer glTexture2dRenderer = getOrCreateRenderer(
                    videoConfig2.surfaceTextureState,
                    videoConfig2.scaleType
            );
            int texture2 = glTexture2dRenderer.render(frame.info.nextFrame);
            this.transition.setNextTextureId(texture2);
        }

        texture = this.transition.drawToFrameBuffer(texture, true);
        return texture;
    }

    /**
     * Shuts the drain executor down and waits for its loop to leave the codec, so the encoder can
     * be released safely afterwards.
     */
    private void stopDrain() {
        // shutdownNow makes isShutdown true and interrupts the worker; the loop exits at its next
        // check. Waiting up to one second lets it leave feedFrame first.
        encodeExecutor.shutdownNow();
        try {
            encodeExecutor.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the caller's interrupt status rather than discarding it.
            Thread.currentThread().interrupt();
        }
        // Nulling the field makes encodeFrame start a fresh executor and queue.
        encodeExecutor = null;
    }

    private void releaseResources() {
        // Order: stop the drain, then release the codec, then the output that drew into its
        // surface. Clearing started makes one settings change cause exactly one rebuild.
        if (started && encodeExecutor != null) {
            stopDrain();
        }
        if (started && mediaEncoder != null) {
            mediaEncoder.release();
            mediaEncoder = null;
        }
        if (started && encoderOutput != null) {
            encoderOutput.release();
            encoderOutput = null;
        }
        started = false;
    }

    private FrameRenderer getOrCreateRenderer(GlTexture surfaceTextureState, ScaleType scaleType) {
        // Looks up the renderer by the GlTexture object, giving each source its own texture id and
        // filters.
        FrameRenderer renderer = renderers.get(surfaceTextureState);
        if (renderer == null) {
            renderer = new FrameRenderer(context);
            renderer.setSize(outputWidth, outputHeight);
            renderer.createTexture();
            renderers.put(surfaceTextureState, renderer);
        }
        renderer.setSize(outputWidth, outputHeight);
        // FIT maps to FIT; every other value, null included, maps to FULL.
        if (scaleType == ScaleType.FIT) {
            renderer.setScaleMode(ScaleMode.FIT);
        } else {
            renderer.setScaleMode(ScaleMode.FULL);
        }
        return renderer;
    }

    /**
     * Both callbacks are invoked on the drain executor's thread, not on the GL thread.
     */
    public interface Listener {
        void onSampleReady(AVPacket packet);

        void onFormatChanged(final MediaFormat format);
    }
}
