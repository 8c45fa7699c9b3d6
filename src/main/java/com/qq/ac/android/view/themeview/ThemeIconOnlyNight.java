/*
 * Tints a plain ImageView's drawable with a theme color picked by iconType, which ranges from 0 to
 * 11, with no flag to turn the tinting off. The constructor reads iconType from the ThemeIcon
 * styleable. applyColorFilter runs after construction, after each image setter and after setAlpha,
 * and mutates the drawable first so the filter affects only this view's copy.
 */
package com.qq.ac.android.view.themeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ThemeColorUtil;

/**
 * The lint suppression allows extending the framework ImageView instead of its AppCompat variant.
 */
@SuppressLint("AppCompatCustomView")
public class ThemeIconOnlyNight extends ImageView {
  /**
   * 0 clears the filter, 1 to 11 select a theme color, and any other value leaves the drawable
   * unchanged.
   */
  public int iconType = 0;

  public ThemeIconOnlyNight(Context context) {
    super(context);
    applyColorFilter("");
  }

  public ThemeIconOnlyNight(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeIcon);
    // Reads the same attribute index as the ThemeIcon styleable defines, defaulting to 0.
    iconType = typedArray.getInt(0, 0);
    typedArray.recycle();
    // A call made during the superclass constructor saw iconType 0 and only cleared the filter;
    // this call applies the type just read.
    applyColorFilter("");
  }

  /**
   * With no drawable nothing happens; a later image setter runs this method again.
   */
  public void applyColorFilter(String colorKind) {
    if (getDrawable() == null) return;
    switch (iconType) {
      case 0:

        // Removes any earlier tint, including one set by setIconColor.
        getDrawable().mutate().clearColorFilter();
        break;
      case 1:
        // Every tint uses SRC_IN: the drawable's alpha is kept and its color replaced, so a white
        // icon with transparent edges becomes a solid icon in the chosen color. Types 4 and 7 to
        // 10 read palette entries by name; the rest use ThemeColorUtil getters.
        PorterDuffColorFilter wffd2FilterStyle = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType1()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(wffd2FilterStyle);
        break;
      case 2:
        PorterDuffColorFilter wffd3FilterStyle = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType2()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(wffd3FilterStyle);
        break;
      case 3:
        PorterDuffColorFilter wffd4FilterStyle = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType3()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(wffd4FilterStyle);
        break;
      case 4:
        PorterDuffColorFilter textAntiFilterStyle = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("text_anti_color")),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(textAntiFilterStyle);
        break;
      case 5:
        PorterDuffColorFilter filterStyle5 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType5()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle5);
        break;
      case 6:
        PorterDuffColorFilter filterStyle6 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType6()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle6);
        break;
      case 7:
        PorterDuffColorFilter filterStyle7 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("text_color_6")),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle7);
        break;
      case 8:
        PorterDuffColorFilter filterStyle8 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("text_color_3")),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle8);
        break;
      case 9:
        PorterDuffColorFilter filterStyle10 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("text_color_9")),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle10);
        break;
      case 10:
        PorterDuffColorFilter filterStyle11 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("text_color_c")),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle11);
        break;
      case 11:
        PorterDuffColorFilter filterStyle12 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType11()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle12);
        break;
      default:
        break;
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

  @Override
  public void setAlpha(int alpha) {
    // Overrides the int image-alpha setter and reapplies the tint afterwards.
    super.setAlpha(alpha);
    applyColorFilter("");
  }

  public void setIconColor(int color) {
    // Expects an image to be set. The fixed SRC_IN color ignores iconType and holds until the next
    // applyColorFilter, which any image setter or setAlpha triggers.
    PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    getDrawable().mutate().setColorFilter(filter);
  }

  public void setIconType(int type) {
    // Reapplies the filter immediately for the new type.
    this.iconType = type;
    applyColorFilter("");
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    // Runs after the superclass has installed the image, so the filter lands on the new drawable.
    super.setImageBitmap(bm);
    applyColorFilter("");
  }

  @Override
  public void setImageDrawable(@Nullable Drawable drawable) {
    super.setImageDrawable(drawable);
    applyColorFilter("");
  }

  @Override
  public void setImageResource(@DrawableRes int resId) {
    super.setImageResource(resId);
    applyColorFilter("");
  }

}
