/*
 * Shows a list of fans in a RecyclerView, with an optional header and footer from
 * HeaderAndFooterAdapter around the fan rows. View types are 100 for the header, 101 for the
 * footer and 1 for a fan, and getFanAt removes the header offset when mapping an adapter position
 * to the fans list. Each fan row shows avatar, nickname, level, privilege icons and topic text,
 * plus a follow button whose state comes from RelationshipUtil. Taps go to the IFans callback: a
 * tap on the row calls showFanInfo and a tap on the button calls showFanDetail.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.FansInfo;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.UserHeadView;
import com.qq.ac.android.view.UserNick;
import com.qq.ac.android.view.interfacev.IFans;
import com.qq.ac.android.view.themeview.ThemeButton2;

import java.util.ArrayList;
import java.util.List;

public class FansListAdapter extends HeaderAndFooterAdapter {

    public Activity activity;

    public List<FansInfo> fans;


    public IFans fansCallback;


    public FansListAdapter(Activity activity, IFans fansCallback, boolean isOtherHost) {
        this.activity = activity;
        this.fansCallback = fansCallback;

    }


    /**
     * With no fans the count is 0 even when a header or footer is set; otherwise one is added for
     * each of header and footer present, so 10 fans with both give 12.
     */
    @Override
    public int getItemCount() {
        if (fans == null || fans.size() == 0) {
            return 0;
        }

        int count = fans.size();
        if (headerView != null && footerView != null) {
            count = count + 2;
        } else if (headerView != null && footerView == null || (headerView == null && footerView != null)) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 100;
        }
        if (isFooterPosition(position)) {
            return 101;
        }
        return 1;
    }


    /**
     * Partial refresh path: only the follow button is redrawn, from the fan at this position.
     */
    @Override
    public void updateTopicStatus(RecyclerView.ViewHolder holder, final int pos, String updateTag) {
        if (holder instanceof FansHolder) {
            FansHolder fansHolder = (FansHolder) holder;
            updateFollowButton(fansHolder.followButton, getFanAt(pos));
        }
    }

    /**
     * Header and footer rows need no binding; a fan row is bound only when the holder is a
     * FansHolder and a fan exists at that position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {

        if (holder == null) {
            return;
        }

        switch (getItemViewType(pos)) {

            case 1:
                if (holder instanceof FansHolder) {
                    if (getFanAt(pos) != null) {
                        bindFansItem((FansHolder) holder, getFanAt(pos));
                    }
                }
                break;
        }
    }

    /**
     * Header and footer holders wrap the inherited views; any other view type falls back to a fan
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 100:
                return wrapView(headerView);
            case 101:
                return wrapView(footerView);
            case 1:
                View v = LayoutInflater.from(activity).inflate(R.layout.layout_fans_list_item, viewGroup, false);
                FansHolder holder = new FansHolder(v);
                return holder;
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.layout_fans_list_item, viewGroup, false);
        FansHolder holder = new FansHolder(v);
        return holder;
    }

    /**
     * Creates the list on first use and then appends; the argument must be non-null.
     */
    public void appendFans(List<FansInfo> fans) {
        if (this.fans == null) {
            this.fans = new ArrayList<>();
        }
        this.fans.addAll(fans);
        notifyItemRangeInserted(getItemCount(), fans.size());
    }

    /**
     * Only empties the data; no notify call is made here.
     */
    public void clearFans() {
        if (fans != null) {
            fans.clear();
        }
    }



    /**
     * With a header, adapter position 1 is the first fan, so position 3 maps to fans index 2;
     * positions are not checked against the list size.
     */
    public final FansInfo getFanAt(int position) {
        if (headerView == null) {
            return fans.get(position);
        } else {
            return fans.get(position - 1);
        }
    }

    /**
     * Followed fans get the "已关注" label with color types N and K; all others get color types P and
     * A and the "+关注" label.
     */
    public final void updateFollowButton(ThemeButton2 btn, FansInfo info) {
        if (RelationshipUtil.isFollowed(info.hostQq)) {
            btn.setText("已关注");
            btn.setBgColorType(ThemeButton2.Companion.getColorTypeN());
            btn.setTextColorType(ThemeButton2.Companion.getColorTypeK());
            btn.refresh();
        } else {
            btn.setBgColorType(ThemeButton2.Companion.getColorTypeP());
            btn.setTextColorType(ThemeButton2.Companion.getColorTypeA());
            btn.refresh();
            btn.setText("+关注");

        }
    }



    public final void bindFansItem(FansHolder holder, final FansInfo fansInfo) {
        UserHeadView head = holder.headView;
        head.loadUserHead(fansInfo.qqHead);
        head.loadHeadBox(fansInfo.avatarBox);
        head.setVIconType(fansInfo.userType);

        UserNick nickView = holder.nickView;
        nickView.setNickName(fansInfo.nickName);
        nickView.setLevel(fansInfo.grade, fansInfo.level);
        nickView.setPrivilegeIcon(fansInfo.isVClub(), fansInfo.isYearVClub(), false, null);
        TextView content = holder.contentText;
        content.setText(fansInfo.topicContent);

        // The follow button is hidden when the user is logged out, or when the fan is the current
        // user, found by comparing the encoded uin with hostQq.
        if (LoginManager.INSTANCE.isLoggedIn() && !LoginManager.INSTANCE.getEncodedUin().equals(fansInfo.hostQq)) {
            holder.followButton.setVisibility(View.VISIBLE);
            updateFollowButton(holder.followButton, fansInfo);
            holder.followButton.refresh();
        } else {
            holder.followButton.setVisibility(View.GONE);
        }

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fansCallback.showFanInfo(fansInfo);
            }
        });

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fansCallback.showFanDetail(fansInfo);
            }
        });
    }



    /**
     * Looks up the row's child views once from layout_fans_list_item, so binding does not repeat
     * findViewById.
     */
    public class FansHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public UserHeadView headView;
        public UserNick nickView;
        public TextView contentText;
        public ThemeButton2 followButton;

        public FansHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            contentView = itemView;
            headView = (UserHeadView) itemView.findViewById(R.id.head);
            nickView = (UserNick) itemView.findViewById(R.id.user_nick);
            contentText = (TextView) itemView.findViewById(R.id.content);
            followButton = (ThemeButton2) itemView.findViewById(R.id.btn);
        }
    }
}
