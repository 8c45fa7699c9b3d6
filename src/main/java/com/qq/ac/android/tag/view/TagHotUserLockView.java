/*
 * Shows a single message line from an inflated layout. setMessage returns the view so calls can be
 * chained.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

import org.jetbrains.annotations.NotNull;

public final class TagHotUserLockView extends LinearLayout {

    public TextView messageView;

    public TagHotUserLockView(@NotNull Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_hot_user_lock_view, this);
        // The message text view is looked up once here and reused by setMessage.
        messageView = findViewById(R.id.talent_ranking_entrance_text);
    }

    @NotNull
    public final TagHotUserLockView setMessage(@NotNull String msg) {
        // Skipped silently if the layout has no text view with that id.
        if (messageView != null) {
            messageView.setText(msg);
        }
        return this;
    }

}
