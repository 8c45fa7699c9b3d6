/*
 * Base for dialogs anchored to the bottom edge: the constructor applies the BottomDialog style,
 * bottom gravity and window animation and lets touches outside cancel, and each onCreate widens
 * the window through setFullWidth. show and dismiss swallow any exception thrown by the base
 * dialog.
 */
package com.qq.ac.android.readengine.ui.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.fragment.dialog.BaseDialog;

public abstract class BaseBottomDialog extends BaseDialog {
    public BaseBottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        setCanceledOnTouchOutside(true);
    }

    public final void setFullWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window fills the screen height.
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Width comes from ScreenUtils rather than a match-parent value, and the zero margins
        // below keep the window flush with the screen edges.
        attributes.width = ScreenUtils.getRealScreenWidth();
        attributes.gravity = Gravity.BOTTOM;
        attributes.horizontalMargin = 0.0f;
        attributes.verticalMargin = 0.0f;
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        // Dismissing can fail when the owning activity is already gone; ignore it.
        try {
            super.dismiss();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after the base onCreate, so the sizing is applied on every creation of the dialog.
        setFullWidth();
    }

    @Override
    public void show() {
        // Showing can fail when the owning activity is finishing; ignore it.
        try {
            super.show();
        } catch (Exception unused) {
        }
    }
}
