/*
 * Fills AlbumPreviewActivity's five view fields from a root view and clears them again. The
 * constructor looks each id up with Utils.findRequiredViewAsType, which fails when a view is
 * absent or of another type. unbind nulls the same fields and may run only once per instance.
 */
package com.qq.ac.android.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;

public class AlbumPreviewActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity; it becomes null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private AlbumPreviewActivity target;

    @UiThread
    public AlbumPreviewActivity_ViewBinding(AlbumPreviewActivity albumPreviewActivity, View view) {
        this.target = albumPreviewActivity;
        // The quoted field name only labels the failure raised for a missing or mistyped view.
        albumPreviewActivity.actionbarBack = Utils.findRequiredViewAsType(view, R.id.actionbarBack, "field 'actionbarBack'", LinearLayout.class);
        albumPreviewActivity.deleteBtn = Utils.findRequiredViewAsType(view, R.id.deleteBtn, "field 'deleteBtn'", LinearLayout.class);
        albumPreviewActivity.chooseBtn = Utils.findRequiredViewAsType(view, R.id.chooseBtn, "field 'chooseBtn'", RelativeLayout.class);
        albumPreviewActivity.chooseText = Utils.findRequiredViewAsType(view, R.id.chooseText, "field 'chooseText'", TextView.class);
        albumPreviewActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call throws instead of clearing them again.
        this.target = null;

        target.actionbarBack = null;
        target.deleteBtn = null;
        target.chooseBtn = null;
        target.chooseText = null;
        target.viewPager = null;
    }
}
