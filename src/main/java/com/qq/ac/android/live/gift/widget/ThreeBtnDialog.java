/*
 * Builds a dialog fragment with a title, a message, two action buttons and a fixed cancel button.
 * Callers fill the public fields before the dialog is created. onCreateDialog then calls
 * createDialog, which inflates the layout and binds the view fields, and only after that pushes
 * the fields through setTitle, setMessage, setPositiveButton and setRightButton, because those
 * setters dereference the bound views. setTitle and setMessage each end with adjustTitleMargin, so
 * the title's bottom margin follows the texts as they stand after the latest call. The action
 * buttons call the supplied listener and then close the dialog; the cancel button only closes it.
 */
package com.qq.ac.android.live.gift.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.qq.ac.android.live.BaseDialogFragment;
import com.qq.ac.android.live.R;

public class ThreeBtnDialog
  extends BaseDialogFragment
{
  public TextView dialogLeftBtn;
  public TextView dialogRightBtn;
  public TextView dialogText;
  public TextView dialogTitle;
  /**
   * Holds the Dialog built by the latest onCreateDialog call.
   */
  public Dialog mDialog;
  /**
   * Applied to the left button together with mPositiveText; a null listener hides that button.
   */
  public DialogInterface.OnClickListener mLeftListener;
  /**
   * Starts null, which setMessage treats like an empty message, so the text view is hidden.
   */
  public CharSequence mMessage;
  public String mRightText = "";
  public String mPositiveText = "";
  /**
   * Paired with mRightText for the right button; while this stays null the right button is hidden
   * whatever mRightText holds.
   */
  public DialogInterface.OnClickListener mRightListener;
  public CharSequence mTitle = "";
  
  /**
   * Does nothing until createDialog has bound both text views, and leaves the margin untouched
   * when the title's layout params carry no margins.
   */
  public final void adjustTitleMargin()
  {
    if ((this.dialogTitle == null) || (this.dialogText == null)) {
      return;
    }
    CharSequence title = this.dialogTitle.getText();
    CharSequence message = this.dialogText.getText();
    ViewGroup.LayoutParams layoutParams = this.dialogTitle.getLayoutParams();
    if ((layoutParams instanceof ViewGroup.MarginLayoutParams))
    {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;
      // The title only keeps a bottom margin when something is shown below it
      if (((TextUtils.isEmpty(title)) || (TextUtils.isEmpty(message))) && (((ViewGroup)this.dialogTitle.getParent()).getChildCount() < 3)) {
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
      }
      else
      {
        int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dialogBase_title_marginBottom);
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
      }
    }
  }
  
  public final Dialog createDialog()
  {
    // Built on the hosting activity, so the fragment must be attached when this runs.
    final Dialog dialog = new Dialog(getActivity());
    dialog.getWindow().requestFeature(1);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_three_btns, null, false);
    this.dialogTitle = ((TextView)view.findViewById(R.id.dialogTitle));
    this.dialogText = ((TextView)view.findViewById(R.id.dialogText));
    this.dialogLeftBtn = ((TextView)view.findViewById(R.id.dialogLeftBtn));
    this.dialogRightBtn = ((TextView)view.findViewById(R.id.dialogRightBtn));
    TextView dialogDismissBtn = (TextView)view.findViewById(R.id.dialogDismissBtn);
    dialogDismissBtn.setText(getContext().getResources().getString(R.string.cancel));
    // Closes the local Dialog directly, without calling any caller listener.
    dialogDismissBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    });
    // Window features must be requested before content is set, so setupWindow has to stay ahead of
    // setContentView.
    setupWindow(dialog);
    dialog.setContentView(view);
    // A tap outside the window leaves the dialog open.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
  
  public final void setupWindow(Dialog dialog)
  {
    Window window = dialog.getWindow();
    window.setWindowAnimations(R.style.custom_animation_dialog);
    window.requestFeature(1);
    // A color of 0 is fully transparent, so only the inflated layout's own background is drawn.
    window.setBackgroundDrawable(new ColorDrawable(0));
  }
  
  public final void setMessage(CharSequence message)
  {
    if (!TextUtils.isEmpty(message))
    {
      this.dialogText.setText(message);
      this.dialogText.setContentDescription(message);
      this.dialogText.setVisibility(View.VISIBLE);
    }
    else
    {
      // Null and empty messages both land here: text and description are cleared and GONE removes
      // the view from layout.
      this.dialogText.setText("");
      this.dialogText.setContentDescription("");
      this.dialogText.setVisibility(View.GONE);
    }
    adjustTitleMargin();
  }
  
  public final void setPositiveButton(String text, final DialogInterface.OnClickListener listener)
  {
    // A null listener only hides the button, leaving any earlier text and click handler on the
    // hidden view.
    if (listener == null) {
      this.dialogLeftBtn.setVisibility(View.GONE);
    } else {
      this.dialogLeftBtn.setText(text);
      // The accessibility description is the label followed by a fixed button suffix string from
      // resources.
      this.dialogLeftBtn.setContentDescription(text + getContext().getApplicationContext().getString(R.string.content_desc_button));
      this.dialogLeftBtn.setVisibility(View.VISIBLE);
      this.dialogLeftBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          DialogInterface.OnClickListener clickListener = listener;
          if (clickListener != null) {
            // The listener receives the fragment's Dialog with which = 0. Dismissal comes
            // afterwards, so the listener runs while the dialog is still showing.
            clickListener.onClick(ThreeBtnDialog.this.getDialog(), 0);
          }
          try
          {
            if (ThreeBtnDialog.this.getDialog().isShowing()) {
              // Closes through the fragment. Any exception thrown while checking or dismissing is
              // caught and printed rather than propagated.
              ThreeBtnDialog.this.dismiss();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }
  }
  
  public final void setRightButton(String text, final DialogInterface.OnClickListener listener)
  {
    if (listener == null) {
      this.dialogRightBtn.setVisibility(View.GONE);
    } else {
      this.dialogRightBtn.setText(text);
      this.dialogRightBtn.setContentDescription(text + getContext().getApplicationContext().getString(R.string.content_desc_button));
      this.dialogRightBtn.setVisibility(View.VISIBLE);
      this.dialogRightBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          DialogInterface.OnClickListener clickListener = listener;
          if (clickListener != null) {
            // Passes which = 1, so one listener shared by both buttons can tell the right button
            // from the left.
            clickListener.onClick(ThreeBtnDialog.this.getDialog(), 1);
          }
          try
          {
            if (ThreeBtnDialog.this.getDialog().isShowing()) {
              // Unlike the left button, this closes the Dialog object itself rather than the
              // fragment.
              ThreeBtnDialog.this.getDialog().dismiss();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }
  }
  
  public final void setTitle(CharSequence title)
  {
    if (!TextUtils.isEmpty(title))
    {
      this.dialogTitle.setText(title);
      this.dialogTitle.setContentDescription(title);
      this.dialogTitle.setVisibility(View.VISIBLE);
    }
    else
    {
      this.dialogTitle.setText("");
      this.dialogTitle.setContentDescription("");
      this.dialogTitle.setVisibility(View.GONE);
    }
    adjustTitleMargin();
  }
  
  @Override
  public Dialog onCreateDialog(Bundle bundle)
  {
    // The stored fields are applied on every creation, so changing them before the dialog is
    // recreated changes what it shows.
    this.mDialog = createDialog();
    setTitle(this.mTitle);
    setMessage(this.mMessage);
    setPositiveButton(this.mPositiveText, this.mLeftListener);
    setRightButton(this.mRightText, this.mRightListener);
    return this.mDialog;
  }
}
