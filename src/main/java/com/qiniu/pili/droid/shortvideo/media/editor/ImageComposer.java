package com.qiniu.pili.droid.shortvideo.media.editor;

import android.graphics.SurfaceTexture;

import com.qiniu.pili.droid.shortvideo.media.track.VideoClip;

/** Composes image clips into a video: preview on a texture, or save to the configured file. */
public interface ImageComposer {
    enum Error { MUX_CREATE_FAIL }

    interface ImageComposerListener {
        void onError(Error error);

        void onEncodeProgress(long positionUs, long durationUs, boolean finished);

        void onPreviewProgress(long positionUs, long durationUs);
    }

    /** Output settings: file path, size and bitrate. */
    class VideoConfig {
        public String path;
        public int width;
        public int height;
        public int bitrate;
    }

    VideoClip appendClip(String path);

    void removeClip(VideoClip clip);

    void setPreviewSize(int width, int height);

    void setPreviewTexture(SurfaceTexture texture);

    void setVideoConfig(VideoConfig config);

    void startPreview();

    void stopPreview();

    void save();

    void cancelSave();

    void seek(long timeUs);

    void setListener(ImageComposerListener listener);

    void release();

    long getDurationUs();
}
