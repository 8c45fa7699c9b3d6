/*
 * A text view whose color comes from a small integer code mapped to ThemeColorUtil palette
 * entries, or from a raw color when the code is -1. The constructors set the code (0 in code, or
 * the styled attribute from XML) and paint once. setTextType, setTextTypeColor and
 * setBackgroundResource each repaint through refreshTextColor. The view also measures the blank
 * space below the last visible line, wraps its input connection in MyInputConnection and catches
 * exceptions thrown by setText.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.MyInputConnection;

public class ThemeTextView extends AppCompatTextView {
    public int customTextColor;
    public int textType;
    public Rect firstLineBounds;
    public Rect lastLineBounds;
    public boolean alphaEnabled;

    public ThemeTextView(Context context) {
        super(context);
        this.customTextColor = 0;
        this.textType = 0;
        this.firstLineBounds = new Rect();
        this.lastLineBounds = new Rect();
        this.alphaEnabled = true;
        this.refreshTextColor("");
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.customTextColor = 0;
        this.textType = 0;
        this.firstLineBounds = new Rect();
        this.lastLineBounds = new Rect();
        this.alphaEnabled = true;
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ThemeTextView);
        // Reads index 0 of the ThemeTextView styleable with 4 as the default, so an XML instance
        // without the attribute gets textColorType4. The one-argument constructor keeps 0, which
        // matches no case and leaves the default text color.
        int type = a.getInt(0, 4);
        this.textType = type;
        this.refreshTextColor("");
        a.recycle();
    }

    /**
     * Returns the pixels between the bottom of the last visible line's bounds and its glyph
     * descent, or 0 when there is no such line or the measured height differs from the computed
     * one. The computed height is the layout height minus the span of lines beyond maxLines.
     * Example: five lines, maxLines 3, bottoms 60 and 100, layout height 100 gives 60; with
     * measured height 60, baseline 54 and descent 4 give 60 - 58 = 2.
     */
    @RequiresApi(
            api = 16
    )
    public int getLastLineGap() {
        int lastLineIndex;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lastLineIndex = Math.min(this.getMaxLines(), this.getLineCount()) - 1;
        } else {
            // getMaxLines is unavailable below API 16, so -1 sends the method straight to the 0
            // result.
            lastLineIndex = -1;
        }

        int lastIndex = this.getLineCount() - 1;
        if (lastLineIndex >= 0) {
            Layout layout = this.getLayout();
            // firstLineBounds is reused here for the last visible line; getLineBounds fills the
            // rect and returns that line's baseline.
            int lastBase = this.getLineBounds(lastLineIndex, this.firstLineBounds);
            this.getLineBounds(lastIndex, this.lastLineBounds);
            int totalOfRect = this.getMeasuredHeight();
            int totalOfLayout = this.getLayout().getHeight();
            int actualHeight = totalOfLayout - (this.lastLineBounds.bottom - this.firstLineBounds.bottom);
            return totalOfRect == actualHeight ? this.firstLineBounds.bottom - (lastBase + layout.getPaint().getFontMetricsInt().descent) : 0;
        } else {
            return 0;
        }
    }

    public void refreshTextColor(String pre) {
        // With alpha disabled, any earlier alpha is reset to fully opaque; with it enabled, the
        // current alpha is left alone.
        if (!this.alphaEnabled) {
            this.setAlpha(1.0F);
        }

        // Codes without a case, such as 0 and 1, leave the current text color unchanged.
        switch(this.textType) {
            // -1 is reached only through setTextTypeColor, and a stored color of 0 is treated as
            // unset, leaving the text color as it was.
            case -1:
                if (this.customTextColor != 0) {
                    this.setTextColor(this.customTextColor);
                }
                break;
            case 2:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.orangeColor()));
                break;
            case 3:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType3()));
                break;
            case 4:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType4()));
                break;
            case 5:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType5()));
                break;
            case 6:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType6()));
                break;
            case 7:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType7()));
                break;
            case 8:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.greenColor()));
                break;
            case 9:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.redColor()));
                break;
            case 10:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.blueColor()));
                break;
            case 11:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType11()));
                break;
            case 12:
                this.setTextColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.yellowColor()));
        }

        if (this.getBackground() != null) {
            Drawable mutateBackgroundDrawable = this.getBackground().mutate();
            if (mutateBackgroundDrawable == null) {
                ;
            }
        }

    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        return new MyInputConnection(connection, false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTextType(int type) {
        this.textType = type;
        this.refreshTextColor("");
    }

    public void setTextTypeColor(int color) {
        this.customTextColor = color;
        // Switches the code to -1 so refreshTextColor uses the raw color instead of a palette
        // entry; a later setTextType replaces it with a palette color again.
        this.textType = -1;
        this.refreshTextColor("");
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Repaints after the background changes, so the text color is applied again along with the
        // new background.
        super.setBackgroundResource(resid);
        this.refreshTextColor("");
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Any exception from the base setText is printed and swallowed, so callers never see it.
        try {
            super.setText(text, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
