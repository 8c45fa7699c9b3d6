/*
 * Builds a simple confirm dialog from dialog_common_view, with a title, an optional description,
 * either a mood picture or a loaded head image, and one or two buttons. Setters return the dialog
 * so calls can be chained before showing. The dialog can't be cancelled by the back key or by
 * touching outside, so it closes through the buttons, each of which runs its listener and then
 * dismisses.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonDialog extends BaseDialog {
    public TextView titleView;
    public TextView descView;
    public ImageView moodImage;
    public RoundImageView headImage;
    public TextView negativeView;
    public TextView positiveView;
    public View dividerView;

    static {
        new Companion();
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final TextView getDescView() {
        return this.descView;
    }

    /**
     * The content view is set before initDialog, and the dialog's own findViewById is used
     * afterwards, so the lookups depend on initDialog having installed that view.
     */
    public CommonDialog(Activity activity) {
        super(activity);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_view, null);
        this.contentView = inflate;
        initDialog();
        View findViewById = findViewById(R.id.title);
        this.titleView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.desc);
        this.descView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.dialog_mood);
        this.moodImage = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.dialog_head);
        this.headImage = (RoundImageView) findViewById4;
        View findViewById5 = findViewById(R.id.positive_btn);
        this.positiveView = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.negative_btn);
        this.negativeView = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.operate_divide);
        this.dividerView = findViewById7;
        setCancelableFlag(false);
        setCanceledOnTouchOutsideFlag(false);
    }

    public final CommonDialog setTitleText(CharSequence charSequence) {
        this.titleView.setText(charSequence);
        return this;
    }

    /**
     * Passing true limits the title to one line.
     */
    public final CommonDialog setTitleSingleLine(boolean singleLine) {
        this.titleView.setSingleLine(singleLine);
        return this;
    }

    public final CommonDialog setDesc(CharSequence charSequence) {
        // An empty or null text leaves the description in its layout state.
        if (!TextUtils.isEmpty(charSequence)) {
            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(charSequence);
        }
        return this;
    }

    public final CommonDialog setHeadImage(String url) {
        // A null URL changes nothing. Otherwise the head image shows and the mood image is hidden.
        if (url != null) {
            ImageLoaderHelper.getDefault().loadImageDefault(getContext(), url, this.headImage);
            this.headImage.setVisibility(View.VISIBLE);
            this.moodImage.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Values 0, 1 and 2 choose the normal, sad and happy pictures. Any other value keeps the
     * current picture. In every case the head image is hidden and the mood image shown, which
     * undoes setHeadImage.
     */
    public final CommonDialog setMood(@MoodType int mood) {
        if (mood == 0) {
            this.moodImage.setImageResource(R.drawable.dialog_mood_normal);
        } else if (mood == 1) {
            this.moodImage.setImageResource(R.drawable.dialog_mood_sad);
        } else if (mood == 2) {
            this.moodImage.setImageResource(R.drawable.dialog_mood_happy);
        }
        this.headImage.setVisibility(View.GONE);
        this.moodImage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The listener may be null. The dialog is dismissed after the listener runs, so the listener
     * needs no dismiss call of its own.
     */
    public final CommonDialog setPositiveButton(String text, final OnPositiveBtnClickListener onPositiveBtnClickListener) {
        this.positiveView.setText(text);
        this.positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OnPositiveBtnClickListener listener = onPositiveBtnClickListener;
                if (listener != null) {
                    listener.onClick();
                }
                CommonDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * With empty or null text, the button and divider keep their layout state and no listener is
     * attached. Otherwise both are shown and a click runs the listener, then dismisses.
     */
    public final CommonDialog setNegativeButton(String text, final OnNegativeBtnClickListener onNegativeBtnClickListener) {
        if (!TextUtils.isEmpty(text)) {
            this.negativeView.setVisibility(View.VISIBLE);
            this.dividerView.setVisibility(View.VISIBLE);
            this.negativeView.setText(text);
            this.negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OnNegativeBtnClickListener listener = onNegativeBtnClickListener;
                    if (listener != null) {
                        listener.onClick();
                    }
                    CommonDialog.this.dismiss();
                }
            });
        }
        return this;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface MoodType {
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public interface OnNegativeBtnClickListener {
        void onClick();
    }

    public interface OnPositiveBtnClickListener {
        void onClick();
    }
}
