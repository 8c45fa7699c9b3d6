/*
 * Starts and pauses chapter downloads and keeps one running DownloadTask per chapter id in a map.
 * startChapter marks the chapter waiting in DownloadFacade, builds a task that shares the
 * three-thread image pool and reports back to this manager, records it and runs it. pauseChapter
 * removes and cancels the task and marks the chapter paused. onDownloadFinished drops the finished
 * task's entry so that chapter can be started again. The comic-level calls fan out over the
 * chapters stored in DownloadFacade or over the tasks running now.
 */
package com.qq.ac.android.service.download;

import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.library.db.facade.DownloadFacade;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the chapter downloads: one DownloadTask per chapter, whose pictures load on a shared pool.
 * Chapter states in DownloadFacade: 1 paused, 2 done, 3 loading, 4 waiting.
 */
public class DownloadManager implements DownloadTask.DownloadTaskListener {
    private static DownloadManager instance;
    /**
     * One pool for all tasks, so no more than three pictures load at a time across every chapter.
     */
    private final ExecutorService imageExecutor = Executors.newFixedThreadPool(3);
    /**
     * A chapter has an entry from startChapter until it is paused or reports finished.
     */
    private final Map<DetailId, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void startChapter(DetailId id) {
        // Starting a chapter that already has a task does nothing, so repeated start calls never
        // create a second task.
        if (id == null || tasks.containsKey(id)) {
            return;
        }
        DownloadFacade.setStatus(id, 4);
        DownloadTask task = new DownloadTask(imageExecutor, id, this);
        // The entry goes in before run, so a finish reported once run has started finds an entry
        // to remove.
        tasks.put(id, task);
        task.run();
    }

    public void pauseChapter(DetailId id) {
        DownloadTask task = id == null ? null : tasks.remove(id);
        if (task != null) {
            task.cancel();
        }
        // The paused state is written even when no task was running, for example for a chapter
        // that was only waiting.
        DownloadFacade.setStatus(id, 1);
    }

    /** Starts every chapter of the comic that is not done. */
    public void startComic(String comicId) {
        for (DownloadChapter chapter : DownloadFacade.getChaptersByComicId(comicId)) {
            // Status 2 (done) is skipped. Every other state, including paused, starts again.
            if (chapter.getStatus() != 2) {
                startChapter(chapter.getId());
            }
        }
    }

    public void pauseComic(String comicId) {
        // Iterates over a copy of the keys because pauseChapter removes entries from the map.
        for (DetailId id : new ArrayList<>(tasks.keySet())) {
            // Only chapters with a running task are paused.
            if (id.getComicId().equals(comicId)) {
                pauseChapter(id);
            }
        }
    }

    public void startDownload(String comicId) {
        startComic(comicId);
    }

    public void resumeDownload(String comicId) {
        startComic(comicId);
    }

    @Override
    public void onDownloadFinished(DetailId detailId) {
        tasks.remove(detailId);
    }
}
