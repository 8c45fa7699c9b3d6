/*
 * ButterKnife binding for AlbumActivity: building it looks up each annotated view by id inside the
 * source view and assigns it to the matching field. findRequiredViewAsType takes the quoted field
 * description for the error it raises when a view is missing or has the wrong type. unbind does
 * nothing, so the fields keep their views after unbinding.
 */
package com.qq.ac.android.album.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.themeview.ThemeRelativeLayout;

public class AlbumActivity_ViewBinding implements Unbinder {
    @UiThread
    public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
        // All eight lookups run in the constructor, so every view field is set before the init
        // methods that follow ButterKnife.bind read them.
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", RelativeLayout.class);
        target.actionbarBack = Utils.findRequiredViewAsType(source, R.id.actionbarBack, "field 'actionbarBack'", LinearLayout.class);
        target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbarTitle, "field 'actionbarTitle'", TextView.class);
        target.mSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_list, "field 'mSelectedRecyclerView'", RecyclerView.class);
        target.completeBtn = Utils.findRequiredViewAsType(source, R.id.completeBtn, "field 'completeBtn'", ThemeRelativeLayout.class);
        target.completeText = Utils.findRequiredViewAsType(source, R.id.completeText, "field 'completeText'", TextView.class);
        target.placeholderLoading = Utils.findRequiredViewAsType(source, R.id.placeholderLoading, "field 'placeholderLoading'", LoadingCat.class);
    }

    @Override
    public void unbind() {
    }
}
