/*
 * Binding whose getRoot hands back the View held in the public, reassignable root field.
 */
package com.qq.ac.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewTagDetailBinding implements ViewBinding {
  @NonNull
  public  View  root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
