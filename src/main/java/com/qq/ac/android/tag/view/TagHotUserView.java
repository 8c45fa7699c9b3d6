/*
 * Shows an entrance text above a row of ranked user avatars. setUsers copies the given list into
 * the view's own list and passes that copy to the avatar row, or hides the row when there are no
 * users. Both setters return the view for chaining.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.TalentRankingUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class TagHotUserView extends LinearLayout {

    public TextView entranceText;
    /**
     * Holds a copy of the last non-empty user list. It is left unchanged when setUsers receives
     * null or an empty list.
     */
    public List<TalentRankingUser> users;
    public UserRankLayout usersLayout;

    public TagHotUserView(@NotNull Context context) {
        super(context);
        users = new ArrayList<>();
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_hot_user_view, this);
        entranceText = findViewById(R.id.talent_ranking_entrance_text);
        usersLayout = findViewById(R.id.talent_users);
    }

    @NotNull
    public final TagHotUserView setEntranceText(@NotNull String msg) {
        if (entranceText != null) {
            entranceText.setText(msg);
        }
        return this;
    }

    @NotNull
    public final TagHotUserView setUsers(@Nullable List<TalentRankingUser> users) {
        if (users == null || users.isEmpty()) {
            if (usersLayout != null) {
                usersLayout.setVisibility(GONE);
            }
        } else {
            if (usersLayout != null) {
                usersLayout.setVisibility(VISIBLE);
            }
            // Because the list is copied, later changes to the caller's list do not change this
            // stored copy.
            this.users.clear();
            this.users.addAll(users);
            if (usersLayout != null) {
                usersLayout.setData(this.users);
            }
        }
        return this;
    }
}
