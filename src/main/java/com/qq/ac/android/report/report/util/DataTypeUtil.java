/*
 * Maps each of the three report data types (module, button, content) to its lower-case name,
 * readable both as a static map and through a getter on the singleton.
 */
package com.qq.ac.android.report.report.util;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class DataTypeUtil {
    public static final DataTypeUtil INSTANCE = new DataTypeUtil();

    /**
     * mapOf builds a read-only map, so a new enum constant with no pair here looks up as null.
     */
    public static final Map<DataType, String> typeNames = MapsKt.mapOf(new Pair<DataType, String>(DataType.TYPE_MODULE,"module"), new Pair<DataType, String>(DataType.TYPE_BUTTON,"button"), new Pair<DataType, String>(DataType.TYPE_CONTENT,"content"));

    public enum DataType {
        TYPE_MODULE,
        TYPE_BUTTON,
        TYPE_CONTENT,
    }

    private DataTypeUtil(){
    }

    public final Map<DataType, String> getTypeNames() {
        return typeNames;
    }
}
