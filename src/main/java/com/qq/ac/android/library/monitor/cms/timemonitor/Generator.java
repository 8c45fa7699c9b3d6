package com.qq.ac.android.library.monitor.cms.timemonitor;

import java.util.HashMap;

/**
 * Writes its report entries into the given map.
 */
public interface Generator {
    void generate(HashMap<String, String> map);
}
