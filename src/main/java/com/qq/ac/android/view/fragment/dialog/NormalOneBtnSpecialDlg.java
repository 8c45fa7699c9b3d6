/*
 * A BaseDialog whose onDialogDismiss calls dismiss only while DialogHelper reports its activity as
 * alive.
 */
package com.qq.ac.android.view.fragment.dialog;

import com.qq.ac.android.library.common.DialogHelper;

public class NormalOneBtnSpecialDlg
  extends BaseDialog
{
  protected NormalOneBtnSpecialDlg()
  {
    super(null);
  }
  
  @Override
  public void onDialogDismiss()
  {
    if (DialogHelper.isActivityAlive(activity)) {
      dismiss();
    }
  }
}
