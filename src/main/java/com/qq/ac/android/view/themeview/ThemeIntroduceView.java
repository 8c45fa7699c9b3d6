/*
 * Image view that always shows the introduction_icon drawable, set again on construction and on
 * every setAlpha(float) call.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.qq.ac.android.R;

public class ThemeIntroduceView extends ImageView {
  public ThemeIntroduceView(Context context) {
    super(context);
    refreshTheme("");
  }

  public ThemeIntroduceView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    refreshTheme("");
  }

  public void refreshTheme(String colorKind) {
    // setImageResource is not overridden here, so this does not call back into refreshTheme.
    setImageResource(R.drawable.introduction_icon);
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
  public void setAlpha(float alpha) {
    super.setAlpha(alpha);
    refreshTheme("");
  }
}
