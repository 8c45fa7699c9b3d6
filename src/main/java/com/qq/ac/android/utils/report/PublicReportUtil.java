/*
 * Every report runs as a task on ThreadManager's executor and sends a form POST built by
 * RequestHelper. Click and play counts go through send, which returns success or failure: a failed
 * single count is cached in its table, and a sent batch is removed from it. The batch methods take
 * both the joined string to send and the list of the same eids to remove. Other reports go through
 * post, which only logs failures.
 */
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
            // A count that fails is stored so that a later batch can include it.
            if (!send("Support/reportPgv", eid)) {
                PGVCacheFacade.instance.addEid(eid);
            }
        });
    }

    public static void reportPgvCountBatch(final String eids, final List<String> eidList) {
        ThreadManager.getExecutor().execute(() -> {
            // A failed batch stays cached; it is not re-added, and is retried with the next batch.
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

    /** A reading picture that failed to load; error is the loader's error code or message. */
    public static void reportPictureLoadError(String comicId, String chapterId, String imgId, Object error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comic_id", comicId);
        params.put("chapter_id", chapterId);
        params.put("img_id", imgId);
        // String.valueOf turns a null error into "null".
        params.put("error", String.valueOf(error));
        post("Support/reportPicError", params);
    }

    public static void reportError(String comicId, String chapterId, String imgId, Object error) {
        reportPictureLoadError(comicId, chapterId, imgId, error);
    }

    /** A click on a recommended comic; fromComicId is the comic whose page showed it, if any. */
    public static void reportRecommendClick(String adpos, String traceId, String comicId, String fromComicId) {
        // fromComicId comes before comicId here, and the single comic id fills comic_ids.
        post("Support/reportRecommend", recommendParams("click", adpos, traceId, fromComicId, comicId));
    }

    public static void reportRecommendClickSimple(String adpos, String traceId, String comicId) {
        // A null fromComicId is sent as "".
        reportRecommendClick(adpos, traceId, comicId, null);
    }

    /** Recommended comics that were shown, sent together. */
    public static void reportRecommendView(String adpos, String traceId, String fromComicId, List<String> comicIds) {
        // Ids are joined with "|" and nulls skipped; [a, null, b] gives "a|b", and a null or empty
        // list gives "".
        StringBuilder ids = new StringBuilder();
        if (comicIds != null) {
            for (String id : comicIds) {
                if (id == null) continue;
                if (ids.length() > 0) ids.append("|");
                ids.append(id);
            }
        }
        post("Support/reportRecommend", recommendParams("view", adpos, traceId, fromComicId, ids.toString()));
    }

    private static HashMap<String, String> recommendParams(String action, String adpos, String traceId, String fromComicId, String comicIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        // Null inputs become "", so every key is always present in the form.
        params.put("adpos", adpos == null ? "" : adpos);
        params.put("trace_id", traceId == null ? "" : traceId);
        params.put("from_comic_id", fromComicId == null ? "" : fromComicId);
        params.put("comic_ids", comicIds == null ? "" : comicIds);
        return params;
    }

    private static void post(final String path, final HashMap<String, String> params) {
        // Runs on the executor, so callers don't wait; a failure is logged and nothing is cached
        // or retried.
        ThreadManager.getExecutor().execute(() -> {
            try {
                RequestHelper.postFormString(RequestHelper.buildUrl(path), params);
            } catch (Exception e) {
                LogUtil.error(TAG, "report failed: " + e);
            }
        });
    }

    /** eids holds one encoded count or several joined by "|". */
    private static boolean send(String path, String eids) {
        // Runs on the calling thread; each caller already runs inside an executor task.
        HashMap<String, String> params = new HashMap<>();
        params.put("eid", eids);
        try {
            RequestHelper.postFormString(RequestHelper.buildUrl(path), params);
            // Success means only that no exception was thrown; the response body is not examined.
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "report failed: " + e);
            return false;
        }
    }
}
