/*
 * Lays out ranked avatar heads in a horizontal row and rebuilds all children on each call. setData
 * takes user records and setDataByStringArray takes raw picture URLs. Both derive each head's rank
 * from its position in the list.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qq.ac.android.bean.httpresponse.TalentRankingUser;
import com.qq.ac.android.utils.ScreenUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class UserRankLayout extends LinearLayout {

    /**
     * One LayoutParams instance with a 4 dp left margin, passed to every head this layout adds.
     */
    public LayoutParams itemParams;

    public UserRankLayout(@NotNull Context context) {
        super(context);
        itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setOrientation(HORIZONTAL);
        itemParams.leftMargin = ScreenUtils.dpToPx(4f);
    }

    public UserRankLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setOrientation(HORIZONTAL);
        itemParams.leftMargin = ScreenUtils.dpToPx(4f);
    }

    public final void setData(@NotNull List<TalentRankingUser> talentUsers) {
        this.removeAllViews();
        for (TalentRankingUser user : talentUsers) {
            Context context = this.getContext();
            RankUserHead head = new RankUserHead(context);
            String avatar = user.getAvatar();
            // A null avatar becomes an empty URL, so RankUserHead.setData gets a non-null string.
            if (avatar == null) {
                avatar = "";
            }
            // indexOf returns the first matching position, so equal entries share one rank; three
            // distinct users get ranks 0, 1 and 2.
            head.setData(avatar, talentUsers.indexOf(user));
            this.addView(head, itemParams);
        }
    }

    public final void setDataByStringArray(@Nullable ArrayList<String> talentUsers) {
        // A null list returns before removeAllViews, so the previous heads stay.
        if (talentUsers == null) {
            return;
        }
        this.removeAllViews();
        for (String picUrl : talentUsers) {
            Context context = this.getContext();
            RankUserHead head = new RankUserHead(context);
            head.setData(picUrl, talentUsers.indexOf(picUrl));
            this.addView(head, itemParams);
        }
    }
}
