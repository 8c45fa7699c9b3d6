// Stand-in for the downloader SDK's manager: keeps the tasks and runs each on a download thread.
package com.tencent.halley.downloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final List<DownloaderTask> tasks = new ArrayList<>();
    int progressInterval = 1000;

    public void setProgressInterval(int ms) { progressInterval = ms; }
    public synchronized List<DownloaderTask> getAllTasks() { return new ArrayList<>(tasks); }

    public DownloaderTask createNewTask(String url, String saveDir, String fileName, DownloaderTaskListener listener) {
        return new DownloaderTask(this, url, saveDir, fileName, listener);
    }

    public synchronized void addNewTask(DownloaderTask task) {
        tasks.add(task);
        task.start();
    }

    public synchronized void deleteTask(DownloaderTask task, boolean deleteFile) {
        tasks.remove(task);
        task.cancel(deleteFile);
    }
}
