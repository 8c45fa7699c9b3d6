// Stand-in for the downloader SDK's task: an HTTP GET into saveDir/fileName, resumable with a Range request, reporting progress to its listener.
package com.tencent.halley.downloader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.halley.common.HalleyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BiConsumer;

public class DownloaderTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Downloader downloader;
    private final String url;
    private final File file;
    private final DownloaderTaskListener listener;
    private volatile boolean paused, cancelled, running;
    private volatile long received, total = -1, speed;
    private volatile int failCode;
    private DownloaderTaskPriority priority = DownloaderTaskPriority.NORMAL;
    private int speedLimitKb;

    DownloaderTask(Downloader downloader, String url, String saveDir, String fileName, DownloaderTaskListener listener) {
        this.downloader = downloader;
        this.url = url;
        this.file = new File(saveDir, fileName);
        this.listener = listener;
    }

    public String getUrl() { return url; }
    public String getSavePath() { return file.getAbsolutePath(); }
    public long getTotalLength() { return total; }
    public long getReceivedLength() { return received; }
    public int getPercentage() { return total > 0 ? (int) (received * 100 / total) : 0; }
    public int getRealTimeSpeed() { return (int) speed; }
    public int getFailCode() { return failCode; }
    public void setPriority(DownloaderTaskPriority p) { priority = p; }
    /**
     * Ignored in this stub, so a task keeps downloading on mobile data; the downloader SDK pauses
     * it.
     */
    public void setPauseTaskOnMobile(boolean pause) { }
    public void setTaskSpeedLimit(int kbPerSecond) { speedLimitKb = kbPerSecond; }

    public void pause() { paused = true; }

    public synchronized void resume() throws HalleyException {
        if (cancelled) throw new HalleyException("task deleted");
        paused = false;
        start();
    }

    synchronized void start() {
        if (running) return;
        running = true;
        notify(DownloaderTaskListener::onTaskPendingMainloop, null);
        downloader.pool.execute(this::run);
    }

    void cancel(boolean deleteFile) {
        cancelled = true;
        if (deleteFile) file.delete();
    }

    private void notify(BiConsumer<DownloaderTaskListener, DownloaderTask> main, BiConsumer<DownloaderTaskListener, DownloaderTask> sub) {
        if (listener == null) return;
        if (sub != null) sub.accept(listener, this);
        if (main != null) MAIN.post(() -> main.accept(listener, this));
    }

    private void run() {
        try {
            received = file.exists() ? file.length() : 0;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (received > 0) c.setRequestProperty("Range", "bytes=" + received + "-");
            int code = c.getResponseCode();
            if (code != 200 && code != 206) throw new java.io.IOException("HTTP " + code);
            boolean append = code == 206;
            if (!append) received = 0;
            long len = c.getContentLengthLong();
            total = len < 0 ? -1 : len + received;
            notify(DownloaderTaskListener::onTaskDetectedMainloop, DownloaderTaskListener::onTaskDetectedSubloop);
            notify(DownloaderTaskListener::onTaskStartedMainloop, DownloaderTaskListener::onTaskStartedSubloop);
            file.getParentFile().mkdirs();
            long lastReport = System.currentTimeMillis(), lastBytes = received;
            try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (cancelled) return;
                    if (paused) {
                        notify(DownloaderTaskListener::onTaskPausedMainloop, DownloaderTaskListener::onTaskPausedSubloop);
                        return;
                    }
                    out.write(buf, 0, n);
                    received += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= downloader.progressInterval) {
                        speed = (received - lastBytes) * 1000 / Math.max(1, now - lastReport) / 1024;
                        lastReport = now;
                        lastBytes = received;
                        notify(DownloaderTaskListener::onTaskReceivedMainloop, DownloaderTaskListener::onTaskReceivedSubloop);
                    }
                    if (speedLimitKb > 0 && speed > speedLimitKb) Thread.sleep(50);
                }
            }
            if (total < 0) total = received;
            notify(DownloaderTaskListener::onTaskCompletedMainloop, DownloaderTaskListener::onTaskCompletedSubloop);
        } catch (Exception e) {
            if (cancelled) return;
            failCode = -1;
            notify(DownloaderTaskListener::onTaskFailedMainloop, DownloaderTaskListener::onTaskFailedSubloop);
        } finally {
            synchronized (this) { running = false; }
        }
    }
}
