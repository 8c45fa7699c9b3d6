package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;

/**
 * Head of the live preview module (three live rooms below it): the module's title, description and
 * its "more" button.
 */
public final class LivePreviewHead extends CustomModuleTitleView {
    public LivePreviewHead(Context context) {
        super(context);
    }
}
