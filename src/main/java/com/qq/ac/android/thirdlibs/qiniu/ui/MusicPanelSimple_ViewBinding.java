/*
 * ButterKnife binding for MusicPanelSimple, located by its name when initViews calls
 * ButterKnife.bind. The constructor looks up each required view in source by id and stores it in
 * the matching field of the target.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;
import com.qq.ac.android.view.RoundImageView;

public class MusicPanelSimple_ViewBinding implements Unbinder {
  @UiThread
  public MusicPanelSimple_ViewBinding(MusicPanelSimple target, View source) {
    // Each lookup throws if the id is missing from the inflated layout or the view is not of the
    // given class. The layout must therefore contain all seven ids.
    target.musicName = Utils.findRequiredViewAsType(source, R.id.musicName, "field 'musicName'", TextView.class);
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.coverContainer, "field 'coverContainer'", FrameLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundImageView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.playIcon, "field 'playIcon'", ImageView.class);
    target.musicView = Utils.findRequiredViewAsType(source, R.id.musicView, "field 'musicView'", MusicSelectView.class);
    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.selectBtn, "field 'selectBtn'", TextView.class);
    target.currentPosition = Utils.findRequiredViewAsType(source, R.id.currentPosition, "field 'currentPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
