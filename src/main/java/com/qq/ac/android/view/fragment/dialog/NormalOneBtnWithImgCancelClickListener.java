/*
 * Handles the cancel button. While the dialog's activity is alive, it dismisses the dialog and
 * then calls onCancel on the callback if one is set; otherwise it does nothing.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.view.View;

import com.qq.ac.android.library.common.DialogHelper;

public class NormalOneBtnWithImgCancelClickListener
  implements View.OnClickListener
{
  public NormalOneBtnWithImgDlg dialog;
  
  @Override
  public void onClick(View view)
  {
    if (DialogHelper.isActivityAlive(dialog.activity))
    {
      dialog.dismiss();
      NormalOneBtnWithImgDlg.ButtonClickCallback callback = dialog.callback;
      if (callback != null) {
        callback.onCancel();
      }
    }
  }
}
