/*
 * Builds a two-button alert as a DialogFragment whose content view is inflated once by init,
 * either through newInstance or, after the fragment is recreated, from the layout id kept in the
 * saved state. Chained setters fill in the title, one of two mutually exclusive message views,
 * button texts, colours, listeners or an extra custom view, and each assumes init has already run.
 * A button click calls the matching listener with the underlying Dialog and then, unless
 * auto-dismiss was turned off, dismisses the fragment. The show and dismiss overrides print
 * exceptions instead of letting them propagate.
 */
package com.tencent.ilive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class CustomizedDialog extends DialogFragment {
    /**
     * Messages longer than this many characters are cut by limitLength before they are displayed.
     */
    private static final int MSG_MAX_LENGTH = 512;
    /**
     * Shared listener that only dismisses the Dialog it is handed and prints any exception the
     * dismissal throws.
     */
    public static final OnDialogBtnClickListener mDismissListener = new OnDialogBtnClickListener() {
        @Override
        public void onClick(Dialog dialog, DialogBtn btn) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Static and shared by all instances: every init overwrites its text size, and setMsg measures
     * messages with it to decide on centring.
     */
    public static Paint sContentPaint = new Paint();
    /**
     * Pixel width a message must stay under to be centred; like the paint, it is rewritten by each
     * init.
     */
    public static int sContentWidth;
    /**
     * When true, each button click dismisses the dialog after that button's listener has run.
     */
    private boolean autoDismiss = true;
    /**
     * Root view built by init; it stays null until init runs, which is how onCreateView detects a
     * recreated fragment.
     */
    private View mContent;
    /**
     * Kept so onSaveInstanceState can store it and a recreated fragment can inflate the same
     * layout.
     */
    private int mLayoutRes;
    private Button mLeftBtn;
    private OnDialogBtnClickListener mLeftClickListener;
    private TextView mMsgTextView;
    private TextView mMsgWithoutTitleTextView;
    private Button mRightBtn;
    private OnDialogBtnClickListener mRightClickListener;
    private TextView mTitleTextView;

    public enum DialogBtn {
        LEFT,
        RIGHT
    }

    public interface OnDialogBtnClickListener {
        void onClick(Dialog dialog, DialogBtn dialogBtn);
    }

    public static CustomizedDialog newInstance(Context context, int layoutRes) {
        CustomizedDialog dlg = new CustomizedDialog();
        dlg.init(context, layoutRes);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment recreated by the system comes through the no-argument constructor without
        // init, so the content is rebuilt here from the saved layout id, falling back to
        // dialog_simple_layout when none was stored.
        if (this.mContent == null) {
            int layoutRes = savedInstanceState.getInt("layout", R.layout.dialog_simple_layout);
            init(inflater.getContext(), layoutRes);
        }
        return this.mContent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "layout" must match the one onCreateView reads back.
        outState.putInt("layout", this.mLayoutRes);
    }

    /**
     * The layout must contain both message views, the title and both buttons, because each lookup
     * below is used without a null check.
     */
    public void init(Context context, int layoutRes) {
        sContentPaint.setTextSize(context.getResources().getDimension(R.dimen.customized_dialog_content_text_size));
        sContentWidth = context.getResources().getDimensionPixelSize(R.dimen.customized_dialog_content_width);
        View content = LayoutInflater.from(context).inflate(layoutRes, (ViewGroup) null, false);
        this.mTitleTextView = (TextView) content.findViewById(R.id.dialog_title);
        this.mMsgTextView = (TextView) content.findViewById(R.id.dialog_msg_text);
        this.mMsgWithoutTitleTextView = (TextView) content.findViewById(R.id.dialog_msg_text_without_title);
        this.mLeftBtn = (Button) content.findViewById(R.id.dialog_left_btn);
        this.mRightBtn = (Button) content.findViewById(R.id.dialog_right_btn);
        // The listener runs before the auto-dismiss, so it receives the Dialog while it is still
        // showing; with autoDismiss false, the listener alone decides whether the dialog closes.
        this.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomizedDialog.this.mLeftClickListener != null) {
                    CustomizedDialog.this.mLeftClickListener.onClick(CustomizedDialog.this.getDialog(), DialogBtn.LEFT);
                }
                if (CustomizedDialog.this.autoDismiss) {
                    CustomizedDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        this.mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomizedDialog.this.mRightClickListener != null) {
                    CustomizedDialog.this.mRightClickListener.onClick(CustomizedDialog.this.getDialog(), DialogBtn.RIGHT);
                }
                if (CustomizedDialog.this.autoDismiss) {
                    CustomizedDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        // All text views start hidden; setTitle, setMsg and setMsgWithoutTitle make them visible
        // only for non-empty text.
        this.mTitleTextView.setVisibility(View.GONE);
        this.mMsgTextView.setVisibility(View.GONE);
        this.mMsgWithoutTitleTextView.setVisibility(View.GONE);
        this.mLayoutRes = layoutRes;
        this.mContent = content;
    }

    public CustomizedDialog setTitle(String title) {
        TextView textView = this.mTitleTextView;
        if (textView != null) {
            textView.setText(title);
            // A null or empty title hides the row (8 is View.GONE and 0 is View.VISIBLE).
            this.mTitleTextView.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
        }
        return this;
    }

    public CustomizedDialog setLeftBtnText(String title) {
        Button button = this.mLeftBtn;
        if (button != null) {
            button.setText(title);
            return this;
        }
        return this;
    }

    public CustomizedDialog setRightBtnText(String title) {
        Button button = this.mRightBtn;
        if (button != null) {
            button.setText(title);
            return this;
        }
        return this;
    }

    public CustomizedDialog setLeftBtnColor(int color) {
        this.mLeftBtn.setTextColor(color);
        return this;
    }

    public CustomizedDialog setRightBtnColor(int color) {
        this.mRightBtn.setTextColor(color);
        return this;
    }

    public CustomizedDialog setLeftBtnColorStateList(ColorStateList originStateList) {
        this.mLeftBtn.setTextColor(originStateList);
        return this;
    }

    public CustomizedDialog setRightBtnColorStateList(ColorStateList originStateList) {
        this.mRightBtn.setTextColor(originStateList);
        return this;
    }

    public CustomizedDialog setLeftBtnClickListener(OnDialogBtnClickListener listener) {
        this.mLeftClickListener = listener;
        return this;
    }

    public CustomizedDialog setRightBtnClickListener(OnDialogBtnClickListener listener) {
        this.mRightClickListener = listener;
        return this;
    }

    public CustomizedDialog setMsg(String msg) {
        TextView textView = this.mMsgTextView;
        if (textView != null) {
            // An empty message only hides this view; the without-title view is hidden below either
            // way, so this method never leaves both message views showing.
            if (TextUtils.isEmpty(msg)) {
                this.mMsgTextView.setVisibility(View.GONE);
            } else {
                String shownMsg = limitLength(msg);
                // Text that measures narrower than sContentWidth fits on one line and is centred. Wider
                // text keeps the layout's gravity.
                float textLen = sContentPaint.measureText(shownMsg);
                // Example: with sContentWidth 600 and a message measuring 420 px, 420 < 600, so
                // gravity becomes CENTER_HORIZONTAL; a message measuring 700 px leaves gravity as
                // it was, including any centring set by an earlier call.
                if (textLen < sContentWidth) {
                    this.mMsgTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                this.mMsgTextView.setText(shownMsg);
                this.mMsgTextView.setVisibility(View.VISIBLE);
            }
        }
        TextView textView2 = this.mMsgWithoutTitleTextView;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        return this;
    }

    public CustomizedDialog setMsgMaxLines(int lines) {
        // Single-line mode is turned off first so that the max-lines limit can apply to a
        // multi-line message.
        this.mMsgTextView.setSingleLine(false);
        this.mMsgTextView.setMaxLines(lines);
        return this;
    }

    /**
     * Null is returned unchanged; a 600-character message becomes its first 512 characters, and
     * one of exactly 512 is kept whole.
     */
    public String limitLength(String msg) {
        return (msg == null || msg.length() <= MSG_MAX_LENGTH) ? msg : msg.substring(0, MSG_MAX_LENGTH);
    }

    public CustomizedDialog setMsgWithoutTitle(String msg) {
        TextView textView = this.mMsgWithoutTitleTextView;
        if (textView != null) {
            textView.setText(limitLength(msg));
            // Visibility is decided on the untruncated msg while the truncated copy is shown; the
            // titled message view is then hidden so only this one appears.
            this.mMsgWithoutTitleTextView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        }
        TextView textView2 = this.mMsgTextView;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Keeps only the right button. The left button and the vertical divider are hidden, and the
     * text is opaque black.
     */
    public CustomizedDialog setOnlyOneBtn(String title, OnDialogBtnClickListener listener) {
        this.mRightBtn.setText(title);
        this.mRightBtn.setTextColor(Color.BLACK);
        this.mRightBtn.setBackgroundResource(R.drawable.dialog_alert_btn_bg);
        this.mRightClickListener = listener;
        // The divider is looked up by id, so the inflated layout must contain dialog_vert_divider.
        this.mContent.findViewById(R.id.dialog_vert_divider).setVisibility(View.GONE);
        this.mLeftBtn.setVisibility(View.GONE);
        return this;
    }

    public CustomizedDialog setLeftBtn(String leftTitle, OnDialogBtnClickListener leftListener) {
        setLeftBtnText(leftTitle);
        setLeftBtnClickListener(leftListener);
        return this;
    }

    public CustomizedDialog setRightBtn(String rightTitle, OnDialogBtnClickListener listener) {
        setRightBtnText(rightTitle);
        setRightBtnClickListener(listener);
        return this;
    }

    /**
     * Each call appends another view to customized_view_layout rather than replacing earlier ones;
     * because inflation uses a null parent, the LinearLayout gives the new root default layout
     * params when adding it.
     */
    public CustomizedDialog setCustomizedViewResId(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) this.mContent.getContext().getSystemService("layout_inflater");
        View content = inflater.inflate(layoutId, (ViewGroup) null);
        LinearLayout customizedViewLayout = (LinearLayout) this.mContent.findViewById(R.id.customized_view_layout);
        customizedViewLayout.setVisibility(View.VISIBLE);
        customizedViewLayout.addView(content);
        return this;
    }

    /**
     * The view is added as it is, so it must not already have a parent; Android's addView throws
     * IllegalStateException otherwise.
     */
    public CustomizedDialog setCustomizedViewResId(View view) {
        LayoutInflater inflater = (LayoutInflater) this.mContent.getContext().getSystemService("layout_inflater");
        LinearLayout customizedViewLayout = (LinearLayout) this.mContent.findViewById(R.id.customized_view_layout);
        customizedViewLayout.setVisibility(View.VISIBLE);
        customizedViewLayout.addView(view);
        return this;
    }

    public CustomizedDialog setCustomizedBackground(Drawable drawable) {
        // Sets the background on dialog_root_view inside the inflated content, not on the Dialog's
        // window.
        this.mContent.findViewById(R.id.dialog_root_view).setBackgroundDrawable(drawable);
        return this;
    }

    public CustomizedDialog setCustomizedBackground(int id) {
        return setCustomizedBackground(this.mContent.getResources().getDrawable(id));
    }

    /**
     * The custom layout is added and the whole bottom zone is hidden, so neither button nor its
     * listener can be reached.
     */
    public CustomizedDialog setFullyCustomized(int layoutId) {
        setCustomizedViewResId(layoutId);
        this.mContent.findViewById(R.id.dialog_bottom_btn_zone).setVisibility(View.GONE);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SafeDialog(getActivity(), R.style.AppDialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int i;
        try {
            // Returns the superclass result, or 0 when showing throws; the exception is printed
            // and not rethrown.
            i = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // When the FragmentManager is destroyed nothing is shown and nothing is reported;
            // other exceptions from showing are printed and swallowed.
            if (!manager.isDestroyed()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // An exception from dismissing, such as the IllegalStateException raised after the
            // host has saved its state, is printed instead of thrown.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // The button handlers call this; it swallows exceptions in the same way.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomizedDialog enableLeftBtn(boolean enable) {
        this.mLeftBtn.setEnabled(enable);
        return this;
    }

    /**
     * In single-button mode only the right button is visible, so the right button is the one
     * toggled.
     */
    public CustomizedDialog enableOnlyOneBtn(boolean enable) {
        return enableRightBtn(enable);
    }

    public CustomizedDialog enableRightBtn(boolean enable) {
        this.mRightBtn.setEnabled(enable);
        return this;
    }

    /**
     * These int overloads resolve strings through mContent's resources, so init must have run;
     * unlike the String versions, they return void and cannot be chained.
     */
    public void setTitle(int id) {
        setTitle(this.mContent.getResources().getString(id));
    }

    public void setLeftBtnText(int id) {
        setLeftBtnText(this.mContent.getResources().getString(id));
    }

    public void setRightBtnText(int id) {
        setRightBtnText(this.mContent.getResources().getString(id));
    }

    public void setLeftBtn(int leftTitle, OnDialogBtnClickListener leftListener) {
        setLeftBtnText(leftTitle);
        setLeftBtnClickListener(leftListener);
    }

    public void setRightBtn(int rightTitle, OnDialogBtnClickListener listener) {
        setRightBtnText(rightTitle);
        setRightBtnClickListener(listener);
    }

    public CustomizedDialog setMsg(int id) {
        setMsg(this.mContent.getResources().getString(id));
        return this;
    }

    public CustomizedDialog setMsgWithoutTitle(int id) {
        setMsgWithoutTitle(this.mContent.getResources().getString(id));
        return this;
    }

    /**
     * With false, clicks only reach the listeners, and the dialog stays open until a listener or
     * the caller dismisses it, for example through mDismissListener.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }
}
