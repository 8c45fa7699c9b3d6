/*
 * On click, passes the dialog's activity, title, message and button text to
 * UIHelper.openMonthTicketById, then dismisses the dialog. The dialog field must be set before any
 * click arrives.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.view.View;

import com.qq.ac.android.library.common.UIHelper;

public class MonthTicketFeedbackOpenClickListener
  implements View.OnClickListener
{
  public MonthTicketFeedbackDialog dialog;
  
  @Override
  public void onClick(View view)
  {
    MonthTicketFeedbackDialog dialog = this.dialog;
    UIHelper.openMonthTicketById(dialog.activity, MonthTicketFeedbackDialog.getTitle(dialog), MonthTicketFeedbackDialog.getMessage(this.dialog), MonthTicketFeedbackDialog.getButtonText(this.dialog));
    this.dialog.dismiss();
  }
}
