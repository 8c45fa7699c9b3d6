package com.qq.ac.android.qqmini.proxyimpl;

import com.qq.ac.android.qqmini.util.MiniLog;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.ui.OnMoreItemSelectedListener;

/**
 * Handles the host's own entries of the mini program's "more" panel (ids 100 to 200); the share,
 * about and report entries are the runtime's.
 */
public class DemoMoreItemSelectedListener implements OnMoreItemSelectedListener {
    public void onMoreItemSelected(IMiniAppContext miniAppContext, int moreItemId) {
        MiniLog.info("DemoMoreItemSelectedListener", "more item selected: " + moreItemId);
    }
}
