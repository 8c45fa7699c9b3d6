package com.qq.ac.android.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qq.ac.android.R;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeTextView;

import d.b.a;

public final class BookShelfCartoonFragment_ViewBinding implements Unbinder {
  @UiThread
  public BookShelfCartoonFragment_ViewBinding(BookShelfCartoonFragment target, View source) {
    target.filterContainer = a.c(source, R.id.filterContainer, "field 'filterContainer'", RelativeLayout.class);
    target.updateOnlyContainer = a.c(source, R.id.updateOnlyContainer, "field 'updateOnlyContainer'", LinearLayout.class);
    target.iconUpdateOnly = a.c(source, R.id.iconUpdateOnly, "field 'iconUpdateOnly'", ThemeImageView.class);
    target.txtUpdateOnly = a.c(source, R.id.txtUpdateOnly, "field 'txtUpdateOnly'", ThemeTextView.class);
    target.likeOnlyContainer = a.c(source, R.id.likeOnlyContainer, "field 'likeOnlyContainer'", LinearLayout.class);
    target.iconLikeOnly = a.c(source, R.id.iconLikeOnly, "field 'iconLikeOnly'", ThemeImageView.class);
    target.txtLikeOnly = a.c(source, R.id.txtLikeOnly, "field 'txtLikeOnly'", ThemeTextView.class);
    target.placeholderLoading = a.c(source, R.id.placeholderLoading, "field 'placeholderLoading'", LoadingCat.class);
    target.placeholderError = a.c(source, R.id.placeholderError, "field 'placeholderError'", RelativeLayout.class);
    // retryButton is the only field bound here without a target class argument.
    target.retryButton = a.b(source, R.id.retry_button, "field 'retryButton'");
    target.editLayout = a.c(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
    target.selectAllBtn = a.c(source, R.id.select_all_button, "field 'selectAllBtn'", LinearLayout.class);
    target.selectIcon = a.c(source, R.id.select_img, "field 'selectIcon'", ThemeImageView.class);
    target.selectText = a.c(source, R.id.select_text, "field 'selectText'", ThemeTextView.class);
    target.deleteButton = a.c(source, R.id.delete_button, "field 'deleteButton'", LinearLayout.class);
    target.deleteIcon = a.c(source, R.id.delete_img, "field 'deleteIcon'", ThemeImageView.class);
    target.deleteText = a.c(source, R.id.delete_text, "field 'deleteText'", ThemeTextView.class);
  }
}
