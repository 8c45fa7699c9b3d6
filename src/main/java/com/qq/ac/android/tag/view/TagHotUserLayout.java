/*
 * A vertical container that holds one child after setData and rebuilds it on each call. The child
 * is either a user-ranking entrance with avatars and a tap listener, or a lock message with no
 * listener.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qq.ac.android.bean.httpresponse.TalentRankingUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class TagHotUserLayout extends LinearLayout {

    public TagHotUserLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Each call replaces the child an earlier call added. When showUsers is false, talentUsers is
     * ignored and the entrance text becomes the lock message.
     */
    public final void setData(boolean showUsers, @NotNull String talentRankingEntranceText, @Nullable List<TalentRankingUser> talentUsers, @NotNull OnTagTalentClickListener listener) {
        this.removeAllViews();
        LinearLayout childView;
        if (showUsers) {
            Context context = this.getContext();
            // A new child view is built on each call rather than reused.
            TagHotUserView view = new TagHotUserView(context);
            view.setEntranceText(talentRankingEntranceText);
            view.setUsers(talentUsers);
            // Both child types extend LinearLayout, so one variable can hold either.
            childView = view;
        } else {
            Context context = this.getContext();
            TagHotUserLockView view = new TagHotUserLockView(context);
            view.setMessage(talentRankingEntranceText);
            childView = view;
        }
        // Only the users view is made clickable here. The lock view gets no click listener, so a
        // tap on it reaches no listener from this layout.
        if (showUsers) {
            childView.setOnClickListener(view -> listener.onTalentClick());
        }
        this.addView(childView);

    }

    public interface OnTagTalentClickListener {
        void onTalentClick();
    }
}
