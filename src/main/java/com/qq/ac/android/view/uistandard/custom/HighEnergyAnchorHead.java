package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;

/**
 * Head of the high-energy anchors module (two rows of anchors below it): the module's title,
 * description and its "more" button.
 */
public final class HighEnergyAnchorHead extends CustomModuleTitleView {
    public HighEnergyAnchorHead(Context context) {
        super(context);
    }
}
