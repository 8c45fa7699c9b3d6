/*
 * Styles an EditText's background, border, corners, text color and hint color from a theme
 * palette. Constructors read layout attributes into the public fields, resolve the hint color from
 * ThemeColorUtil and then call refreshTheme. refreshTheme rebuilds the background according to
 * editType and reapplies the text and hint colors. setEditBackground and setEditType store their
 * value and rebuild through refreshTheme, while setEditHintTextColor only updates the hint.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.MyInputConnection;

/**
 * 主题配置
 * 颜色配置、边框、背景、圆角
 */
public class ThemeEditView extends EditText {
  /**
   * Corner radius in dp; refreshTheme converts it to pixels each time it builds a background.
   */
  public int cornerRadius;
  /**
   * Handed straight to GradientDrawable.setStroke, which takes pixels, so unlike cornerRadius it
   * is not scaled by screen density.
   */
  public int strokeWidth;
  public int backgroundColor;
  public int hintTextColor;
  /**
   * 控件样式：
   * 1、无背景
   * 2、背景色与线框色随主题
   * 3、背景色与线框色使用设置的背景色
   */
  public int editType = 1;

  /**
   * With no attributes, editType stays 1 and the view gets no background; cornerRadius,
   * strokeWidth and backgroundColor stay 0.
   */
  public ThemeEditView(Context context) {
    super(context);
    hintTextColor = ContextCompat.getColor(getContext(), ThemeColorUtil.getEditHintColor());
    refreshTheme("");
  }

  public ThemeEditView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeEditView);
    // Styleable indices 3, 1, 2 and 0 are read in turn, and editType defaults to 1. The float
    // values are truncated to int, so a radius of 5.7 becomes 5.
    editType = typedArray.getInt(3, 1);
    cornerRadius = (int) typedArray.getFloat(1, 5);
    strokeWidth = (int) typedArray.getFloat(2, 1);
    // This default fill is drawn only when editType is 3.
    backgroundColor = typedArray.getColor(0, getResources().getColor(R.color.transwhite_10));

    hintTextColor = ContextCompat.getColor(getContext(), ThemeColorUtil.getEditHintColor());
    typedArray.recycle();
    refreshTheme("");
  }

  /**
   * Reads the same attributes as the two-argument constructor and also passes defStyleAttr to the
   * superclass.
   */
  public ThemeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeEditView);
    editType = typedArray.getInt(3, 1);
    cornerRadius = (int) typedArray.getFloat(1, 5);
    strokeWidth = (int) typedArray.getFloat(2, 1);
    backgroundColor = typedArray.getColor(0, getResources().getColor(R.color.transwhite_10));

    hintTextColor = ContextCompat.getColor(getContext(), ThemeColorUtil.getEditHintColor());
    typedArray.recycle();
    refreshTheme("");
  }

  /**
   * Rebuilds the background for the current editType, then always reapplies the theme text color
   * and the stored hintTextColor, so a hint color set through setEditHintTextColor survives later
   * refreshes. An editType outside 1 to 3 leaves the existing background as it is but still
   * recolors the text.
   */
  public void refreshTheme(String colorKind) {
    int sdkInt = Build.VERSION.SDK_INT;
    Drawable enableDrawable = null;
    switch (editType) {
      case 1:
        // setBackground exists from API 16 (Jelly Bean), so older devices use
        // setBackgroundDrawable. Passing null removes the background, including the platform
        // EditText underline.
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
          setBackgroundDrawable(enableDrawable);
        } else {
          setBackground(enableDrawable);
        }
        break;
      case 2:
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        // Fill and border come from the palette entries background_color and line_color, so this
        // style follows the active theme.
        gradientDrawable2.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("background_color")));
        gradientDrawable2.setStroke(strokeWidth, ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("line_color")));
        gradientDrawable2.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), cornerRadius));
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        // This single entry matches whenever the view is not pressed; the list has no entry for
        // the pressed state.
        stateListDrawable2.addState(new int[]{-android.R.attr.state_pressed}, gradientDrawable2);
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
          setBackgroundDrawable(stateListDrawable2);
        } else {
          setBackground(stateListDrawable2);
        }
        break;
      case 3:
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        // Fill and stroke share backgroundColor, so the border blends into the fill and only the
        // rounded shape shows.
        gradientDrawable.setStroke(strokeWidth, backgroundColor);
        gradientDrawable.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), cornerRadius));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, gradientDrawable);
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
          setBackgroundDrawable(stateListDrawable);
        } else {
          setBackground(stateListDrawable);
        }
        break;

    }

    setTextColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getEditTextColor()));
    setHintTextColor(hintTextColor);
    invalidate();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    // Wraps the framework connection in MyInputConnection with the flag false, so the input method
    // talks to the wrapper.
    return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
  }

  public void setEditBackground(int color) {
    backgroundColor = color;
    // Has a visible effect only when editType is 3, the one style that draws backgroundColor.
    refreshTheme("");
  }

  public void setEditHintTextColor(int color) {
    hintTextColor = color;
    // Applies the hint at once without rebuilding the background; refreshTheme reapplies this
    // stored value later.
    setHintTextColor(hintTextColor);
  }

  public void setEditType(int type) {
    editType = type;
    refreshTheme("");
  }
}
