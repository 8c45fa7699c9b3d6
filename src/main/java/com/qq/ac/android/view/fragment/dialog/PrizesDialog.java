/*
 * Shows a prize result: the count with its unit, a description, and a button whose role depends on
 * dismissType. On dismissal it reports through OnPrizesDialogDismissListener, passing 2 if the
 * recharge button closed it in normal mode and 1 otherwise.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.PrizesInfo;

public class PrizesDialog
  extends BaseDialog
  implements View.OnClickListener
{
  public ImageView cancelView;
  public TextView countView;
  /**
   * A value of 1 hides the recharge button, and -1 turns it into a plain close button and hides
   * typeView. Any other value keeps the layout's defaults.
   */
  public int dismissType;
  public OnPrizesDialogDismissListener dismissListener;
  public TextView msgView;
  public PrizesInfo prizesInfo;
  public TextView rechargeView;
  public TextView typeView;
  /**
   * Set only by the recharge button when dismissType is not -1; it decides which code onDismissed
   * receives.
   */
  public boolean rechargeClicked;
  
  public PrizesDialog(Activity activity, OnPrizesDialogDismissListener dismissListener, PrizesInfo prizesInfo, int dismissType)
  {
    super(activity);
    this.activity = activity;
    this.dismissListener = dismissListener;
    this.prizesInfo = prizesInfo;
    this.dismissType = dismissType;
    initViews();
  }
  
  public final void initViews()
  {
    contentView = LayoutInflater.from(activity).inflate(R.layout.layout_purchase_prizes_vertical, null);
    initDialog();
    setDimAmount(0.7F);
    cancelView = ((ImageView)contentView.findViewById(R.id.prizes_cancel));
    countView = ((TextView)contentView.findViewById(R.id.prizes_count));
    msgView = ((TextView)contentView.findViewById(R.id.prizes_msg));
    rechargeView = ((TextView)contentView.findViewById(R.id.prizes_recharge));
    typeView = ((TextView)contentView.findViewById(R.id.prizes_type));
    cancelView.setOnClickListener(this);
    rechargeView.setOnClickListener(this);
    // A null unit is replaced with a fixed default text and written back into prizesInfo, so
    // countView shows the count followed by the unit, for example 50 followed by that text.
    if (prizesInfo.type == null) {
      prizesInfo.type = "阅点";
    }
    countView.setText(prizesInfo.count + prizesInfo.type);
    msgView.setText(prizesInfo.desc);
    if (dismissType == 1) {
      rechargeView.setVisibility(View.GONE);
    } else if (dismissType == -1) {
      rechargeView.setVisibility(View.VISIBLE);
      rechargeView.setText("我知道了");
      typeView.setVisibility(View.GONE);
    }
    showContent(effectType);
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.prizes_recharge: 
      // In -1 mode the button only closes the dialog, so onDismissed receives 1, as it does for
      // cancel.
      if (dismissType == -1) {
        dismiss();
      } else {
        rechargeClicked = true;
        dismiss();
      }
      break;
    case R.id.prizes_cancel: 
      dismiss();
    }
  }
  
  @Override
  public void onDialogDismiss()
  {
    // Reports 2 when the recharge button closed the dialog and 1 otherwise.
    if (rechargeClicked) {
      dismissListener.onDismissed(2);
    } else {
      dismissListener.onDismissed(1);
    }
  }
  
  public static abstract interface OnPrizesDialogDismissListener
  {
    public abstract void onDismissed(int type);
  }
}
