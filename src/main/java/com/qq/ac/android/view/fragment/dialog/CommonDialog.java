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

/**
 * The dialog shows a title, an optional description, a mood or head image, and one or two buttons.
 * Back and outside touches do not cancel it.
 */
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

    public CommonDialog(Activity activity) {
        super(activity);
        // contentView is set and initDialog called before the views are looked up. Keep that
        // order.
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

    public final CommonDialog setTitleSingleLine(boolean z) {
        this.titleView.setSingleLine(z);
        return this;
    }

    public final CommonDialog setDesc(CharSequence charSequence) {
        // An empty or null text leaves the description in its layout state. 0 is View.VISIBLE.
        if (!TextUtils.isEmpty(charSequence)) {
            this.descView.setVisibility(0);
            this.descView.setText(charSequence);
        }
        return this;
    }

    public final CommonDialog setHeadImage(String str) {
        // A null URL changes nothing. Otherwise the head image shows and the mood image is hidden,
        // 8 being View.GONE.
        if (str != null) {
            ImageLoaderHelper.getDefault().loadImageDefault(getContext(), str, this.headImage);
            this.headImage.setVisibility(0);
            this.moodImage.setVisibility(8);
        }
        return this;
    }

    /**
     * 0 is normal, 1 sad and 2 happy. Any other value keeps the current drawable but still
     * switches to the mood image.
     */
    public final CommonDialog setMood(@MoodType int i2) {
        if (i2 == 0) {
            this.moodImage.setImageResource(R.drawable.dialog_mood_normal);
        } else if (i2 == 1) {
            this.moodImage.setImageResource(R.drawable.dialog_mood_sad);
        } else if (i2 == 2) {
            this.moodImage.setImageResource(R.drawable.dialog_mood_happy);
        }
        this.headImage.setVisibility(8);
        this.moodImage.setVisibility(0);
        return this;
    }

    /**
     * The listener may be null. It runs first, and the dialog is then always dismissed.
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

    public final CommonDialog setNegativeButton(String text, final OnNegativeBtnClickListener onNegativeBtnClickListener) {
        // With empty or null text the button, its divider and its click handler are not set up at
        // all.
        if (!TextUtils.isEmpty(text)) {
            this.negativeView.setVisibility(0);
            this.dividerView.setVisibility(0);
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
