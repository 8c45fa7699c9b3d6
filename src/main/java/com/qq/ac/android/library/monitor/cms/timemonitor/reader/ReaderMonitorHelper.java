/*
 * Supplies the reader monitors' allowed tags and beacon flags, and turns an image decode event
 * into a TimeEvent.
 */
package com.qq.ac.android.library.monitor.cms.timemonitor.reader;

import com.qq.ac.android.library.monitor.cms.conf.MonitorConf;
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent;
import com.qq.ac.glide.utils.DecodeEvent;

public class ReaderMonitorHelper {

    public static String[] getEventNames() {
        // A new array each call; its order sets the 1-based indices kept by TimeMonitor.
        return new String[]{ReaderMonitor.INIT, ReaderMonitor.COMIC_INFO, ReaderMonitor.CHAPTER_LIST, ReaderMonitor.IMAGE_LIST, ReaderMonitor.IMAGE_LOAD_LAUNCH, ReaderMonitor.IMAGE_LOAD_INIT, ReaderMonitor.IMAGE_LOAD};
    }

    public static TimeEvent fromDecodeEvent(DecodeEvent decodeEvent){
        TimeEvent timeEvent = new TimeEvent(ReaderMonitor.IMAGE_LOAD_DECODE);
        // Only duration and type are set, so generate writes s5_decode_time and s5_decode_type but
        // no result; MEMORY maps to TYPE_CACHE, anything else to TYPE_NETWORK.
        timeEvent.setDuration(decodeEvent.getTime());
        timeEvent.setType(decodeEvent.getDecodeType() == DecodeEvent.DecodeType.MEMORY ?
                TimeEvent.TYPE_CACHE : TimeEvent.TYPE_NETWORK);
        // 这里不设置result
        return timeEvent;
    }

    public static boolean isTeenReaderReportEnabled() {
        return MonitorConf.instance.isEvent20003Enabled();
    }

    public static boolean isNewReaderReportEnabled() {
        return MonitorConf.instance.isEvent20002Enabled();
    }


}
