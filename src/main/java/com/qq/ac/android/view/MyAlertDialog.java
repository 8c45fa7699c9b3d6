/*
 * Builds an alert dialog in code: a white rounded column holding a bold centred title, a message
 * and a row of two text buttons, placed in a Dialog that is shown at once unless the activity is
 * finishing. The views are public, so the setters and callers change the dialog while it is
 * already on screen; dismissDialog() closes it.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.utils.ScreenUtils;

/**
 * A small alert with a title, a message and up to two buttons. It shows as soon as it is built;
 * the setters fill it in, and a button without a text stays hidden.
 */
public class MyAlertDialog {
    public Activity activity;
    public Dialog dialog;
    public TextView titleText;
    public TextView messageText;
    public TextView negativeButton;
    public TextView positiveButton;

    public MyAlertDialog(Activity activity) {
        this.activity = activity;
        // The 20dp value drives all spacing: full padding on three sides, half at the bottom
        // because the buttons bring their own half padding, and half as the corner radius.
        int padding = ScreenUtils.dpToPxWithContext(activity, 20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 2f);
        root.setBackground(background);
        titleText = addText(root, 17, Gravity.CENTER);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        messageText = addText(root, 14, Gravity.START);
        messageText.setPadding(0, padding / 2, 0, padding / 2);
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        // Negative is added first, so it sits at the start of the row and positive at the end.
        negativeButton = addButton(buttons, padding);
        positiveButton = addButton(buttons, padding);
        dialog = new Dialog(activity);
        // The content is 280dp wide and as tall as its views need.
        dialog.setContentView(root, new LinearLayout.LayoutParams(ScreenUtils.dpToPxWithContext(activity, 280), LinearLayout.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            // The window gets a bare GradientDrawable in place of its default background; the
            // visible card is the column's own white rounded background.
            dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
        }
        // When the activity is finishing, the dialog is built but never shown; the setters still
        // work, and dismissDialog() then does nothing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private TextView addText(LinearLayout parent, int size, int gravity) {
        TextView text = new TextView(activity);
        text.setTextSize(size);
        text.setTextColor(Color.BLACK);
        text.setGravity(gravity);
        parent.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    private TextView addButton(LinearLayout parent, int padding) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        button.setTextColor(0xFFFF613E);
        button.setPadding(0, padding / 2, 0, padding / 2);
        button.setVisibility(View.GONE);
        // Zero width with weight 1 splits the row evenly among the visible buttons; a GONE button
        // takes no share, so a single set button spans the whole row.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void dismissDialog() {
        // The isShowing check makes repeated calls, or calls on a dialog never shown, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
