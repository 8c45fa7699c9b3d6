/*
 * Shows a top-of-screen banner with an icon, a main message and, optionally, a secondary line, a
 * right-side button and a bottom button, styled as success, warning or normal. The constructor
 * looks up views inside the content view that EToastBase has already inflated, and it wires the
 * clicks: the right button reports to the ToastListener and then dismisses, the bottom button only
 * reports, and a tap elsewhere dismisses. EToastBase.show calls updateView on every show.
 * updateView reads the stored texts and type, decides which rows are visible, and sizes the
 * night-mode overlay to match those rows.
 */
package com.qq.ac.android.view.toast;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class EToast2 extends EToastBase {

    public View nightView;
    public ThemeTextView messageView;
    public ThemeTextView smallMessageView;
    public ThemeButton2 rightButton;
    public ThemeButton2 bottomButton;
    public ImageView iconView;
    /**
     * The texts and type are only read in updateView, so changing them after construction takes
     * effect on the next show.
     */
    public CharSequence message;
    public CharSequence smallMessage;
    public CharSequence rightButtonText;
    public CharSequence bottomButtonText;
    /**
     * 1 is success, 2 is warning and 3 is normal. Any other value leaves the layout's default
     * icon, text style and background untouched.
     */
    public int type;
    /**
     * Must be non-null before either button is tapped, because both click handlers call it without
     * a check.
     */
    public ToastListener listener;

    public EToast2(Activity activity, CharSequence message, CharSequence smallMessage, CharSequence rightButtonText, CharSequence bottomButtonText, int duration, int type, ToastListener listener , ToastStateListener stateListener) {
        super(activity, duration, stateListener);
        this.message = message;
        this.smallMessage = smallMessage;
        this.rightButtonText = rightButtonText;
        this.bottomButtonText = bottomButtonText;
        this.type = type;
        this.listener = listener;
        // Codes 0–2 map to 2, 5 and 10 seconds, the same as EToastBase. Any other code keeps what
        // the base constructor chose, e.g. code 3 stays at 1 second.
        if (duration == 0) {
            this.duration = 2 * 1000L;
        } else if (duration == 1) {
            this.duration = 5 * 1000L;
        } else if (duration == 2) {
            this.duration = 10 * 1000L;
        }

        // These lookups work because contentView already holds layout_etoast, inflated by the base
        // constructor during super().
        iconView = contentView.findViewById(R.id.icon);
        messageView = contentView.findViewById(R.id.msg);
        smallMessageView = contentView.findViewById(R.id.small_msg);
        rightButton = contentView.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the callback still sees the toast attached
                // to its window.
                EToast2.this.listener.onRightClick();
                dismiss();
            }
        });
        bottomButton = contentView.findViewById(R.id.bottom_btn);
        nightView = contentView.findViewById(R.id.night_view);

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the right button, this does not dismiss; the toast stays until the timer
                // or a tap elsewhere removes it.
                EToast2.this.listener.onBottomClick();
            }
        });
        // A tap anywhere on the banner outside the buttons closes it early; the buttons consume
        // their own clicks, so this does not also fire for them.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debugWithTag("EToast2", "contentView onClick");
                dismiss();
            }
        });
    }

    @Override
    public void updateView() {
        messageView.setText(message);
        // The small message and the bottom button are mutually exclusive. The bottom-button block
        // below runs later and wins: with smallMessage "Saved" and bottomButtonText "Undo", the
        // small message is shown here, then hidden again, and only the button stays visible. Null
        // or blank text hides a row.
        if (smallMessage != null && !StringUtil.isBlank(smallMessage.toString())) {
            smallMessageView.setVisibility(View.VISIBLE);
            smallMessageView.setText(smallMessage);
            bottomButton.setVisibility(View.GONE);
        } else {
            smallMessageView.setVisibility(View.GONE);
        }

        if (rightButtonText != null && !StringUtil.isBlank(rightButtonText.toString())) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonText);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        if (bottomButtonText != null && !StringUtil.isBlank(bottomButtonText.toString())) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(bottomButtonText);
            smallMessageView.setVisibility(View.GONE);
        } else {
            bottomButton.setVisibility(View.GONE);
        }

        // Both message views get the same text style so the secondary line matches the main one.
        switch (type) {
            case 1:
                messageView.setTextType(4);
                smallMessageView.setTextType(4);
                iconView.setImageResource(R.drawable.toast_success_icon);
                contentView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColorUtil.getToastBackgroundColor()));
                break;
            case 2:
                messageView.setTextType(7);
                smallMessageView.setTextType(7);
                iconView.setImageResource(R.drawable.toast_warning_icon);
                contentView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColorUtil.getWarningBackgroundColor()));
                break;
            case 3:
                messageView.setTextType(4);
                smallMessageView.setTextType(4);
                iconView.setImageResource(R.drawable.toast_normal_icon);
                contentView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColorUtil.getToastBackgroundColor()));
                break;
        }
        // Re-evaluated on every show, so a theme change between shows is picked up.
        if (ThemeManager.INSTANCE.isNightTheme()) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            nightView.setVisibility(View.GONE);
        }
        // The cast requires night_view to sit directly in a RelativeLayout inside layout_etoast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nightView.getLayoutParams();
        // The overlay height follows the visible rows: status bar plus 44dp, plus 30dp for the
        // small message or else 42dp for the bottom button. With a 24dp status bar that gives
        // 68dp, 98dp or 110dp. Only GONE is tested, so an INVISIBLE row still counts.
        int height = BarUtils.getStatusBarHeight(activity) + ScreenUtils.dpToPx(44);
        if (smallMessageView.getVisibility() != View.GONE) {
            height += ScreenUtils.dpToPx(30);
        } else if (bottomButton.getVisibility() != View.GONE) {
            height += ScreenUtils.dpToPx(42);
        }
        layoutParams.height = height;
        nightView.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        // Called from EToastBase's constructor before this class's fields are set, so it must
        // return a constant.
        return R.layout.layout_etoast;
    }

}
