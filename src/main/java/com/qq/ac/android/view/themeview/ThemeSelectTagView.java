/*
 * A pill-shaped tag label whose look is rebuilt entirely from three public fields: tagType, enable
 * and select. Each constructor sets size, padding and gravity through initView and then paints
 * once through updateBackground. The setters store a value and repaint at once. Writing the fields
 * directly changes nothing on screen until updateBackground runs again. Colors are ThemeColorUtil
 * resource ids resolved through ContextCompat, so each repaint picks up whatever those methods
 * return at that moment.
 */
package com.qq.ac.android.view.themeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;
import android.view.Gravity;

@SuppressLint({"AppCompatCustomView"})
public class ThemeSelectTagView extends TextView {
    // Chooses the fill color only when the tag is both enabled and selected; any value other than
    // the five handled strings falls back to the theme background color.
    public String tagType;
    public boolean enable;
    public boolean select;

    public ThemeSelectTagView(Context context) {
        super(context);
        this.tagType = "type_orange";
        this.enable = true;
        this.select = false;
        this.initView();
        this.updateBackground("");
    }

    public ThemeSelectTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tagType = "type_orange";
        this.enable = true;
        this.select = false;
        this.initView();
        this.updateBackground("");
    }

    public ThemeSelectTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tagType = "type_orange";
        this.enable = true;
        this.select = false;
        this.initView();
        this.updateBackground("");
    }

    // Builds a new shape on every call instead of editing the old one, so a stroke or color from
    // the previous state cannot carry over. Disabled takes priority over select: a disabled tag
    // looks like an unselected one dimmed to 0.7 alpha, whatever select holds.
    public void updateBackground(String pre) {
        int textColor = 0;
        int backgroundColor = 0;
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // 60dp is more than half the 26dp height set in initView, so both short ends come out
        // fully rounded.
        backgroundDrawable.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 60.0F));
        if (this.enable) {
            this.setAlpha(1.0F);
            if (this.select) {
                textColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType7());
                switch (this.tagType) {
                    case "type_orange":
                        backgroundColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.orangeColor());
                        break;
                    case "type_green":
                        backgroundColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.greenColor());
                        break;
                    case "type_yellow":
                        backgroundColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.yellowColor());
                        break;
                    case "type_blue":
                        backgroundColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.blueColor());
                        break;
                    case "type_red":
                        backgroundColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.redColor());
                        break;
                    default:
                        backgroundColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.backgroundColor());
                }
            } else {
                backgroundColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.backgroundColor());
                textColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType3());
                // Stroke width is 1 pixel, not 1dp, so the outline stays a hairline at every
                // screen density.
                backgroundDrawable.setStroke(1, ContextCompat.getColor(this.getContext(), ThemeColorUtil.strokeColor()));
            }
        } else {
            this.setAlpha(0.7F);
            backgroundColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.backgroundColor());
            textColor = ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType3());
            backgroundDrawable.setStroke(1, ContextCompat.getColor(this.getContext(), ThemeColorUtil.strokeColor()));
        }

        backgroundDrawable.setColor(backgroundColor);
        this.setTextColor(textColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The shape is registered only for the not-pressed state; no entry in this list matches
        // while the view is pressed.
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);
        // setBackground exists only from API 16, so older devices use the older setter with the
        // same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundDrawable(stateListDrawable);
        } else {
            this.setBackground(stateListDrawable);
        }

        this.invalidate();
    }

    public final void initView() {
        // Text size is 13 in the default scaled-pixel unit. Height is fixed at 26dp, while width
        // grows past the 50dp minimum with the text plus 10dp of padding on each side.
        this.setTextSize(13.0F);
        this.setMinWidth(ScreenUtils.dpToPxWithContext(this.getContext(), 50.0F));
        this.setHeight(ScreenUtils.dpToPxWithContext(this.getContext(), 26.0F));
        this.setGravity(Gravity.CENTER);
        this.setPadding(ScreenUtils.dpToPxWithContext(this.getContext(), 10.0F), 0, ScreenUtils.dpToPxWithContext(this.getContext(), 10.0F), 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public boolean getEnable() {
        return this.enable;
    }

    // Each setter repaints at once, so changing two properties paints twice, and the second paint
    // reflects both values.
    public void setEnable(boolean enable) {
        this.enable = enable;
        this.updateBackground("");
    }

    public void setTagType(String type) {
        this.tagType = type;
        this.updateBackground("");
    }

    public boolean getIsSelect() {
        return this.select;
    }

    public void setIsSelect(boolean select) {
        this.select = select;
        this.updateBackground("");
    }
}
