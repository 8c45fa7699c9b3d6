/*
 * Text view for one sort option on the bookshelf. Both constructors apply a 12sp text size,
 * centered gravity and padding of 11dp left and right and 4dp top and bottom. Callers then chain
 * setMessage and setSelectedStyle to set the label and to switch between the selected and
 * unselected text color and background.
 */
package com.qq.ac.android.bookshelf.comic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import android.view.Gravity;

public final class BookShelfComicSortItem extends AppCompatTextView {
    public final float textSize = 12.0F;
    public final float spacingDp = 4.0F;
    /**
     * These pixel values are computed once per instance by field initializers, which run after
     * super() and before the constructor body reads them.
     */
    public final int verticalPadding = ScreenUtils.dpToPx(4.0F);
    public final float horizontalPaddingDp = 11.0F;
    public final int horizontalPadding = ScreenUtils.dpToPx(11.0F);

    public final BookShelfComicSortItem setMessage(String msg) {
        this.setText(msg);
        return this;
    }

    /**
     * Both branches set the text color and the background, so each call fully replaces the
     * previous style. Returning this lets it chain after setMessage.
     */
    public final BookShelfComicSortItem setSelectedStyle(boolean isSelect) {
        if (isSelect) {
            this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.product_color_default));
            this.setBackgroundResource(R.drawable.bookshelf_comic_sort_select);
        } else {
            this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.text_color_9_default));
            this.setBackgroundResource(R.drawable.bookshelf_comic_sort_unselect);
        }

        return this;
    }

    /**
     * setTextSize with a bare float is read as sp, so 12.0F is 12sp.
     */
    public BookShelfComicSortItem(Context context) {
        super(context);
        this.setTextSize(this.textSize);
        this.setGravity(Gravity.CENTER);
        this.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
    }

    public BookShelfComicSortItem(Context context, AttributeSet attr) {
        super(context, attr);
        this.setTextSize(this.textSize);
        this.setGravity(Gravity.CENTER);
        this.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
    }
}
