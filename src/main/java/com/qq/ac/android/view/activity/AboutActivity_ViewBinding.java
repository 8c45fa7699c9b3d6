/*
 * Fills AboutActivity's five view fields from a root view and clears them again. The constructor
 * looks each id up with Utils.findRequiredViewAsType, which fails when a view is absent or of
 * another type. unbind nulls the same fields and may run only once per instance.
 */
package com.qq.ac.android.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;

public final class AboutActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity aboutActivity, View view) {
        this.target = aboutActivity;
        // The quoted field name only labels the failure raised for a missing or mistyped view.
        aboutActivity.actionBarBack = Utils.findRequiredViewAsType(view, R.id.actionBarBack, "field 'actionBarBack'", LinearLayout.class);
        aboutActivity.logo = Utils.findRequiredViewAsType(view, R.id.logo, "field 'logo'", ImageView.class);
        aboutActivity.version = Utils.findRequiredViewAsType(view, R.id.version, "field 'version'", TextView.class);
        aboutActivity.userProtocol = Utils.findRequiredViewAsType(view, R.id.userProtocol, "field 'userProtocol'", RelativeLayout.class);
        aboutActivity.privacyPolicy = Utils.findRequiredViewAsType(view, R.id.privacyPolicy, "field 'privacyPolicy'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call throws instead of clearing them again.
        this.target = null;

        target.actionBarBack = null;
        target.logo = null;
        target.version = null;
        target.userProtocol = null;
        target.privacyPolicy = null;
    }
}
