/*
 * Image view whose refresh only redraws the current drawable. Construction, setAlpha and each
 * image setter trigger that refresh. setPicPress darkens the drawable with a MULTIPLY filter in
 * the pic_cover_press palette color.
 */
package com.qq.ac.android.view.themeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

@SuppressLint("AppCompatCustomView")
public class ThemeImageView extends ImageView {
  public ThemeImageView(Context context) {
    super(context);
    refreshTheme("");
  }

  public ThemeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    refreshTheme("");
  }

  public void refreshTheme(String colorKind) {
    setPicNormal();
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
    super.setAlpha(alpha);
    refreshTheme("");
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    refreshTheme("");
  }

  @Override
  public void setImageDrawable(@Nullable Drawable drawable) {
    super.setImageDrawable(drawable);
    refreshTheme("");
  }

  @Override
  public void setImageResource(@DrawableRes int resId) {
    super.setImageResource(resId);
    refreshTheme("");
  }

  /**
   * Only invalidates; an existing color filter, such as the one from setPicPress, stays in place.
   */
  public void setPicNormal() {
    if (getDrawable() == null || getDrawable().mutate() == null) {
      return;
    }
    invalidate();
  }

  public void setPicPress() {
    if (getDrawable() == null) return;
    // mutate() keeps the filter on this view's copy of the drawable. MULTIPLY darkens each pixel
    // by the palette color, so white becomes that color and black stays black.
    getDrawable().mutate().setColorFilter(
        ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("pic_cover_press")),
        PorterDuff.Mode.MULTIPLY);
    invalidate();
  }
}
