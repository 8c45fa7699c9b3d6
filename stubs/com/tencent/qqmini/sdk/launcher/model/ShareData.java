// Stand-in for the mini-program SDK's share request.
package com.tencent.qqmini.sdk.launcher.model;

import android.content.Context;

public class ShareData {
    public int shareTarget, shareItemId;
    public boolean shareInMiniProcess;
    public String title, summary, targetUrl, sharePicPath;

    /** Hands the share's outcome (0 done, 1 error, 2 cancelled) back to the mini program; none runs here. */
    public void notifyShareResult(Context context, int result) {
    }
}
