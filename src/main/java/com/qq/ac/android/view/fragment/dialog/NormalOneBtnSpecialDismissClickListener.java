/*
 * On click, dismisses its dialog only while DialogHelper reports the dialog's activity as alive.
 * The dialog field must be set before any click.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.view.View;

import com.qq.ac.android.library.common.DialogHelper;

public class NormalOneBtnSpecialDismissClickListener
  implements View.OnClickListener
{
  public NormalOneBtnSpecialDlg dialog;
  
  @Override
  public void onClick(View view)
  {
    if (DialogHelper.isActivityAlive(dialog.activity))
    {
      dialog.dismiss();
    }
  }
}
