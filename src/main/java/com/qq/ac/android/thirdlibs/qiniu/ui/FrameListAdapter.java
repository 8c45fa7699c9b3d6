/*
 * Builds the thumbnail strip for trimming a video: a row of frames sampled at even times, with a
 * blank spacer at each end. The constructor reads the duration and frame size, then starts a task
 * queue. updateFrames must then be called with a ratio; it sizes the tiles, decides how many there
 * are and fills items with their timestamps. Binding a frame row queues a FrameTask, which decodes
 * and scales the frame off the main thread and posts it to thumbHandler for display.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qq.ac.android.R;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoCutActivity;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.asynctask.ITask;
import com.qq.ac.android.utils.asynctask.TaskQueue;

import java.util.ArrayList;
import java.util.List;

public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.ItemViewHolder> {
    public VideoCutActivity activity;
    /**
     * Strip width in pixels: the screen width less 40 dp and 16 dp on each side.
     */
    public int availableWidth;
    public long durationMs;
    public List items = new ArrayList<>();
    public int itemHeight;
    public int itemWidth;
    public int placeholderWidth;
    /**
     * Video time the strip represents: the duration divided by the ratio given to updateFrames.
     */
    public long frameIntervalMs;
    public PLMediaFile mediaFile;
    /**
     * Time span, in ms, covered by framesPerScreen tiles once the interval reaches it.
     */
    public int maxSegmentMs;
    public RecyclerView recyclerView;
    public MediaMetadataRetriever retriever;
    public int videoWidth;
    public int videoHeight;
    public int frameCount;
    public int framesPerScreen;
    public TaskQueue taskQueue;
    /**
     * Runs on the main thread, so bitmaps decoded by queue tasks are applied to views only there.
     */
    public Handler thumbHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            Bitmap bitmap = (Bitmap) message.obj;
            int position = message.arg1;
            FrameListAdapter.this.setFrameBitmap(bitmap, position);
        }
    };

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ItemViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public FrameListAdapter(VideoCutActivity videoCutActivity, RecyclerView recyclerView, String path) {
        Bitmap frameAtTime;
        this.activity = videoCutActivity;
        this.mediaFile = new PLMediaFile(path);
        this.maxSegmentMs = 60000;
        this.recyclerView = recyclerView;
        this.durationMs = this.mediaFile.getDurationMs();
        this.itemHeight = ScreenUtils.dpToPx(56.0f);
        this.itemWidth = this.itemHeight;
        this.placeholderWidth = this.itemHeight;
        this.availableWidth = (ScreenUtils.getScreenWidth() - (ScreenUtils.dpToPx(40.0f) * 2)) - (ScreenUtils.dpToPx(16.0f) * 2);
        this.retriever = new MediaMetadataRetriever();
        this.retriever.setDataSource(path);
        // Keys 18 and 19 are MediaMetadataRetriever's video width and height; missing values
        // become 0.
        this.videoWidth = this.retriever.extractMetadata(18) != null ? Integer.valueOf(this.retriever.extractMetadata(18)).intValue() : 0;
        this.videoHeight = this.retriever.extractMetadata(19) != null ? Integer.valueOf(this.retriever.extractMetadata(19)).intValue() : 0;
        // If the metadata gave no usable size, the first decoded frame supplies it. If that also
        // fails, both stay 0 and updateFrames skips its aspect step, so tiles start square.
        if ((this.videoWidth <= 0 || this.videoHeight <= 0) && (frameAtTime = this.retriever.getFrameAtTime()) != null) {
            this.videoWidth = frameAtTime.getWidth();
            this.videoHeight = frameAtTime.getHeight();
        }
        this.taskQueue = new TaskQueue(2);
        this.taskQueue.start();
    }

    /**
     * Gives framesPerScreen tiles per full segment plus a rounded-up, proportional count for the
     * rest. With interval 150000, segment 60000 and 8 per screen, 2 full segments give 16. The
     * 30000 ms remainder at 7500 ms per tile adds 4, for a total of 20.
     */
    public final void computeFrameCount() {
        long interval = this.frameIntervalMs;
        int segmentMs = this.maxSegmentMs;
        int fullSegments = (int) (interval / ((long) segmentMs));
        this.frameCount = (this.framesPerScreen * fullSegments) + ((int) Math.ceil((float) ((int) (interval % ((long) segmentMs))) / ((float) (segmentMs / this.framesPerScreen))));
    }

    @Override
    public int getItemCount() {
        // Adds the two spacer rows, at positions 0 and frameCount + 1.
        return this.frameCount + 2;
    }

    public long getDurationMs() {
        return this.durationMs;
    }

    public long getFrameIntervalMs() {
        return this.frameIntervalMs;
    }

    public int getTotalWidth() {
        return this.frameCount * this.itemWidth;
    }

    /**
     * frameIntervalMs is set first because the tile count depends on it. itemWidth is then
     * recomputed so the tiles divide availableWidth. For example, a 168 px tile height and a
     * 1080x1920 video give width 94. With availableWidth 864, ceil(864 / 94) = 10 per screen, and
     * itemWidth becomes 86.
     */
    public void updateFrames(double ratio) {
        this.frameIntervalMs = (long) (((double) this.durationMs) / ratio);
        int width = this.videoWidth;
        if (width > 0) {
            int height = this.videoHeight;
            if (height > 0) {
                this.itemWidth = (this.itemHeight * width) / height;
            }
        }
        this.framesPerScreen = (int) Math.ceil((float) this.availableWidth / this.itemWidth);
        if (this.framesPerScreen < 6) {
            this.framesPerScreen = 6;
        }
        this.itemWidth = this.availableWidth / this.framesPerScreen;
        long interval = this.frameIntervalMs;
        // Under one segment, the strip is exactly one screen of tiles.
        if (interval < ((long) this.maxSegmentMs)) {
            this.frameCount = this.framesPerScreen;
        } else {
            computeFrameCount();
            // Past 60 tiles, fewer tiles per screen are used and the count is recomputed. For
            // example, an interval of 600000 ms gives floor(3600000 / 600000) = 6 per screen, and
            // recomputing yields 10 full segments of 6, which is 60.
            if (this.frameCount > 60) {
                this.frameCount = 60;
                this.framesPerScreen = (int) Math.floor((((long) this.maxSegmentMs) * 60) / interval);
                if (this.framesPerScreen < 6) {
                    this.framesPerScreen = 6;
                }
                this.itemWidth = this.availableWidth / this.framesPerScreen;
                computeFrameCount();
            }
        }
        // Tiles are spaced evenly over the whole duration: 30000 ms over 6 tiles gives times 0,
        // 5000, ..., 25000. Integer division can round the step down.
        int step = (int) (((long) this.durationMs) / ((long) this.frameCount));
        this.items.clear();
        long frameTime = 0;
        // placeholder entries at both ends of the frame list
        this.items.add(Integer.valueOf(-100));
        for (int index = 0; index < this.frameCount; index++) {
            long duration = this.durationMs;
            if (frameTime > duration) {
                this.items.add(Long.valueOf(duration));
            } else {
                this.items.add(Long.valueOf(frameTime));
            }
            frameTime += (long) step;
        }
        this.items.add(Integer.valueOf(-100));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        // Spacer rows hold Integer markers, so they are sized to placeholderWidth and return
        // before the Long cast below.
        if (position == 0 || position == this.frameCount + 1) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.placeholderWidth, this.itemHeight);
            itemViewHolder.thumbnail.setLayoutParams(layoutParams);
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.itemWidth, this.itemHeight);
        itemViewHolder.thumbnail.setLayoutParams(layoutParams);
        // Each bind queues a new decode, including rebinds of a row already shown.
        this.taskQueue.addTask(new FrameTask(this.itemWidth, this.itemHeight, this.retriever, this.thumbHandler, ((Long) this.items.get(position)).longValue(), position));
    }

    public void pauseTasks() {
        TaskQueue taskQueue = this.taskQueue;
        if (taskQueue != null) {
            taskQueue.pause();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_devide_frame, viewGroup, false));
    }

    public void releaseTasks() {
        TaskQueue taskQueue = this.taskQueue;
        if (taskQueue != null) {
            taskQueue.release();
        }
    }

    /**
     * Looks up the holder currently bound at the position. If no holder is bound there, the bitmap
     * is not shown anywhere.
     */
    public final void setFrameBitmap(Bitmap bitmap, int position) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(position);
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).thumbnail.setImageBitmap(bitmap);
            }
        }
    }

    public static class FrameTask implements ITask {
        public MediaMetadataRetriever retriever;
        public Handler handler;
        public long frameTimeMs;
        public int position;
        public int width;
        public int height;

        public FrameTask(int width, int height, MediaMetadataRetriever retriever, Handler handler, long frameTimeMs, int position) {
            this.retriever = retriever;
            this.handler = handler;
            this.frameTimeMs = frameTimeMs;
            this.position = position;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // getFrameAtTime takes microseconds, hence the factor of 1000. Option 0 is
            // OPTION_PREVIOUS_SYNC, the nearest sync frame at or before that time.
            Bitmap frameAtTime = this.retriever.getFrameAtTime(this.frameTimeMs * 1000L, 0);
            if (frameAtTime != null) {
                // Scaled to the tile size, and the full-size frame is recycled right away. A
                // failed decode posts nothing.
                Bitmap bitmap = Bitmap.createScaledBitmap(frameAtTime, this.width, this.height, true);
                frameAtTime.recycle();
                LogUtil.info("FrameListAdapter",
                        "FrameTask : frameTime " + this.frameTimeMs + " consume time = "
                        + (System.currentTimeMillis() - startTime) + " bitmap hashCode = " + bitmap
                        + " mPosition = " + this.position);
                Message message = new Message();
                message.what = 1000;
                message.obj = bitmap;
                message.arg1 = this.position;
                this.handler.sendMessage(message);
            }
        }
    }
}
