package com.qq.ac.android.core.callback;

import android.app.Dialog;
import android.view.View;

/**
 * Lets the caller wire up the content view of a dialog once it is created; type tells which
 * dialog it is.
 */
public interface ViewDialogListener {
    void onViewCreated(int type, View view, Dialog dialog);
}
