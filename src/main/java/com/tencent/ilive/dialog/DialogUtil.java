/*
 * Static factories that each start from a fresh CustomizedDialog inflated with
 * dialog_simple_layout and then configure it through its chained setters. Overloads without a
 * title pass null, which the dialog turns into a hidden title row. Factories that take a message
 * choose the message view after setting the title: an empty title sends the text to the
 * without-title view, and any other title sends it to the titled one. Most factories also make the
 * dialog non-cancelable, but createFullyCustomizedDialog and both createCustomizedOneBtnDialog
 * overloads leave cancelability at its default.
 */
package com.tencent.ilive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public class DialogUtil {
    private static final String TAG = "DiaLog";

    /**
     * Delegates with a null title, which setTitle turns into a hidden title row.
     */
    public static CustomizedDialog createCustomizedDialog(Context context, View customView, String leftText, String rightText, CustomizedDialog.OnDialogBtnClickListener leftClick, CustomizedDialog.OnDialogBtnClickListener rightClick) {
        Log.i("DiaLog", "createCustomizedDialog,four");
        return createCustomizedDialog(context, customView, (String) null, leftText, rightText, leftClick, rightClick);
    }

    /**
     * Every factory creates its dialog here, so all of them share the simple layout and its button
     * handling.
     */
    private static CustomizedDialog createDialogInternal(Context context) {
        Log.i("DiaLog", "createDialogInternal");
        CustomizedDialog dialog = CustomizedDialog.newInstance(context, R.layout.dialog_simple_layout);
        return dialog;
    }

    public static CustomizedDialog createCustomizedDialog(Context context, int layoutId, String leftText, String rightText, CustomizedDialog.OnDialogBtnClickListener leftClick, CustomizedDialog.OnDialogBtnClickListener rightClick) {
        Log.i("DiaLog", "createCustomizedDialog,two");
        return createCustomizedDialog(context, layoutId, (String) null, leftText, rightText, leftClick, rightClick);
    }

    public static CustomizedDialog createCustomizedDialog(Context context, int layoutId, String title, String leftText, String rightText, CustomizedDialog.OnDialogBtnClickListener leftClick, CustomizedDialog.OnDialogBtnClickListener rightClick) {
        Log.i("DiaLog", "createCustomizedDialog,one");
        CustomizedDialog dialog = createDialogInternal(context);
        // The custom view is added before the title and buttons are set; setCancelable(false)
        // stops back presses and outside touches from closing the dialog, and because it returns
        // void it has to end the chain.
        dialog.setCustomizedViewResId(layoutId).setTitle(title).setLeftBtn(leftText, leftClick).setRightBtn(rightText, rightClick).setCancelable(false);
        return dialog;
    }

    public static CustomizedDialog createCustomizedDialog(Context context, View customView, String title, String leftText, String rightText, CustomizedDialog.OnDialogBtnClickListener leftClick, CustomizedDialog.OnDialogBtnClickListener rightClick) {
        Log.i("DiaLog", "createCustomizedDialog,three");
        CustomizedDialog dialog = createDialogInternal(context);
        dialog.setCustomizedViewResId(customView).setTitle(title).setLeftBtn(leftText, leftClick).setRightBtn(rightText, rightClick).setCancelable(false);
        return dialog;
    }

    public static CustomizedDialog createFullyCustomizedDialog(Context context, int layoutId) {
        Log.i("DiaLog", "createFullyCustomizedDialog");
        CustomizedDialog dialog = createDialogInternal(context);
        dialog.setFullyCustomized(layoutId);
        return dialog;
    }

    public static CustomizedDialog createOneBtnDialog(Context context, String title, String msg, String rightText, CustomizedDialog.OnDialogBtnClickListener rightClick) {
        Log.i("DiaLog", "createOneBtnDialog,one");
        CustomizedDialog dialog = createDialogInternal(context);
        // setOnlyOneBtn hides the left button and the divider, leaving the right button as the
        // only button.
        dialog.setTitle(title).setOnlyOneBtn(rightText, rightClick).setCancelable(false);
        // The check comes after setTitle. For example, title null with msg "Saved" shows "Saved"
        // in the without-title view, while title "Done" sends it through setMsg, which may centre
        // it.
        if (TextUtils.isEmpty(title)) {
            dialog.setMsgWithoutTitle(msg);
        } else {
            dialog.setMsg(msg);
        }
        return dialog;
    }

    public static CustomizedDialog createCustomizedOneBtnDialog(Context context, int layoutId, String rightText, CustomizedDialog.OnDialogBtnClickListener rightClick) {
        Log.i("DiaLog", "createCustomizedOneBtnDialog,two");
        return createCustomizedOneBtnDialog(context, layoutId, (String) null, rightText, rightClick);
    }

    public static CustomizedDialog createCustomizedOneBtnDialog(Context context, int layoutId, String title, String rightText, CustomizedDialog.OnDialogBtnClickListener rightClick) {
        Log.i("DiaLog", "createCustomizedOneBtnDialog,one");
        CustomizedDialog dialog = createDialogInternal(context);
        // The dialog's default auto-dismiss stays on, so a right-button click calls rightClick and
        // then closes the dialog.
        dialog.setCustomizedViewResId(layoutId).setTitle(title).setOnlyOneBtn(rightText, rightClick);
        return dialog;
    }

    public static CustomizedDialog createDialog(Context context, String title, String msg, String leftText, String rightText, CustomizedDialog.OnDialogBtnClickListener leftClick, CustomizedDialog.OnDialogBtnClickListener rightClick) {
        Log.i("DiaLog", "createDialog");
        CustomizedDialog dialog = createDialogInternal(context);
        dialog.setTitle(title).setLeftBtn(leftText, leftClick).setRightBtn(rightText, rightClick).setCancelable(false);
        if (TextUtils.isEmpty(title)) {
            dialog.setMsgWithoutTitle(msg);
        } else {
            dialog.setMsg(msg);
        }
        return dialog;
    }

    public static CustomizedDialog createOneBtnDialog(Context context, String title, String msg, String rightText, boolean autoDismiss) {
        CustomizedDialog.OnDialogBtnClickListener onDialogBtnClickListener;
        Log.i("DiaLog", "createOneBtnDialog,two");
        // The flag only chooses the listener: true gives one that dismisses the Dialog, and false
        // gives none. It is not passed to setAutoDismiss, so the dialog's own auto-dismiss stays
        // on and a click still closes the dialog in both cases.
        if (autoDismiss) {
            onDialogBtnClickListener = new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else {
            onDialogBtnClickListener = null;
        }
        return createOneBtnDialog(context, title, msg, rightText, onDialogBtnClickListener);
    }

    public static CustomizedDialog createDialog(Context context, String title, String msg, String leftText, String rightText, CustomizedDialog.OnDialogBtnClickListener leftClick, CustomizedDialog.OnDialogBtnClickListener rightClick, boolean autoDismiss) {
        Log.i("DiaLog", "createDialog");
        CustomizedDialog dialog = createDialogInternal(context);
        dialog.setTitle(title).setLeftBtn(leftText, leftClick).setRightBtn(rightText, rightClick).setCancelable(false);
        // Unlike the other factories, this one honours false: the dialog stays open after either
        // button click until a listener or the caller dismisses it.
        dialog.setAutoDismiss(autoDismiss);
        if (TextUtils.isEmpty(title)) {
            dialog.setMsgWithoutTitle(msg);
        } else {
            dialog.setMsg(msg);
        }
        return dialog;
    }
}
