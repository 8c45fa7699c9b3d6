/*
 * Selectable purchase option that shows a count, a label and an optional discount tip. setMsg
 * records whether a tip exists and fills in the texts, while setSelect records the selected state.
 * Both then call setBgAndText, which picks the background from those two flags and the text colors
 * from the selected flag alone.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.TScanTextView;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.view.uistandard.text.T11TextView;

public final class BuyMtItemView extends RelativeLayout {

    public ImageView bgImage;
    public TScanTextView countText;
    public T11TextView mtText;
    public ThemeTextView discountTipsText;
    public boolean selected;
    public boolean hasDiscount;

    public BuyMtItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mt_buy_item, this);
        bgImage = findViewById(R.id.vote_mt_bg);
        countText = findViewById(R.id.vote_mt_count);
        mtText = findViewById(R.id.vote_mt_mt);
        discountTipsText = findViewById(R.id.discount_tips);
    }

    public final void setMsg(int count, String discountTips) {
        // Null or empty tips mean no discount. This flag chooses the background set in
        // setBgAndText, so it must be set before that call.
        hasDiscount = !TextUtils.isEmpty(discountTips);
        if (countText != null) {
            countText.setText(String.valueOf(count));
        }
        if (discountTipsText != null) {
            discountTipsText.setText(discountTips);
        }
        setBgAndText();

        // Size depends on the number of characters: 100 becomes "100", three characters, so 21; 99
        // gives 22, and so does -5, written as "-5".
        if (String.valueOf(count).length() > 2) {
            if (countText != null) {
                countText.setTextSize(21f);
            }
        } else {
            if (countText != null) {
                countText.setTextSize(22f);
            }
        }
    }

    public final void setSelect(boolean isSelected) {
        selected = isSelected;
        setBgAndText();
    }

    /**
     * Four backgrounds come from the two flags; for example, a discount plus selected gives
     * mt_discount_selected. Every child is null-checked, so a layout that lacks one only skips
     * that step.
     */
    public final void setBgAndText() {
        if (hasDiscount) {
            if (selected) {
                if (bgImage != null) {
                    bgImage.setImageResource(R.drawable.mt_discount_selected);
                }
            } else {
                if (bgImage != null) {
                    bgImage.setImageResource(R.drawable.mt_discount_normal);
                }
            }
        } else {
            if (selected) {
                if (bgImage != null) {
                    bgImage.setImageResource(R.drawable.mt_selected);
                }
            } else {
                if (bgImage != null) {
                    bgImage.setImageResource(R.drawable.mt_normal);
                }
            }
        }

        // Selection sets both the count and the label to support_color_red_default, and
        // deselection sets both to text_color_9_default.
        if (selected) {
            if (countText != null) {
                countText.setTextColor(ContextCompat.getColor(getContext(), R.color.support_color_red_default));
            }
            if (mtText != null) {
                mtText.setTextColor(ContextCompat.getColor(getContext(), R.color.support_color_red_default));
            }
        } else {
            if (countText != null) {
                countText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_9_default));
            }
            if (mtText != null) {
                mtText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_9_default));
            }
        }
    }
}
