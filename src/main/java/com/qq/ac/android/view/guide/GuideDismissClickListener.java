/*
 * Forwards a click to the guide view's dismiss callback; imageView must be set before the first
 * click.
 */
package com.qq.ac.android.view.guide;

import android.view.View;

public class GuideDismissClickListener implements View.OnClickListener {
    public GuideImageView imageView;

    @Override
    public void onClick(View view) {
        // Without a callback, the click is ignored.
        if (this.imageView.dismissCallback != null) {
            this.imageView.dismissCallback.callback();
        }
    }
}
