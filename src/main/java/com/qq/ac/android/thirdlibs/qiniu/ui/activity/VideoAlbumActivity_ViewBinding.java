/*
 * Fills VideoAlbumActivity's three view fields from the given source view by id and clears them
 * again in unbind.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;
import com.qq.ac.android.view.PageStateView;

public class VideoAlbumActivity_ViewBinding implements Unbinder {
  private VideoAlbumActivity target;

  @UiThread
  public VideoAlbumActivity_ViewBinding(VideoAlbumActivity target, View source) {
    // Each lookup throws if its view is missing or has the wrong type, naming the field in the
    // message.
    this.target = target;
    target.actionbarBack = Utils.findRequiredViewAsType(source, R.id.actionbarBack, "field 'actionbarBack'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.mViewState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mViewState'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAlbumActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarBack = null;
    target.gridView = null;
    target.mViewState = null;
  }
}
