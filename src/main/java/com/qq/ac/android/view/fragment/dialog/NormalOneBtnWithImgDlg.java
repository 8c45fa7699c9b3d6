/*
 * A BaseDialog carrying an optional ButtonClickCallback that its cancel and confirm click
 * listeners notify. While the activity is alive, onDialogDismiss dismisses the dialog and reports
 * onCancel, just as the cancel button does.
 */
package com.qq.ac.android.view.fragment.dialog;

import com.qq.ac.android.library.common.DialogHelper;

public class NormalOneBtnWithImgDlg
  extends BaseDialog
{
  public ButtonClickCallback callback;
  
  protected NormalOneBtnWithImgDlg()
  {
    super(null);
  }
  
  @Override
  public void onDialogDismiss()
  {
    if (DialogHelper.isActivityAlive(activity))
    {
      dismiss();
      if (callback != null) {
        callback.onCancel();
      }
    }
  }
  
  public static abstract interface ButtonClickCallback
  {
    public abstract void onCancel();
    
    public abstract void onConfirm();
  }
}
