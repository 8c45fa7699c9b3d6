/*
 * A start-reading button: a TextView whose background is a pill-shaped StateListDrawable with
 * separate normal and pressed colours. The style attribute picks the palette: 1 is orange, 2 is
 * green, and any other value falls back to orange. The constructor reads style, sets the text size
 * from TextUtil, then calls updateTheme. updateTheme rebuilds both drawables and the text colour
 * from ThemeColorUtil ids, so calling it again reapplies the current theme colours.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.readengine.utils.TextUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public final class StartReadView extends TextView {
    /**
     * These are instance constants whose values match the style attribute: 1 for ORANGE, 2 for
     * GREEN.
     */
    public final int ORANGE = 1;
    public final int GREEN = 2;

    public int style;
    public final float[] cornerRadii;

    public StartReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = 1;
        // GradientDrawable reads these as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. The first three corners get 30 dp and the bottom-left gets 5 dp.
        cornerRadii = new float[]{ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30.0f),
                                  ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30.0f),
                                  ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30.0f),
                                  ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30.0f),
                                  ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30.0f),
                                  ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30.0f),
                                  ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 5.0f),
                                  ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 5.0f)};
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.StartReadView);
        // Index 0 is the first attribute of the StartReadView styleable. A missing attribute gives
        // 1, which is ORANGE.
        style = attr.getInt(0, 1);
        attr.recycle();
        setTextSize(TextUtil.getTextSize());
        updateTheme("");
    }

    public final void updateTheme(String skin) {
        // Any style other than ORANGE or GREEN uses the orange ids for both the normal and pressed
        // colours.
        int backgroundColorId = this.style == ORANGE ? ThemeColorUtil.getOrangeColorId() :
                                (this.style == GREEN ? ThemeColorUtil.getGreenColorId() : ThemeColorUtil.getOrangeColorId());
        int pressBackgroundColorId = this.style == ORANGE ? ThemeColorUtil.getOrangePressedColorId() :
                                     (this.style == GREEN ? ThemeColorUtil.getGreenPressedColorId() : ThemeColorUtil.getOrangePressedColorId());
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(ContextCompat.getColor(getContext() , backgroundColorId));
        backgroundDrawable.setCornerRadii(this.cornerRadii);
        GradientDrawable pressBackgroundDrawable = new GradientDrawable();
        pressBackgroundDrawable.setColor(ContextCompat.getColor(getContext() , pressBackgroundColorId));
        pressBackgroundDrawable.setCornerRadii(this.cornerRadii);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // setBackground exists from API 16. Older versions set the same state list through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The negated pressed state matches whenever the button is not pressed, and the next
            // entry matches while it is pressed.
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed} , backgroundDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed} , pressBackgroundDrawable);
            setBackground(stateListDrawable);
        } else {
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed} , backgroundDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed} , pressBackgroundDrawable);
            setBackgroundDrawable(stateListDrawable);
        }
        setTextColor(ContextCompat.getColor(getContext() , ThemeColorUtil.getButtonTextColorId()));
    }

    public final int getGREEN() {
        return GREEN;
    }

    public final int getORANGE() {
        return ORANGE;
    }
}
