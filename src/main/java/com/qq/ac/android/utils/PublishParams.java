package com.qq.ac.android.utils;

/**
 * Where a publish flow started (tag, target and topic type), kept while the user goes through
 * recording and editing before the publish page opens.
 */
public class PublishParams {
    public static String targetId;
    public static String targetTitle;
    public static String extra;
    public static int originalTopic;

    public static void set(String sourceTag, String sourceId, String sourceName, int publishType) {
        extra = sourceTag;
        targetId = sourceId;
        targetTitle = sourceName;
        originalTopic = publishType;
    }

    public static void clear() {
        set(null, null, null, 0);
    }
}
