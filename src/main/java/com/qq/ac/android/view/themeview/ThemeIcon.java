/*
 * Tints an image view's drawable with a theme color chosen by the numeric iconType. Constructors
 * read iconType from layout attributes and call applyColorFilter, and every image setter and
 * setAlpha call it again so the current image carries the themed tint. applyColorFilter mutates
 * the drawable before filtering, so the tint stays on this view's copy instead of reaching other
 * views built from the same resource. colorEnabled gates the themed tint, and setIconColor applies
 * any color outside the iconType scheme.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeIcon extends AppCompatImageView {
  /**
   * 0 clears any filter, 1 to 14 map to theme colors, and any other value leaves the drawable as
   * it is.
   */
  public int iconType = 0;
  /**
   * When false, applyColorFilter returns before touching the drawable, so whatever filter it
   * already has stays.
   */
  public boolean colorEnabled = true;

  public ThemeIcon(Context context) {
    super(context);
    applyColorFilter("");
  }

  public ThemeIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeIcon);
    // Index 0 of the ThemeIcon styleable; defaults to 0, meaning no tint.
    iconType = typedArray.getInt(0, 0);
    typedArray.recycle();
    // If the superclass constructor installs the layout's image through an overridden setter,
    // applyColorFilter runs before the field initializers, while colorEnabled is still false, and
    // returns early; this call applies the tint once iconType has been read.
    applyColorFilter("");
  }

  /**
   * Every tinting branch uses SRC_IN, which keeps the drawable's alpha and replaces its color, so
   * an icon on a transparent background becomes a solid shape in the filter color.
   */
  public void applyColorFilter(String colorKind) {
    if (getDrawable() == null || !colorEnabled) return;
    switch (iconType) {
      case 0:
        getDrawable().mutate().clearColorFilter();
        break;
      // Types 1 to 3, 5, 6 and 11 to 14 take their colors from ThemeColorUtil getters; types 4 and
      // 7 to 10 read the palette entry named in each branch.
      case 1:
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
      case 12:
        PorterDuffColorFilter filterStyle13 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType12()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle13);
        break;
      case 13:
        PorterDuffColorFilter filterStyle14 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType13()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle14);
        break;
      case 14:
        PorterDuffColorFilter filterStyle15 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), ThemeColorUtil.getIconColorType14()),
            PorterDuff.Mode.SRC_IN);
        getDrawable().mutate().setColorFilter(filterStyle15);
        break;
      default:
        break;
    }
  }

  /**
   * Only stores the flag; the current tint changes at the next applyColorFilter call, such as a
   * new image or setAlpha.
   */
  public void setColorEnabled(boolean colorEnabled) {
    this.colorEnabled = colorEnabled;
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
    // This int overload sets the image alpha; the tint is reapplied right after.
    super.setAlpha(alpha);
    applyColorFilter("");
  }

  public void setIconColor(int color) {
    // Uses the same SRC_IN mode but ignores iconType and colorEnabled; the next applyColorFilter
    // with iconType from 0 to 14, for example via setAlpha, replaces or clears this color.
    PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    if (getDrawable() != null && getDrawable().mutate() != null) {
      getDrawable().mutate().setColorFilter(filter);
    }
  }

  public void setIconType(int type) {
    // Takes effect at once through applyColorFilter, still subject to colorEnabled.
    this.iconType = type;
    applyColorFilter("");
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    // Each image setter reapplies the tint after the superclass has installed the new image, so
    // the filter lands on the drawable now shown.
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
