/*
 * Declares a preload service for playback URLs. Callers set queue capacities, buffer size,
 * per-scene counts and the active scene, add, stop or remove tasks by URL or by lists, and
 * register listeners for task events. Dependencies arrive through setAdapter, and every listener
 * callback reports a uid string along with the task.
 */
package com.tencent.ilivesdk.avpreloadservice_interface;

import android.os.Bundle;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;
import java.util.Map;

public interface AVPreloadServiceInterface extends ServiceBaseInterface {

    /**
     * Scene values serve both as the argument of setPreloadScenes and as the keys of the map given
     * to setPreloadMaxCount, so a count can be given per scene.
     */
    enum AVPreloadScenes {
        SWITCH_ROOM, CLICKED_FEEDS, LIVE_TAB,NO_UPDATE_FEEDS
    }

    /**
     * Callbacks for one preload task. Each receives the uid and the task object; the gap-time and
     * finish callbacks also carry a duration or a report.
     */
    interface AVPreloadResultListener {
        // 预下载到达第一帧
        void onTaskFirstFrame(String uid, AVPreloadTaskInterface task);

        void onTaskCompleted(String uid, AVPreloadTaskInterface task);

        void onTaskCanPlay(String uid, AVPreloadTaskInterface task);

        void onTaskFailed(String uid, AVPreloadTaskInterface task);

        void onTaskStop(String uid, AVPreloadTaskInterface task);

        void onTaskGapTime(String uid, long gapTime, AVPreloadTaskInterface task);

        // 上报信息
        void onTaskPreloadFinish(String uid, AVPreloadTaskInterface.TaskReportInfo report, AVPreloadTaskInterface task);

        void onTaskPreloadStart(String uid, AVPreloadTaskInterface task);
    }

    public boolean isSupportPreload();

    public void addPreloadResultListener(AVPreloadResultListener listener);

    public void removePreloadResultListener(AVPreloadResultListener listener);

    public void clearPreloadResultListener(AVPreloadResultListener listener);

    /**
     * Supplies the logger, app info and HTTP access declared in AVPreloadServiceAdapter.
     */
    public void setAdapter(AVPreloadServiceAdapter adapter);

    public void fetchServiceConfig();

    public String exchangeRemoteServerPlayUrl(String urL);

    public String exchangeLocalServerPlayUrl(String url);

    public void setPreloadParams(Bundle param);

    public void setEliminateQueueCapacity(int preloadEliminateQueueCapacity);

    public void setPreloadingQueueCapacity(int preloadingQueueCapacity);

    public void setPreloadBufferSize(int preloadBufferSize);

    public void setPreloadWaitingQueueCapacity(int preloadWaitingQueueCapacity);

    public void setPreloadMaxCount(Map<AVPreloadScenes, Integer> maxCount);

    public void setPreloadScenes(AVPreloadScenes scenes);

    public void switchPreload2LiveTabPage();

    public void switchPreload2FeedsPage();

    public boolean isUrlPreload(String url);

    public AVPreloadTaskInterface getPreloadTask(final String url);

    public List<AVPreloadTaskInterface> getTaskList();

    public boolean addTask(final String url);

    public boolean addTask(final List<String> urls);

    public void stop(final String url);

    public void stop(AVPreloadScenes scenes, final String url);

    /**
     * Stop and remove take either a single URL or a list of uid strings.
     */
    public void stop(List<String> uids);

    public void stopAll();

    public void pauseAll();

    public void remove(final String url);

    public void remove(List<String> uids);

    public void removeAll();

    public void preparePlay(String url);

    public void onFirstFrameCome(String playUrl);

    public void pauseOther(String playUrl);

}
