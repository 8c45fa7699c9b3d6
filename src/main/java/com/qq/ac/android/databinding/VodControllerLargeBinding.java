/*
 * Binding whose only state is the public root field, a RelativeLayout, which getRoot returns
 * unchanged to callers.
 */
package com.qq.ac.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VodControllerLargeBinding implements ViewBinding {
  @NonNull
  public  RelativeLayout  root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
