/*
 * Check callbacks: act on a ViewAction, show a dialog for an action with its DialogInfo, or
 * dismiss the dialog.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.clipboard.h5link.DialogInfo;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

public interface IMAcCheck {
    void onCheckAction(ViewAction action);
    void showActionDialog(ViewAction action, DialogInfo dialogInfo);
    void dismissCheckDialog();
}
