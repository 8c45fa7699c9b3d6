/*
 * Polls a caller-supplied adapter every 500 ms for the volumes of a tracked set of uins, splits
 * the uins into speaking and silent groups, and reports each group back through the same adapter.
 * addUin and delUin edit the shared uinList under its own lock, while each tick works on a private
 * snapshot of it. start creates a single-thread scheduled executor running RefreshTask at a fixed
 * rate, and stop shuts it down so a later start builds a fresh one. Each tick runs
 * postSpeakingEvent either on the executor thread or posted to the UI thread, depending on the
 * constructor flag.
 */
package com.tencent.ilivesdk.audiomediaservice.player;

import com.tencent.falco.utils.ThreadCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 麦序音量波浪管理类
 */
public class VoiceWaveScheduled {
    private static final String TAG = "VoiceWaveScheduled";
    private IVoiceWaveScheduleAdapter refreshVolumeSchedule;
    private static final int SCHEDULE_PERIOD = 500;
    private static final int SCHEDULE_INITIAL_DELAY = 0;
    /**
     * Speaking threshold: only a volume strictly above 1 counts as speaking, so volumes 0 and 1
     * are both reported as silent.
     */
    private static final int ENVIRONMENTAL_NOISE = 1;
    private ScheduledFuture<?> refreshTask;
    private ScheduledExecutorService executorService;
    /**
     * Set only by the constructors; when true, each tick's work is posted to the UI thread instead
     * of running on the executor thread.
     */
    private boolean onMainThread = false;

    /**
     * 所有的uin列表
     */
    private final List<Long> uinList = new ArrayList<>();
    /**
     * Scratch lists reused across ticks and cleared at the start of each one; copyUinList is the
     * per-tick snapshot of uinList.
     */
    private final List<Long> copyUinList = new ArrayList<>();
    private final List<String> startSpeakingList = new ArrayList<>();
    private final List<String> stopSpeakingList = new ArrayList<>();

    public VoiceWaveScheduled(IVoiceWaveScheduleAdapter schedule) {
        // The one-argument form delivers events on the UI thread.
        this(schedule, true);
    }

    public VoiceWaveScheduled(IVoiceWaveScheduleAdapter schedule, boolean onMainThread) {
        this.refreshVolumeSchedule = schedule;
        this.onMainThread = onMainThread;
    }

    /**
     * 外部传执行结点，取麦序音量信息的回调函数
     *
     * @param schedule 自定义用户处理类
     */
    private void executeOnMainThread(final IVoiceWaveScheduleAdapter schedule) {

        ThreadCenter.postDefaultUITask(new Runnable() {   //在主线程中
            @Override
            public void run() {
                postSpeakingEvent(schedule);
            }
        });
    }

    /**
     * 请求所有麦序成员音量
     */
    private void postSpeakingEvent(IVoiceWaveScheduleAdapter schedule) {
        // Copying under the lock lets the adapter call and the loop below run without holding
        // uinList, and keeps indices stable if addUin or delUin run mid-tick.
        copyUinList.clear();
        synchronized (uinList) {
            copyUinList.addAll(uinList);
        }

        //计时器处理音量
        List<Long> list = schedule.getDynamicVolume(copyUinList);
        // The adapter must return volumes index-aligned with copyUinList, entry i belonging to
        // copyUinList.get(i); a null result skips the tick without reporting anything.
        if (list == null) {
            return;
        }

        startSpeakingList.clear();
        stopSpeakingList.clear();

        // Example: uins [10, 20] with volumes [3, 1] give startSpeakingList ["10"] and
        // stopSpeakingList ["20"].
        for (int i = 0; i < copyUinList.size(); i++) {
            if (isMicEnable(list.get(i))) {
                startSpeakingList.add(String.valueOf(copyUinList.get(i)));
            } else {
                stopSpeakingList.add(String.valueOf(copyUinList.get(i)));
            }
        }

        // An empty group is not reported, so the adapter never receives an empty list.
        if (startSpeakingList.size() > 0) {
            schedule.startSpeakingEvent(startSpeakingList);
        }

        if (stopSpeakingList.size() > 0) {
            schedule.stopSpeakingEvent(stopSpeakingList);
        }
    }

    private boolean isMicEnable(long volume) {
        return volume > ENVIRONMENTAL_NOISE;
    }


    public void addUin(long uin) {
        synchronized (uinList) {
            // Adding a uin already present is ignored.
            if (!uinList.contains(uin)) {
                uinList.add(uin);
            }
        }
    }


    public void delUin(long uin) {
        synchronized (uinList) {
            for (Long listedUin : uinList) {
                if (listedUin == uin) {
                    // Breaking right after the removal is required, because continuing the
                    // for-each over a modified ArrayList would throw
                    // ConcurrentModificationException.
                    uinList.remove(Long.valueOf(uin));
                    //重置
                    if (refreshVolumeSchedule != null) {
                        List<String> list = new ArrayList<>();
                        list.add(String.valueOf(uin));
                        refreshVolumeSchedule.stopSpeakingEvent(list);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 开启轮询
     */
    public void start() {
        //如果在运行中 返回
        if (refreshTask != null) {
            // A second start while a task is scheduled does nothing.
            return;
        }
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }
        // First tick runs immediately, then every 500 ms.
        refreshTask = executorService.scheduleAtFixedRate(new RefreshTask(), SCHEDULE_INITIAL_DELAY,
                SCHEDULE_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * 关闭轮询
     */
    public void stop() {
        if (executorService != null) {
            // shutdownNow cancels future ticks and interrupts a running one; clearing refreshTask
            // below lets start schedule again.
            executorService.shutdownNow();
            // 已关闭的线程池不能再次调度，下次 start 时重新创建
            executorService = null;
        }
        refreshTask = null;
    }

    /**
     * 刷新音量信息
     */
    public class RefreshTask implements Runnable {

        private RefreshTask() {
        }

        @Override
        public void run() {
            // With no adapter every tick is a no-op.
            if (refreshVolumeSchedule == null) {
                return;
            }

            if (onMainThread) {
                executeOnMainThread(refreshVolumeSchedule);
            } else {
                postSpeakingEvent(refreshVolumeSchedule);
            }
        }
    }

    /**
     * getDynamicVolume supplies volumes for the given uins; the two event methods receive uins as
     * strings.
     */
    public interface IVoiceWaveScheduleAdapter {
        List<Long> getDynamicVolume(List<Long> uinList);

        void startSpeakingEvent(List<String> uinList);

        void stopSpeakingEvent(List<String> uinList);
    }
}
