/*
 * A BaseDialog that stores a target index and an optional ReadRecordJumpListener.
 * ReadRecordJumpClickListener reads both through the static getters and calls onJump with that
 * index.
 */
package com.qq.ac.android.view.fragment.dialog;

public class ReadRecordJumpDialog
  extends BaseDialog
{
  public int index;
  public ReadRecordJumpDialog.ReadRecordJumpListener listener;
  
  public static ReadRecordJumpListener getListener(ReadRecordJumpDialog dialog)
  {
    return dialog.listener;
  }
  
  public static int getIndex(ReadRecordJumpDialog dialog)
  {
    return dialog.index;
  }
  
  protected ReadRecordJumpDialog()
  {
    super(null);
  }
  
  public static abstract interface ReadRecordJumpListener
  {
    public abstract void onJump(int index);
  }
}
