/*
 * Handles a choice from a system menu dialog: the first entry opens the native network detection
 * screen, the second opens a web-based check page through UIHelper, and any other index does
 * nothing.
 */
package com.qq.ac.android.view.activity.debug;

import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.fragment.dialog.SystemMenuDialog;

public class DebugNetDetectMenuHandler implements SystemMenuDialog.DialogHandler {

    public DebugActivity activity;

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            UIHelper.startActivityClass(activity.getContext(), NetDetectActivity.class);
        } else if (index == 1) {
            UIHelper.openWebPage(activity, "https://ping.netcheck.example/app.example", "华佗检测");
        }
    }
}
