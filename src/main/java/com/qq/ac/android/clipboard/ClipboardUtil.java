/*
 * Reads plain text from the system clipboard, decodes it as a Base64 JSON payload, and reports its
 * adtag and ext fields to the beacon reporter as an OnDownloadCode user action. The clipboard is
 * cleared only after the report is sent. getClipboardText feeds parseAndReport and is also called
 * by other code, such as the h5link presenter. The single instance holds no state, and each method
 * fetches the clipboard service from the application context on every call.
 */
package com.qq.ac.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.SchemeReport;
import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.utils.Base64;
import com.qq.ac.android.utils.ByteUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ClipboardUtil {
    public static final String TAG = "ClipboardUtil";
    /**
     * Eager singleton; the private constructor forces every caller through this field.
     */
    public static final ClipboardUtil instance = new ClipboardUtil();

    public static final String eventName = "OnDownloadCode";
    public static final String adtagKey = "adtag";
    public static final String extKey = "ext";

    private ClipboardUtil() {
    }

    // The clipboard holds a Base64-encoded JSON SchemeReport; report its adtag and ext, then clear it.
    public final void parseAndReport() {
        // getClipboardText returns "" instead of null, so the length test is what skips an empty
        // clipboard.
        String halfUrl = getClipboardText();
        if (halfUrl != null && halfUrl.length() > 0) {
            try {
                // Base64 decoding and JSON parsing can both throw; any failure goes to the catch
                // block and leaves the clipboard uncleared.
                String originUrl = ByteUtil.bytesToString(Base64.decode(halfUrl));
                LogUtil.info(TAG, "剪贴板数据:" + halfUrl);
                SchemeReport schemeReport = GsonUtil.fromJson(originUrl, SchemeReport.class);
                String ext = null;
                // A Map ext is turned back into JSON text and any other non-null value uses
                // toString; for example, a map with key a and value b becomes {"a":"b"}.
                if ((schemeReport != null ? schemeReport.getExt() : null) instanceof Map) {
                    ext = GsonUtil.toJson(schemeReport.getExt());
                } else if (schemeReport != null && schemeReport.getExt() != null) {
                    ext = schemeReport.getExt().toString();
                }
                LogUtil.info(TAG, "adtag:" + schemeReport.getAdtag() + "  ext:" + schemeReport.getExt());
                // Missing values are sent as empty strings, so both keys are always present, and
                // the linked map keeps adtag ahead of ext.
                Map<String, String> map = new LinkedHashMap<>();
                String adtag = schemeReport.getAdtag();
                map.put(adtagKey, adtag == null ? "" : adtag);
                map.put(extKey, ext == null ? "" : ext);
                ComicBeaconConfig.reportUserAction(eventName, map);
                // Clearing only after reporting means a payload whose parse failed stays on the
                // clipboard.
                clearClipboard();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(TAG, "剪贴板信息解析异常");
            }
        }
    }

    public final void clearClipboard() {
        Object clipboard = ComicApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardManager clipboardmanager = clipboard instanceof ClipboardManager ? (ClipboardManager) clipboard : null;
        LogUtil.info(TAG, "clearClipboardMsg");
        if (clipboardmanager != null) {
            try {
                // Exceptions from either call are printed and dropped, so callers get no signal
                // that clearing failed.
                clipboardmanager.setPrimaryClip(clipboardmanager.getPrimaryClip());
                clipboardmanager.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads only the first item of the primary clip. Returns "" when the service is missing, there
     * is no clip, the clip has no items, or the item has no text, so the result is never null.
     */
    public final String getClipboardText() {
        Object clipboard = ComicApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardManager clipboardmanager = clipboard instanceof ClipboardManager ? (ClipboardManager) clipboard : null;
        LogUtil.info(TAG, "getClipboardMsg");
        if (clipboardmanager != null && clipboardmanager.hasPrimaryClip()) {
            ClipData primaryClip = clipboardmanager.getPrimaryClip();
            if ((primaryClip != null ? primaryClip.getItemCount() : 0) > 0) {
                CharSequence text = null;
                ClipData clip = clipboardmanager.getPrimaryClip();
                if (clip != null) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null) {
                        text = item.getText();
                    }
                }
                String clipboardMsg = text != null ? text.toString() : "";
                if (!TextUtils.isEmpty(clipboardMsg)) {
                    return clipboardMsg;
                }
            }
        }
        return "";
    }

}
