/*
 * Binds the views of NovelCommentActivity's layout to its fields and clears them again. The
 * constructor looks up each id in the given root view and fails at once when a view is missing or
 * has another type. unbind nulls every field and may run only once.
 */
package com.qq.ac.android.readengine.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.SuperTagEditText;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeTextView;

public final class NovelCommentActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already gone.
     */
    private NovelCommentActivity target;

    @UiThread
    public NovelCommentActivity_ViewBinding(NovelCommentActivity novelCommentActivity, View view) {
        this.target = novelCommentActivity;
        // Ids and types here must stay in step with the fields and layout of NovelCommentActivity.
        novelCommentActivity.mainContainer = Utils.findRequiredViewAsType(view, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        // parentView is bound as a plain View, so no type check is made for it.
        novelCommentActivity.parentView = Utils.findRequiredView(view, R.id.parentView, "field 'parentView'");
        novelCommentActivity.actionBarBack = Utils.findRequiredViewAsType(view, R.id.actionBarBack, "field 'actionBarBack'", LinearLayout.class);
        novelCommentActivity.publishBtn = Utils.findRequiredViewAsType(view, R.id.publishBtn, "field 'publishBtn'", ThemeTextView.class);
        novelCommentActivity.editContent = Utils.findRequiredViewAsType(view, R.id.editContent, "field 'editContent'", SuperTagEditText.class);
        novelCommentActivity.placeholderLoading = Utils.findRequiredViewAsType(view, R.id.placeholderLoading, "field 'placeholderLoading'", LoadingCat.class);
        novelCommentActivity.emotionBtn = Utils.findRequiredViewAsType(view, R.id.emotionBtn, "field 'emotionBtn'", LinearLayout.class);
        novelCommentActivity.emotionContainer = Utils.findRequiredViewAsType(view, R.id.emotionContainer, "field 'emotionContainer'", RelativeLayout.class);
        novelCommentActivity.emotionIcon = Utils.findRequiredViewAsType(view, R.id.emotionIcon, "field 'emotionIcon'", ThemeIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NovelCommentActivity target = this.target;
        // A second unbind finds target null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding keeps no reference to the activity afterwards.
        this.target = null;

        // Nulling each field releases the views from the activity once it is unbound.
        target.mainContainer = null;
        target.parentView = null;
        target.actionBarBack = null;
        target.publishBtn = null;
        target.editContent = null;
        target.placeholderLoading = null;
        target.emotionBtn = null;
        target.emotionContainer = null;
        target.emotionIcon = null;
    }
}
