package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Divider between parts of a header, painted with the theme's line color like ThemeLine.
 */
public class ThemeDivider extends ThemeLine {
  public ThemeDivider(Context context) {
    super(context);
  }

  public ThemeDivider(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
