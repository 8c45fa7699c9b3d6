/*
 * A short text toast anchored at the bottom centre with a fade animation, fixed to duration code 3
 * (1 second).
 */
package com.qq.ac.android.view.toast;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.ac.android.R;

public class EToastBottom extends EToastBase {
    public TextView msgView;

    public EToastBottom(Activity activity, String message, ToastStateListener stateListener) {
        super(activity, 3, stateListener);
        msgView = contentView.findViewById(R.id.msg);
        // The text is set once here and updateView is empty, so the message stays the same across
        // shows.
        msgView.setText(message);
    }

    @Override
    public void updateView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_toast_bottom;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getAnimStyle() {
        return R.style.toast_anim_fade;
    }
}
