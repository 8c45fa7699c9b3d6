/*
 * Fills the public view fields of PublishEditAlbumHolder by looking each one up by id inside the
 * item view. ButterKnife reaches this class through the bind call in the holder's constructor.
 */
package com.qq.ac.android.community.publish.edit.ui.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeImageView;

public final class PublishEditAlbumDelegate$PublishEditAlbumHolder_ViewBinding implements Unbinder {

    @UiThread
    public PublishEditAlbumDelegate$PublishEditAlbumHolder_ViewBinding(PublishEditAlbumDelegate.PublishEditAlbumHolder publishEditAlbumHolder, View view) {
        // Each lookup throws with the quoted field name when the id is absent, so the
        // item_published_pic layout must contain all seven ids. The AsType calls also cast the
        // found view to the field's declared type.
        publishEditAlbumHolder.itemContainer = Utils.findRequiredViewAsType(view, R.id.itemContainer, "field 'itemContainer'", FrameLayout.class);
        publishEditAlbumHolder.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ThemeImageView.class);
        publishEditAlbumHolder.deleteIcon = Utils.findRequiredViewAsType(view, R.id.deleteIcon, "field 'deleteIcon'", ImageView.class);
        publishEditAlbumHolder.tvState = Utils.findRequiredViewAsType(view, R.id.tv_state, "field 'tvState'", TextView.class);
        publishEditAlbumHolder.uploadStateLayout = Utils.findRequiredViewAsType(view, R.id.upload_state_layout, "field 'uploadStateLayout'", ViewGroup.class);
        publishEditAlbumHolder.errorLayout = Utils.findRequiredViewAsType(view, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
        // btnRetry is declared as a plain View, so this lookup makes no cast.
        publishEditAlbumHolder.btnRetry = Utils.findRequiredView(view, R.id.btn_retry, "field 'btnRetry'");
    }

    @Override
    public void unbind() {
    }
}
