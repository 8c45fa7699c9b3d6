package com.qq.ac.android.utils.report;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.PGVCacheFacade;
import com.qq.ac.android.library.db.tables.VideoPvCacheDao;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Sends the encoded click (pgv) and video play (vv) counts in the background. A single count that
 * can't be sent is cached, and goes out with the next batch; a batch that was sent leaves the
 * cache.
 */
public class PublicReportUtil {
    private static final String TAG = "PublicReportUtil";

    public static void reportPgvCount(final String eid) {
        ThreadManager.getExecutor().execute(() -> {
            if (!send("Support/reportPgv", eid)) {
                PGVCacheFacade.instance.addEid(eid);
            }
        });
    }

    public static void reportPgvCountBatch(final String eids, final List<String> eidList) {
        ThreadManager.getExecutor().execute(() -> {
            if (send("Support/reportPgv", eids)) {
                PGVCacheFacade.instance.removeEids(eidList);
            }
        });
    }

    public static void reportVvCount(final String eid) {
        ThreadManager.getExecutor().execute(() -> {
            if (!send("Support/reportVv", eid)) {
                VideoPvCacheDao.getInstance().addEid(eid);
            }
        });
    }

    public static void reportVvCountBatch(final String eids, final List<String> eidList) {
        ThreadManager.getExecutor().execute(() -> {
            if (send("Support/reportVv", eids)) {
                VideoPvCacheDao.getInstance().removeEids(eidList);
            }
        });
    }

    /** eids holds one encoded count or several joined by "|". */
    private static boolean send(String path, String eids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eid", eids);
        try {
            RequestHelper.postFormString(RequestHelper.buildUrl(path), params);
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "report failed: " + e);
            return false;
        }
    }
}
