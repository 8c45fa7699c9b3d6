/*
 * Stores the chosen menu index 0, 1 or 2 as the test setting through SharedPreferencesUtil; any
 * other index leaves the stored value unchanged.
 */
package com.qq.ac.android.view.activity.debug;

import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.fragment.dialog.SystemMenuDialog;

public class DebugTestModelMenuHandler implements SystemMenuDialog.DialogHandler {
    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            SharedPreferencesUtil.setYunTongTest(0);
        } else if (index == 1) {
            SharedPreferencesUtil.setYunTongTest(1);
        } else if (index == 2) {
            SharedPreferencesUtil.setYunTongTest(2);
        }
    }
}
