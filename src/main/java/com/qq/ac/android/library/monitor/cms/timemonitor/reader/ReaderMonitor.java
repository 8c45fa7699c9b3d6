/*
 * Times the reader's opening flow under event name DevReadingFirstTime. It accepts only the tags
 * from ReaderMonitorHelper.getEventNames and can add a content id to the report.
 */
package com.qq.ac.android.library.monitor.cms.timemonitor.reader;

import android.text.TextUtils;

import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent;
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeMonitor;

import java.util.HashMap;

public class ReaderMonitor extends TimeMonitor<TimeEvent> {


    private static final String TAG = "ReadingMonitor";
    //初始化 进入页面时间埋点
    public final static String INIT = "s1";
    //获取章节信息 拿到漫画的列表时候(章节信息)
    public final static String COMIC_INFO = "s2";
    //拿到章节列表(下载地址)
    public final static String CHAPTER_LIST = "s3";
    //开始请求图片 调用onresouceready回调给予的时间
    public final static String IMAGE_LIST = "s4";
    //拿到图片资源
    public final static String IMAGE_LOAD = "s5";
    public final static String IMAGE_LOAD_INIT = "s5_init";
    public final static String IMAGE_LOAD_LAUNCH = "s5_launch";
    /**
     * IMAGE_LOAD_DECODE is not in getEventNames, so addPoint rejects it and it can enter the
     * report only through addExtraEvent.
     */
    public final static String IMAGE_LOAD_DECODE = "s5_decode";


    public final static int IMAGE_LOAD_TYPE_HORIZONTAL = 2;
    public final static int IMAGE_LOAD_TYPE_VERTICAL = 3;

    public final static int IMAGE_LOAD_TYPE_ROLL_PAPER = 1;

    public final static String EVENT_NAME = "DevReadingFirstTime";

    private static final String CONTENT_ID = "content_id";

    private String contentId;

    public ReaderMonitor() {
        super(EVENT_NAME, ReaderMonitorHelper.getEventNames());
    }

    @Override
    public HashMap<String, String> generate() {
        HashMap<String, String> result = super.generate();
        // content_id is added after super.generate, so it comes last in the map and is left out
        // when null or empty.
        if (!TextUtils.isEmpty(contentId)) {
            result.put(CONTENT_ID, contentId);
        }
        return result;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public boolean shouldReportBeacon() {
        // Same flag as NewReaderMonitor, so a plain ReaderMonitor also reports to the beacon when
        // it is on.
        return ReaderMonitorHelper.isNewReaderReportEnabled();
    }
}
