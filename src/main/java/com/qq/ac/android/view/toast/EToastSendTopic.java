/*
 * Shows a toast after a topic is posted. Type 1 gets the success background and icon and makes the
 * whole toast clickable; any other type gets the warning background and the failure icon. It
 * reuses EToastBase's window handling but stays for 3 seconds, and updateView applies the styling
 * and text on each show.
 */
package com.qq.ac.android.view.toast;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ThemeColorUtil;

public final class EToastSendTopic extends EToastBase {
    /**
     * These final fields are assigned after super(); that works because only updateView, called
     * from show, reads them.
     */
    public final int type;
    public final String text;
    public final View.OnClickListener clickListener;

    static {
        new Companion();
    }

    public ImageView iconView;
    public TextView textView;

    /**
     * 发布帖子时的toast
     *
     * @param activity activity
     * @param type 1=成功 其他=失败
     * @param text 文本
     * @param stateListener 状态回调
     * @param onClickListener 点击回调
     */
    public EToastSendTopic(Activity activity, int type, String text, ToastStateListener stateListener, View.OnClickListener onClickListener) {
        super(activity, 0, stateListener);
        this.type = type;
        this.text = text;
        this.clickListener = onClickListener;
        // Set after super(), replacing the 2 s that code 0 produced; show reads duration when it
        // posts the timer, so 3 s applies.
        duration = 3 * 1000L;

        iconView = (ImageView) contentView.findViewById(R.id.icon_view);
        textView = (TextView) contentView.findViewById(R.id.text_view);
    }

    @Override
    public void updateView() {
        if (type == 1) {
            View view = this.contentView;
            Context context = getContext();
            view.setBackgroundColor(context.getResources().getColor(ThemeColorUtil.getSuccessBackgroundColor()));
            iconView.setImageResource(R.drawable.icon_send_topic_success);
            // Only the success branch sets a click listener on the toast. On failure, tapping does
            // nothing from this class and the toast waits for its timer.
            this.contentView.setOnClickListener(clickListener);
        } else {
            View view = this.contentView;
            Context context = getContext();
            view.setBackgroundColor(context.getResources().getColor(ThemeColorUtil.getWarningBackgroundColor()));
            iconView.setImageResource(R.drawable.icon_send_topic_failed);
        }
        textView.setText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_send_topic_toast;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
