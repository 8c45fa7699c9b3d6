/*
 * Connects each view field of VideoEditActivity to the view with its layout id in the given root,
 * cast to the field's declared type. The constructor does all the work in one pass when the
 * activity binds, and a missing or wrongly typed view makes ButterKnife's required lookup throw
 * instead of leaving a field null.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterPanel;
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterSlideView;
import com.qq.ac.android.thirdlibs.qiniu.ui.MusicPanel;
import com.qq.ac.android.thirdlibs.qiniu.ui.SectionProgressBar;

public class VideoEditActivity_ViewBinding implements Unbinder {
  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target, View source) {
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.actionBack, "field 'actionBack'", LinearLayout.class);
    target.actionNext = Utils.findRequiredViewAsType(source, R.id.actionNext, "field 'actionNext'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", GLSurfaceView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'buttonContainer'", RelativeLayout.class);
    target.addFilter = Utils.findRequiredViewAsType(source, R.id.addFilter, "field 'addFilter'", LinearLayout.class);
    target.addMusic = Utils.findRequiredViewAsType(source, R.id.addMusic, "field 'addMusic'", LinearLayout.class);
    target.effectProgressbar = Utils.findRequiredViewAsType(source, R.id.effectProgressbar, "field 'effectProgressbar'", SectionProgressBar.class);
    target.musicPanel = Utils.findRequiredViewAsType(source, R.id.musicPanel, "field 'musicPanel'", MusicPanel.class);
    target.filterPanel = Utils.findRequiredViewAsType(source, R.id.filterPanel, "field 'filterPanel'", FilterPanel.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.loadingMask, "field 'loadingMask'", RelativeLayout.class);
    target.placeLoading = Utils.findRequiredViewAsType(source, R.id.placeLoading, "field 'placeLoading'", LottieAnimationView.class);
    target.mfilterSlideView = Utils.findRequiredViewAsType(source, R.id.filter_slide_view, "field 'mfilterSlideView'", FilterSlideView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
