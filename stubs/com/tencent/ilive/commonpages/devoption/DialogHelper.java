package com.tencent.ilive.commonpages.devoption;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

// Stand-in for the live SDK's dialog helper of the developer page: an edit box with one button.
public class DialogHelper {
    public interface DlgListener {
        void result(String value);
    }

    public static void showEditDialog(Context context, String title, String button, String value, final DlgListener listener) {
        final EditText input = new EditText(context);
        input.setText(value);
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(button, (dialog, which) -> listener.result(input.getText().toString()))
                .show();
    }
}
