package com.qq.ac.android.report.dt;

import com.qq.ac.android.report.beacon.ComicBeaconConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reporter handed to the view-report SDK: each event goes to Beacon as a user action, its
 * params as strings.
 */
public class DTEventReport {
    public boolean dtEvent(Object source, String eventKey, Map<String, ?> params, String appKey) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        ComicBeaconConfig.reportUserAction(eventKey, map);
        return true;
    }
}
