/*
 * Holds a RollPaperRelativeLayout in a public field and returns it from ViewBinding's getRoot with
 * its exact type, needing no cast.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.RollPaperRelativeLayout;

public final class ActivityRollpaperreadingBinding implements ViewBinding {

    @NonNull
    public RollPaperRelativeLayout rootView;

    @Override
    @NonNull
    public RollPaperRelativeLayout getRoot() {
        return rootView;
    }

}
