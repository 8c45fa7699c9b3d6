/*
 * Image view that darkens its drawable while touched and restores it on release or cancel, as long
 * as touchChangeEnabled is set. The press tint is a MULTIPLY filter in the pic_cover_press palette
 * color on a mutated copy of the drawable, and the public setPicNormal clears it. refreshTheme
 * runs on construction, setAlpha and image changes; it only redraws and keeps any current filter.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeImageViewClick extends ImageView {
  /**
   * Checked on each touch; turning it off while pressed leaves the press tint until setPicNormal
   * is called.
   */
  public boolean touchChangeEnabled = true;

  public ThemeImageViewClick(Context context) {
    super(context);
    refreshTheme("");
  }

  public ThemeImageViewClick(Context context, AttributeSet attrs) {
    super(context, attrs);
    refreshTheme("");
  }

  public void refreshTheme(String colorKind) {
    // Resolves to the private String overload, which only invalidates, not to the public
    // setPicNormal that clears the filter.
    setPicNormal(colorKind);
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
  public boolean onTouchEvent(MotionEvent event) {
    // A null event returns before super.onTouchEvent is reached.
    if (event == null) {
      return false;
    }
    // getAction is not masked, so a second finger's pointer down and up events fall into default
    // and change nothing; ACTION_MOVE also leaves the tint on.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (touchChangeEnabled) {
          setPicPress();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (touchChangeEnabled) {
          setPicNormal();
        }
        break;
      default:
        break;
    }
    // Returning the superclass result keeps click and long-click handling working.
    return super.onTouchEvent(event);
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

  public void setPicNormal() {
    if (getDrawable() == null || getDrawable().mutate() == null) {
      return;
    }
    getDrawable().mutate().clearColorFilter();
    invalidate();
  }

  public void setPicPress() {
    if (getDrawable() == null) return;
    getDrawable().mutate().setColorFilter(
        ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("pic_cover_press")),
        PorterDuff.Mode.MULTIPLY);
    invalidate();
  }

  public void setTouchChangeColor(boolean enabled) {
    this.touchChangeEnabled = enabled;
  }

  private void setPicNormal(String colorKind) {
    if (getDrawable() == null || getDrawable().mutate() == null) {
      return;
    }
    invalidate();
  }

}
