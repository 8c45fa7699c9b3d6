/*
 * Times a multi-step flow as a single-use session whose state only moves forward: IDLE, START,
 * STOP, REPORT. The constructor fixes which tags are accepted and start stamps the session start.
 * Each addPoint times one event against the start, a named earlier event, or the latest time seen.
 * report stops the session and builds the map once through generate, from accepted points plus
 * extra events. It then hands the map to the CMS reporter and, when shouldReportBeacon allows, to
 * the beacon.
 */
package com.qq.ac.android.library.monitor.cms.timemonitor;

import androidx.annotation.MainThread;

import com.qq.ac.android.library.monitor.cms.ReadingPMonitor;
import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimeMonitor<T extends TimeEvent> implements Serializable {
    private static final String TAG = "TimeMonitor";
    /**
     * Maps each allowed tag to its 1-based position in the constructor array; only key membership
     * is read.
     */
    private final HashMap<String, Integer> eventHashMap = new HashMap<>();
    private final LinkedHashMap<String, T> pointList = new LinkedHashMap<>();
    private final List<T> extraEventList = new ArrayList<>();
    private String eventName;
    private long startTime;
    /**
     * Latest timestamp seen; generate reports lastTime - startTime as total_time.
     */
    private long lastTime;
    private int state;
    /**
     * Values must keep increasing, because stop advances only states below STATE_STOP.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_START = 2;
    private static final int STATE_STOP = 3;
    private static final int STATE_REPORT = 4;
    private static final boolean DEBUG = false;
    public static final String TAG_START_TIME = "start_time";
    private static final String TOTAL_TIME = "total_time";
    private static final String TOTAL_RESULT = "total_result";
    /**
     * Overwritten by each accepted point, so the last one decides total_result, and a point with
     * an unset result leaves -1.
     */
    private int totalResult = TimeEvent.RESULT_SUCCESS;

    public TimeMonitor(String eventName, String[] eventTags) {
        this.eventName = eventName;
        int i = 0;
        for (String key : eventTags) {
            eventHashMap.put(key, ++i);
        }
        this.state = STATE_IDLE;
    }

    public void addExtraEvent(T event) {
        if (!extraEventList.contains(event)) {
            extraEventList.add(event);
        }
    }

    public void addFailedPoint(T failPoint) {
        failPoint.setResult(TimeEvent.RESULT_FAILED);
        addPoint(failPoint);
        // Reports right after adding, which ends the session even when isAllowAdd rejected the
        // point.
        report();
    }

    /**
     * 依次添加 因为可以收到滤重 所以添加之前可以多塞
     *
     * @param point 某个埋点
     */
    @MainThread
    public void addPoint(T point) {
        addPoint(null, point);
    }

    @MainThread
    public void addPoint(String prevTag, T point) {
        long current = System.currentTimeMillis();
        if (isAllowAdd(point)) {
            // With no prevTag, or a prevTag not yet recorded, the point falls to the last branch
            // and is stamped with the current time.
            T prev = prevTag == null ? null : pointList.get(prevTag);

            if (TAG_START_TIME.equals(prevTag)) {
                // Uses the caller's timestamp, which must be set first; e.g. startTime 1000 and
                // timestamp 1350 give duration 350.
                point.setDuration(point.getTimestamp() - startTime);
                lastTime = Math.max(lastTime, point.getTimestamp());
                LogUtil.infoWithTag(TAG, "addPoint: " + TAG_START_TIME + "=" + point.toString());
            } else if (prev != null) {
                point.setDuration(point.getTimestamp() - prev.getTimestamp());
                lastTime = Math.max(lastTime, point.getTimestamp());
                LogUtil.infoWithTag(TAG, "addPoint: " + point.toString() + " startEvent=" + prev.toString());
            } else {
                // E.g. lastTime 1200 and now 1500 give duration 300, and lastTime becomes 1500.
                point.setTimestamp(current);
                point.setDuration(current - lastTime);
                lastTime = Math.max(current, point.getTimestamp());
                LogUtil.infoWithTag(TAG, "addPoint: " + point.toString());
            }
            LogUtil.infoWithTag(TAG, "addPoint: lastTime=" + lastTime);
            // Keyed by tag, so later isAllowAdd calls for this tag return false.
            pointList.put(point.getTag(), point);

            totalResult = point.getResult();
        }
    }


    public void addSuccessPoint(T successPoint) {
        successPoint.setResult(TimeEvent.RESULT_SUCCESS);
        addPoint(successPoint);
    }

    /**
     * 是否可以继续添加埋点数据
     *
     * @return true 可以,false 不可以
     */
    public boolean isAllowAdd(String key) {
        return state == STATE_START && eventHashMap.containsKey(key) && !pointList.containsKey(key);
    }

    public HashMap<String, String> generate() {
        // Stopping first blocks any further points once the map is built.
        stop();
        //结果 结果数据
        HashMap<String, String> resultMap = new LinkedHashMap<>();
        //总耗时
        long totalDuration = lastTime - startTime;
        // E.g. startTime 1000 and lastTime 1500 give total_time 500; with no timed points it is 0.
        resultMap.put(TOTAL_TIME, String.valueOf(totalDuration));
        resultMap.put(TOTAL_RESULT, String.valueOf(totalResult));
        LogUtil.infoWithTag(TAG, "generate: totalTime=" + totalDuration + " totalResult=" + totalResult);

        long prevTime = getStartTime();
        Iterator<Map.Entry<String, T>> it = pointList.entrySet().iterator();
        while (it.hasNext()) {
            //需要传递的点数据
            T timeEvent = it.next().getValue();
            //当前节点 - 上一个节点
            long indexDuration = timeEvent.getTimestamp() - prevTime;
            //经过判断 将数据放入结果
            LogUtil.infoWithTag(TAG, "generate: " + "normal=" + timeEvent + " indexDuration=" + indexDuration);
            // Each event writes its own tag-prefixed keys; indexDuration is only logged.
            timeEvent.generate(resultMap);
            prevTime = timeEvent.getTimestamp();
        }

        for (T timeEvent : extraEventList) {
            // Extras follow the points, so an extra sharing a point's tag overwrites that point's
            // keys.
            timeEvent.generate(resultMap);
            LogUtil.infoWithTag(TAG, "generate: " + "extra=" + timeEvent);
        }

        return resultMap;
    }

    public LinkedHashMap<String, T> getPointList() {
        return pointList;
    }

    public long getStartTime() {
        return startTime;
    }


    public void report() {
        stop();
        if (state == STATE_STOP) {
            // Moving to REPORT before generating makes later report calls no-ops; if start was
            // never called, startTime and lastTime are 0 and total_time is 0.
            state = STATE_REPORT;
            HashMap<String, String> result = generate();
            reportToCMS(result);
            if (shouldReportBeacon()) {
                LogUtil.infoWithTag(TAG, "report: lastTime=" + lastTime);
                ComicBeaconConfig.reportUserAction(eventName, result);
            } else if (LogUtil.debugEnabled) {
                LogUtil.infoWithTag(TAG, "local report:\n" + result);
            }
        }
    }

    private void reportToCMS(Map<String, String> result) {
        ReadingPMonitor readingMonitor = new ReadingPMonitor();
        String duration = result.get(TOTAL_TIME);
        // Only total_time is passed on here; the per-step keys go to the beacon alone.
        readingMonitor.reportReading(duration, "");
    }


    public void start() {
        // Only the first start counts; later calls keep the original startTime, and a stopped
        // monitor cannot restart.
        if (state == STATE_IDLE) {
            long now = System.currentTimeMillis();
            startTime = now;
            lastTime = now;
            state = STATE_START;
        }
        LogUtil.infoWithTag(TAG, "start: " + startTime);
    }

    public void stop() {
        if (state < STATE_STOP) {
            state = STATE_STOP;
        }
    }

    private boolean isAllowAdd(T point) {
        return isAllowAdd(point.getTag());
    }

    public boolean shouldReportBeacon() {
        // Base monitors never send beacons; subclasses override this.
        return false;
    }
}
