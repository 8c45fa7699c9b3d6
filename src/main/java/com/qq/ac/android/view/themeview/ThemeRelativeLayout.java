/*
 * Draws a RelativeLayout background as a GradientDrawable whose fill, corner rounding, border and
 * alpha all come from public fields. The attribute constructor copies those fields from the
 * LayoutBackground styleable, and each setter changes one field and calls applyBackground.
 * applyBackground builds a new drawable every time: setColorWithType picks the fill from
 * backgroundType, then the corners are set, then the stroke from strokeWidth and strokeColorType,
 * and the alpha is applied only after the drawable is set on the view. Writing a public field
 * directly needs a following applyBackground call before the change shows.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeRelativeLayout extends RelativeLayout {

    public int cornerRadius;//圆角
    /**
     * Per-corner radii in dp, used only while cornerRadius is 0.
     */
    public float topLeftRadius = -1;
    public float topRightRadius = -1;
    public float bottomLeftRadius = -1;
    public float bottomRightRadius = -1;
    public int strokeWidth;//边框宽度
    public int strokeColorType;//边框颜色
    public int backgroundType = 1;//背景颜色
    /**
     * Only setAlphaIndex or a direct write changes this; the attribute constructor reads no alpha.
     */
    public int alphaIndex = -1;

    public ThemeRelativeLayout(Context context) {
        super(context);
        applyBackground("");
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indexes are positions in the LayoutBackground styleable array, and the int casts
        // truncate, so a width of 1.5 becomes 1.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LayoutBackground);
        cornerRadius = (int) typedArray.getFloat(0, 0);
        topLeftRadius = typedArray.getFloat(6, 0);
        topRightRadius = typedArray.getFloat(7, 0);
        bottomLeftRadius = typedArray.getFloat(4, 0);
        bottomRightRadius = typedArray.getFloat(5, 0);
        backgroundType = (int) typedArray.getFloat(3, 1);
        // The stroke width reaches setStroke as given, so it is in pixels, unlike the corner
        // radii, which pass through ScreenUtils.
        strokeWidth = (int) typedArray.getFloat(1, 0);
        strokeColorType = (int) typedArray.getFloat(2, 0);
        typedArray.recycle();
        applyBackground("");
    }

    /**
     * Leaves the drawable without a fill when backgroundType matches no case, for example 0 or 15.
     */
    private void setColorWithType(GradientDrawable rShape) {

        switch (backgroundType) {
            case 1:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColor()));
                break;
            case 2:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType2()));
                break;
            case 3:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType3()));
                break;
            case 4:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType4()));
                break;
            case 5:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType5()));
                break;
            case 6:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType6()));
                break;
            case 7:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType7()));
                break;
            case 8:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType8()));
                break;
            case 9:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType9()));
                break;
            case 10:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType10()));
                break;
            case 11:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType11()));
                break;
            case 12:
                // Type 12 reuses the pressed background color as a plain fill.
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundPressColor()));
                break;
            case 13:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType13()));
                break;
            // Type 14 is a fixed light gray rather than a theme color. Unless alphaIndex is set,
            // applyBackground draws it at 128, about half opacity, once the drawable is set.
            case 14:
                rShape.setColor(Color.parseColor("#f4f4f4"));
            // Type 14 falls through to default, which only breaks, so it needs no break of its
            // own.
            default:
                break;
        }
    }

    public void applyBackground(String type) {
        // A new drawable on each call means nothing from an earlier call, such as a stroke that
        // has since been removed, carries over.
        GradientDrawable rShape = new GradientDrawable();
        // The fill is chosen first.
        setColorWithType(rShape);
        // Example: cornerRadius 4 gives 4dp on every corner, while cornerRadius 0 with
        // topLeftRadius 4 and the rest 0 rounds only the top-left corner.
        if (cornerRadius != 0) {
            rShape.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), cornerRadius));
        } else {
            float topleftRadius = ScreenUtils.dpToPx(topLeftRadius);
            float toprightRadius = ScreenUtils.dpToPx(topRightRadius);
            float bottomrightRadius = ScreenUtils.dpToPx(bottomRightRadius);
            float bottomleftRadius = ScreenUtils.dpToPx(bottomLeftRadius);
            // setCornerRadii reads x and y pairs for top-left, top-right, bottom-right and
            // bottom-left, in that order.
            float[] radius = new float[]{topleftRadius, topleftRadius, toprightRadius, toprightRadius,
                    bottomrightRadius, bottomrightRadius, bottomleftRadius, bottomleftRadius};
            rShape.setCornerRadii(radius);
        }
        // When both fields are non-zero, the type selects the border color; 8 and values above 11
        // match no case, so no border is drawn at all.
        if (strokeWidth != 0 && strokeColorType != 0) {
            switch (strokeColorType) {
                case 1:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColor()));
                    break;
                case 2:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType2()));
                    break;
                case 3:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType3()));
                    break;
                case 4:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType4()));
                    break;
                case 5:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType5()));
                    break;
                case 6:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType6()));
                    break;
                case 7:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType7()));
                    break;
                case 9:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType9()));
                    break;
                case 10:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType10()));
                    break;
                case 11:
                    rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType11()));
                    break;
            }
        } else if (strokeWidth != 0) {
            rShape.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.getSecondBarColor()));
        }
        // setBackground needs API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(rShape);
        } else {
            setBackground(rShape);
        }
        // mutate keeps the alpha change on this view's drawable only. The default of -1 (except with
        // type 14, drawn at 128), or any value above 255, leaves the drawable's own alpha.
        int alpha = (backgroundType == 14 && alphaIndex < 0) ? 128 : alphaIndex;
        if (alpha >= 0 && alpha <= 255) {
            getBackground().mutate().setAlpha(alpha);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A fresh drawable starts opaque, so setting -1 here after an earlier 100 removes the
     * transparency, except with type 14, which returns to 128.
     */
    public void setAlphaIndex(int alphaIndex) {
        this.alphaIndex = alphaIndex;
        applyBackground("");
    }

    /**
     * Rebuilding also re-evaluates the type 14 alpha rule, so switching to 14 with alphaIndex -1
     * gives half transparency.
     */
    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
        applyBackground("");
    }

    /**
     * Width in pixels; 0 removes the border regardless of strokeColorType.
     */
    public void setStroke(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        applyBackground("");
    }

    /**
     * Has a visible effect only while strokeWidth is non-zero; 0 makes a non-zero width use the
     * second bar color.
     */
    public void setStrokeColor(int strokeColorType) {
        this.strokeColorType = strokeColorType;
        applyBackground("");
    }
}
