/*
 * Decodes a still image once, draws it into a SurfaceTexture, and then hands out frames that all
 * refer to that same texture, each stamped one frame interval later than the one before. prepare
 * must succeed before nextFrame, and setFrameRate must run before seek or nextFrame, because the
 * interval starts at zero and seek divides by it.
 */
package com.qiniu.pili.droid.shortvideo.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;
import com.qiniu.pili.droid.shortvideo.media.format.FramePool;
import com.qiniu.pili.droid.shortvideo.media.format.FrameState;
import com.qiniu.pili.droid.shortvideo.media.format.MediaType;

public class ImageSource {

    private String path;
    private FramePool frameStream;
    private long timeUs;
    private int frameIntervalUs;
    private int width;
    private int height;
    private GlTexture texture;
    private Surface surface;
    private int frameRate;
    private int state = 0;

    public ImageSource(String path) {
        this.path = path;
    }

    public boolean prepare() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // If the file cannot be decoded, the source stays unprepared and the caller gets false.
        if (bitmap == null) {
            return false;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // Draw the image once into the surface texture; every frame then reuses it.
        texture = new GlTexture();
        texture.getSurfaceTexture().setDefaultBufferSize(width, height);
        surface = new Surface(texture.getSurfaceTexture());
        // The canvas covers the whole bitmap, which matches the buffer size set above.
        Canvas canvas = surface.lockCanvas(new Rect(0, 0, width, height));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        surface.unlockCanvasAndPost(canvas);
        // Detaches from the current GL context so a render thread can later bind the texture with
        // attach.
        texture.detach();

        frameStream = new FramePool(MediaType.VIDEO, 1);

        state = 1;

        return true;
    }

    public AVFrame nextFrame() {
        AVFrame frame = frameStream.acquire();
        frame.state = FrameState.DATA;
        frame.videoConfig.width = width;
        frame.videoConfig.height = height;
        frame.videoConfig.surfaceTextureState = texture;
        frame.info.sourcePts = timeUs;
        // At 25 fps the source times run 0, 40000, 80000 and so on.
        timeUs += frameIntervalUs;

        return frame;
    }

    public long getPosition() {
        return timeUs;
    }

    public long normalizeTime(long timeUs) {
        // Image sources need no time mapping; the value comes back unchanged.
        return timeUs;
    }

    public long getCurrentTimeUs() {
        return timeUs;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        // Float math, then truncation: 30 fps gives 1000/30*1000 ≈ 33333.3, stored as 33333.
        this.frameIntervalUs = (int) (1000.0f / frameRate * 1000.0f);
    }

    // Snaps the position down to a whole frame interval.
    public void seek(long timeUs) {
        // With a 40000 us interval, 100000 becomes 80000. A zero interval throws
        // ArithmeticException.
        this.timeUs = timeUs / frameIntervalUs * frameIntervalUs;
    }
}
