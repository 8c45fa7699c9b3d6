// Stand-in for the mini-program SDK's share request.
package com.tencent.qqmini.sdk.launcher.model;

public class ShareData {
    public int shareTarget, shareItemId;
    public boolean shareInMiniProcess;
    public String title, summary, targetUrl, sharePicPath;
}
