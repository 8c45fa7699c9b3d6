/*
 * Binding whose getRoot returns the public root field typed as ThemeRelativeLayoutClick, so
 * callers need no cast.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.themeview.ThemeRelativeLayoutClick;

public final class VoteItemLayoutBinding implements ViewBinding {
  @NonNull
  public  ThemeRelativeLayoutClick  root;

  @Override
  @NonNull
  public ThemeRelativeLayoutClick getRoot() {
    return root;
  }
}
