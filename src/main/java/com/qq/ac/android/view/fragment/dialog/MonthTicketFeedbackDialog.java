/*
 * Holds the title, message and button text for a month ticket feedback dialog. Static getters
 * expose them, and MonthTicketFeedbackOpenClickListener reads them when its button is clicked.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;

public class MonthTicketFeedbackDialog
  extends BaseDialog
{
  public String buttonText;
  public String message;
  public String title;
  
  public static String getTitle(MonthTicketFeedbackDialog dialog)
  {
    return dialog.title;
  }
  
  public static String getMessage(MonthTicketFeedbackDialog dialog)
  {
    return dialog.message;
  }
  
  public static String getButtonText(MonthTicketFeedbackDialog dialog)
  {
    return dialog.buttonText;
  }
  
  protected MonthTicketFeedbackDialog(Activity activity)
  {
    super(activity);
    this.activity = activity;
  }
}
