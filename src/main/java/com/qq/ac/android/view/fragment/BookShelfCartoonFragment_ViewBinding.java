/*
 * Connects BookShelfCartoonFragment's view fields to the views of its layout. The constructor
 * looks up each view by resource id under source and stores it on the target, and unbind releases
 * them again. Butter Knife's Utils lookups throw IllegalStateException when a required view is
 * missing or has the wrong type, and the error names the field from the description string. A
 * binding can be unbound only once; a second call throws. The constructor is marked for the UI
 * thread.
 */
package com.qq.ac.android.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qq.ac.android.R;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeTextView;

import butterknife.internal.Utils;

public final class BookShelfCartoonFragment_ViewBinding implements Unbinder {
  /**
   * Held between construction and unbind; null marks a binding that has already been released.
   */
  private BookShelfCartoonFragment target;

  @UiThread
  public BookShelfCartoonFragment_ViewBinding(BookShelfCartoonFragment target, View source) {
    // Stored first so that unbind can later find the fragment whose fields it clears.
    this.target = target;
    // Each lookup casts to the field's declared view class, so a change of view type in the layout
    // fails here rather than at first use.
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, "field 'filterContainer'", RelativeLayout.class);
    target.updateOnlyContainer = Utils.findRequiredViewAsType(source, R.id.updateOnlyContainer, "field 'updateOnlyContainer'", LinearLayout.class);
    target.iconUpdateOnly = Utils.findRequiredViewAsType(source, R.id.iconUpdateOnly, "field 'iconUpdateOnly'", ThemeImageView.class);
    target.txtUpdateOnly = Utils.findRequiredViewAsType(source, R.id.txtUpdateOnly, "field 'txtUpdateOnly'", ThemeTextView.class);
    target.likeOnlyContainer = Utils.findRequiredViewAsType(source, R.id.likeOnlyContainer, "field 'likeOnlyContainer'", LinearLayout.class);
    target.iconLikeOnly = Utils.findRequiredViewAsType(source, R.id.iconLikeOnly, "field 'iconLikeOnly'", ThemeImageView.class);
    target.txtLikeOnly = Utils.findRequiredViewAsType(source, R.id.txtLikeOnly, "field 'txtLikeOnly'", ThemeTextView.class);
    target.placeholderLoading = Utils.findRequiredViewAsType(source, R.id.placeholderLoading, "field 'placeholderLoading'", LoadingCat.class);
    target.placeholderError = Utils.findRequiredViewAsType(source, R.id.placeholderError, "field 'placeholderError'", RelativeLayout.class);
    // retryButton is looked up without a cast, so any View type is accepted.
    target.retryButton = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton'");
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
    target.selectAllBtn = Utils.findRequiredViewAsType(source, R.id.select_all_button, "field 'selectAllBtn'", LinearLayout.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'selectIcon'", ThemeImageView.class);
    target.selectText = Utils.findRequiredViewAsType(source, R.id.select_text, "field 'selectText'", ThemeTextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", LinearLayout.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteIcon'", ThemeImageView.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.delete_text, "field 'deleteText'", ThemeTextView.class);
  }

  /**
   * Clears the fragment's view fields so it stops holding references to the bound views.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookShelfCartoonFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, one line each; a new bound field needs a
    // line in both places.
    target.filterContainer = null;
    target.updateOnlyContainer = null;
    target.iconUpdateOnly = null;
    target.txtUpdateOnly = null;
    target.likeOnlyContainer = null;
    target.iconLikeOnly = null;
    target.txtLikeOnly = null;
    target.placeholderLoading = null;
    target.placeholderError = null;
    target.retryButton = null;
    target.editLayout = null;
    target.selectAllBtn = null;
    target.selectIcon = null;
    target.selectText = null;
    target.deleteButton = null;
    target.deleteIcon = null;
    target.deleteText = null;
  }
}
