/*
 * Builds the display-name map for the filters: a new LinkedHashMap, in insertion order, with the
 * single key "none". readFilterMap returns the same result, and each call gives the caller its own
 * map.
 */
package com.qq.ac.android.thirdlibs.qiniu.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Display names of the filters in RecordSettings.filterKeys.
 */
public class VideoFilterReader {
    public static Map<String, String> loadFilterNames(Context context) {
        Map<String, String> names = new LinkedHashMap<>();
        names.put("none", "原图");
        return names;
    }

    public static Map<String, String> readFilterMap(Context context) {
        return loadFilterNames(context);
    }
}
