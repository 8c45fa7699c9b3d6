/*
 * Fills VideoCutActivity's twenty-two view fields from the given source view by id and clears each
 * of them in unbind. Most lookups check the view's type. Five of them, speedLayout, handlerLeft,
 * handlerRight, lineTop and lineBottom, are looked up as plain views with no type check. The
 * binding holds the activity only until unbind, and unbind can run just once.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.thirdlibs.qiniu.ui.ObservableScrollView;
import com.qq.ac.android.view.BaseRecycleView;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class VideoCutActivity_ViewBinding implements Unbinder {
  private VideoCutActivity target;

  @UiThread
  public VideoCutActivity_ViewBinding(VideoCutActivity target, View source) {
    // Any missing id, or a view whose type does not match its field, throws here and leaves the
    // remaining fields unset.
    this.target = target;
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.actionBack, "field 'actionBack'", LinearLayout.class);
    target.actionNext = Utils.findRequiredViewAsType(source, R.id.actionNext, "field 'actionNext'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", GLSurfaceView.class);
    target.speedPanel = Utils.findRequiredViewAsType(source, R.id.speedPanel, "field 'speedPanel'", LinearLayout.class);
    target.superSlow = Utils.findRequiredViewAsType(source, R.id.superSlow, "field 'superSlow'", ThemeTextView.class);
    target.slow = Utils.findRequiredViewAsType(source, R.id.slow, "field 'slow'", ThemeTextView.class);
    target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", ThemeTextView.class);
    target.fast = Utils.findRequiredViewAsType(source, R.id.fast, "field 'fast'", ThemeTextView.class);
    target.superFast = Utils.findRequiredViewAsType(source, R.id.superFast, "field 'superFast'", ThemeTextView.class);
    target.range = Utils.findRequiredViewAsType(source, R.id.range, "field 'range'", TextView.class);
    // findRequiredView returns a plain View, so these fields accept any view type at the given id.
    target.speedLayout = Utils.findRequiredView(source, R.id.speed_layout, "field 'speedLayout'");
    target.speedText = Utils.findRequiredViewAsType(source, R.id.speedText, "field 'speedText'", TextView.class);
    target.speedBtn = Utils.findRequiredViewAsType(source, R.id.speedBtn, "field 'speedBtn'", ImageView.class);
    target.handlerLeft = Utils.findRequiredView(source, R.id.handlerLeft, "field 'handlerLeft'");
    target.handlerRight = Utils.findRequiredView(source, R.id.handlerRight, "field 'handlerRight'");
    target.lineTop = Utils.findRequiredView(source, R.id.lineTop, "field 'lineTop'");
    target.lineBottom = Utils.findRequiredView(source, R.id.lineBottom, "field 'lineBottom'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BaseRecycleView.class);
    target.scrollLine = Utils.findRequiredViewAsType(source, R.id.scrollLine, "field 'scrollLine'", ImageView.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.loadingMask, "field 'loadingMask'", RelativeLayout.class);
    target.placeLoading = Utils.findRequiredViewAsType(source, R.id.placeLoading, "field 'placeLoading'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCutActivity target = this.target;
    // Reading the field into a local and nulling it before clearing makes a repeated unbind fail
    // fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null so the activity no longer refers to its views after
    // unbinding.
    target.actionBack = null;
    target.actionNext = null;
    target.preview = null;
    target.speedPanel = null;
    target.superSlow = null;
    target.slow = null;
    target.normal = null;
    target.fast = null;
    target.superFast = null;
    target.range = null;
    target.speedLayout = null;
    target.speedText = null;
    target.speedBtn = null;
    target.handlerLeft = null;
    target.handlerRight = null;
    target.lineTop = null;
    target.lineBottom = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.scrollLine = null;
    target.loadingMask = null;
    target.placeLoading = null;
  }
}
