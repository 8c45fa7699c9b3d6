/*
 * ButterKnife binding for MusicPanel. The constructor resolves eleven views from source by id and
 * writes them straight into the target's fields. These are a control panel, two volume SeekBars
 * with their labels, a RecyclerView, a cut container, a MusicSelectView, a position label, and
 * cancel and confirm images.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class MusicPanel_ViewBinding implements Unbinder {
  @UiThread
  public MusicPanel_ViewBinding(MusicPanel target, View source) {
    // Each call throws when the id is absent or the view is not of the stated class. The quoted
    // string names the field in that error message.
    target.controlPanel = Utils.findRequiredViewAsType(source, R.id.controlPanel, "field 'controlPanel'", RelativeLayout.class);
    // The resource ids FGVolumeSeekBar and BGVolumeSeekBar differ in case from the fields
    // fGVolumeSeekBar and bGVolumeSeekBar. Renaming either side means editing this mapping too.
    target.fGVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.FGVolumeSeekBar, "field 'fGVolumeSeekBar'", SeekBar.class);
    target.bGVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.BGVolumeSeekBar, "field 'bGVolumeSeekBar'", SeekBar.class);
    target.fgMusicText = Utils.findRequiredViewAsType(source, R.id.fgMusicText, "field 'fgMusicText'", ThemeTextView.class);
    target.bgMusicText = Utils.findRequiredViewAsType(source, R.id.bgMusicText, "field 'bgMusicText'", ThemeTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cutContainer = Utils.findRequiredViewAsType(source, R.id.cutContainer, "field 'cutContainer'", RelativeLayout.class);
    target.musicView = Utils.findRequiredViewAsType(source, R.id.musicView, "field 'musicView'", MusicSelectView.class);
    target.currentPosition = Utils.findRequiredViewAsType(source, R.id.currentPosition, "field 'currentPosition'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
