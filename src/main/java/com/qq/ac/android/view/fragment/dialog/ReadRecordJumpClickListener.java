/*
 * On click, passes the dialog's index to its ReadRecordJumpListener when one is set, then
 * dismisses the dialog in either case.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.view.View;

public class ReadRecordJumpClickListener
  implements View.OnClickListener
{
  public ReadRecordJumpDialog dialog;
  
  @Override
  public void onClick(View view)
  {
    if (ReadRecordJumpDialog.getListener(dialog) != null) {
      ReadRecordJumpDialog.getListener(dialog).onJump(ReadRecordJumpDialog.getIndex(dialog));
    }
    dialog.dismiss();
  }
}
