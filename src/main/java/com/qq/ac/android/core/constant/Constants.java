package com.qq.ac.android.core.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Ids of the home page's featured tab ("精选", one id for each home tag set, see NormalHomeTag) and
 * the chapter top types that count as the second chapter type.
 */
public class Constants {
    public static final List<String> FEATURED_TAB_IDS = Arrays.asList("6950604", "6950605");
    public static final List<Integer> SPECIAL_TOP_TYPES = Collections.emptyList();

    /** The featured tab shows the bubble and its feed is monitored. */
    public static boolean isSpecialTab(String tabId) {
        return FEATURED_TAB_IDS.contains(tabId);
    }

    public static boolean isMonitorTab(String tabId) {
        return isSpecialTab(tabId);
    }

    public static boolean needsFlowId(String tabId) {
        return isSpecialTab(tabId);
    }
}
