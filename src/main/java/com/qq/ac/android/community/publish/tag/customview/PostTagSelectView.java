/*
 * Renders one selectable tag chip: centered text at wrap width and 28 dp tall on a rounded
 * background, with a text color that follows the selected state and an optional delete icon on the
 * right. setText shortens text longer than 12 characters. While showHashPrefix is true it also
 * puts "# " in front, so the shown text can differ from what callers passed in.
 */
package com.qq.ac.android.community.publish.tag.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import android.view.Gravity;

public final class PostTagSelectView extends AppCompatTextView {

    /**
     * Side length in pixels of the delete icon, 12 dp.
     */
    public final int boundsSize;

    public final int drawablePadding;

    // When set, the text is shown with a leading "# "
    public boolean showHashPrefix;

    public PostTagSelectView(Context context) {
        super(context);
        this.boundsSize = ScreenUtils.dpToPx(12.0f);
        this.drawablePadding = ScreenUtils.dpToPx(4.0f);
        this.showHashPrefix = true;
        setSelected(false);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.rect_solid_f4f4f4_corner_2);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the width.
        setLayoutParams(new ViewGroup.LayoutParams(-2, ScreenUtils.dpToPx(28.0f)));
    }

    /**
     * Affects only later setText calls; text already shown keeps or lacks its prefix until it is
     * set again.
     */
    public final void setShowHashPrefix(boolean show) {
        this.showHashPrefix = show;
    }

    public final int getBOUNDS_SIZE() {
        return this.boundsSize;
    }

    public final int getDRWABLE_PADDING() {
        return this.drawablePadding;
    }

    /**
     * Passing false removes every compound drawable, not only the delete icon.
     */
    public final void setCanDel(boolean canDel) {
        if (canDel) {
            Drawable drawable = getResources().getDrawable(R.drawable.tag_del_product);
            int size = this.boundsSize;
            drawable.setBounds(0, 0, size, size);
            setCompoundDrawables(null, null, drawable, null);
            setCompoundDrawablePadding(this.drawablePadding);
            return;
        }
        setCompoundDrawables(null, null, null, null);
    }

    /**
     * API 23 is Build.VERSION_CODES.M, where getColor takes a theme. The selected state uses the
     * product color and the unselected state uses text_color_3.
     */
    @Override
    public void setSelected(boolean selected) {
        int sdkInt = Build.VERSION.SDK_INT;
        super.setSelected(selected);
        if (selected) {
            if (sdkInt >= 23) {
                setTextColor(getResources().getColor(R.color.product_color_default, null));
                return;
            } else {
                setTextColor(getResources().getColor(R.color.product_color_default));
                return;
            }
        }
        if (sdkInt >= 23) {
            setTextColor(getResources().getColor(R.color.text_color_3, null));
        } else {
            setTextColor(getResources().getColor(R.color.text_color_3));
        }
    }

    /**
     * The length check counts chars before any prefix is added. A 15-char tag becomes its first 12
     * chars plus "...", then gets "# " in front, 17 chars in all. TextView's own constructor also
     * calls this before showHashPrefix is assigned, so text from XML is truncated but gets no
     * prefix.
     */
    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        if ((charSequence != null ? charSequence.length() : 0) > 12) {
            String truncated = new StringBuilder(charSequence.subSequence(0, 12).toString()).append("...").toString();
            if (this.showHashPrefix) {
                super.setText(new StringBuilder("# ").append(truncated).toString(), bufferType);
                return;
            } else {
                super.setText(truncated, bufferType);
                return;
            }
        }
        // Null falls through to super unchanged, so clearing the text never leaves a bare "# ".
        if (this.showHashPrefix && charSequence != null) {
            super.setText(new StringBuilder("# ").append(charSequence).toString(), bufferType);
        } else {
            super.setText(charSequence, bufferType);
        }
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public PostTagSelectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.boundsSize = ScreenUtils.dpToPx(12.0f);
        this.drawablePadding = ScreenUtils.dpToPx(4.0f);
        this.showHashPrefix = true;
        setSelected(false);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.rect_solid_f4f4f4_corner_2);
        setLayoutParams(new ViewGroup.LayoutParams(-2, ScreenUtils.dpToPx(28.0f)));
    }

    public PostTagSelectView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.boundsSize = ScreenUtils.dpToPx(12.0f);
        this.drawablePadding = ScreenUtils.dpToPx(4.0f);
        this.showHashPrefix = true;
        setSelected(false);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.rect_solid_f4f4f4_corner_2);
        setLayoutParams(new ViewGroup.LayoutParams(-2, ScreenUtils.dpToPx(28.0f)));
    }
}
