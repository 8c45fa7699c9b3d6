/*
 * Shows a reading-screen toast whose title and optional second line arrive packed in one string
 * separated by '|', together with a night-mode overlay. The caller's duration code goes straight
 * to EToastBase, and a tap on the toast dismisses it early. updateView splits the text and toggles
 * the overlay each time EToastBase.show runs.
 */
package com.qq.ac.android.view.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.utils.LogUtil;

public class EToastReading extends EToastBase {
    public TextView titleView;
    public TextView msgView;
    public String text;
    public View nightView;

    /**
     * text must not be null, because updateView splits it without a check.
     */
    public EToastReading(Activity activity, String text, int durationType, ToastStateListener stateListener) {
        super(activity, durationType, stateListener);
        this.activity = activity;
        this.text = text;

        titleView = contentView.findViewById(R.id.title_toast);
        msgView = contentView.findViewById(R.id.msg_toast);
        nightView = contentView.findViewById(R.id.night_view);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debugWithTag("EToastReading", "contentView onClick");
                dismiss();
            }
        });
    }

    @Override
    public void updateView() {
        // split drops trailing empty parts. "A|B" gives title A and message B. "A|" gives one
        // part, so only the title A shows. "A|B|C" gives three parts, so again only A shows.
        // INVISIBLE keeps the message row's space, so the toast height stays the same.
        String[] ts = text.split("\\|");
        if (ts.length == 2) {
            titleView.setText(ts[0]);
            msgView.setText(ts[1]);
            msgView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(ts[0]);
            msgView.setVisibility(View.INVISIBLE);
        }

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.5f, 0.2f, 0f);
        animator.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyDismiss();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                notifyShow();
            }
        });
        set.play(animator);
        // Checked on every show, so the overlay follows the current theme.
        if (ThemeManager.INSTANCE.isNightTheme()) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            nightView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_reading_toast;
    }

}
