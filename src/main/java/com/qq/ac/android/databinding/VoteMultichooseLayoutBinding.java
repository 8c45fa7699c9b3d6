/*
 * Binding whose getRoot returns the public root field typed as ThemeLinearLayout; whatever was
 * last assigned to root is returned.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.themeview.ThemeLinearLayout;

public final class VoteMultichooseLayoutBinding implements ViewBinding {
  @NonNull
  public  ThemeLinearLayout  root;

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return root;
  }
}
