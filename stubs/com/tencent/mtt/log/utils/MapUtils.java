// Stand-in for the log SDK's map helper.
package com.tencent.mtt.log.utils;

import java.util.Map;

public class MapUtils {
    public interface EntryCallback {
        void collect(Map.Entry entry);
    }

    public static void forEach(Map<?, ?> map, EntryCallback callback) {
        if (map == null || callback == null) return;
        for (Map.Entry<?, ?> e : map.entrySet()) callback.collect(e);
    }
}
