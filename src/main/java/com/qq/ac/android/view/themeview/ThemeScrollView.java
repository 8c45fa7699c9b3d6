/*
 * Gives a ScrollView a GradientDrawable background whose fill and uniform corner radius follow
 * backgroundType and cornerRadius, with an optional alpha. The attribute constructor reads only
 * those two values from the LayoutBackground styleable before applyBackground runs. The fields are
 * public and have no setters, so a change needs a following applyBackground call to show.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeScrollView extends ScrollView {

    /**
     * A value from 0 to 255 sets the background alpha; the default -1 and anything above 255 leave
     * it alone.
     */
    public int alphaIndex = -1;
    public int backgroundType = 1;//背景颜色

    public int cornerRadius;

    public ThemeScrollView(Context context) {
        super(context);
        applyBackground("");
    }

    public ThemeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LayoutBackground);
        cornerRadius = (int) typedArray.getFloat(0, 0);
        backgroundType = (int) typedArray.getFloat(3, 1);
        // The attribute values are already copied into fields, so recycling after this call does
        // not affect the result.
        applyBackground("");
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    public void applyBackground(String type) {
        GradientDrawable rShape = new GradientDrawable();
        // Only types 1 to 4 set a fill and the corner radius; any other type leaves a drawable
        // with neither, so type 5, for example, gives square corners and no fill.
        switch (backgroundType) {
            case 1:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColor()));
                rShape.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), cornerRadius));
                break;
            case 2:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType2()));
                rShape.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), cornerRadius));
                break;
            case 3:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType3()));
                rShape.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), cornerRadius));
                break;
            case 4:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType4()));
                rShape.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), cornerRadius));
                break;
            default:
                break;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(rShape);
        } else {
            setBackground(rShape);
        }
        // mutate keeps the alpha change on this view's drawable instead of on shared state.
        if (alphaIndex >= 0 && alphaIndex <= 255) {
            getBackground().mutate().setAlpha(alphaIndex);
        }
    }
}
