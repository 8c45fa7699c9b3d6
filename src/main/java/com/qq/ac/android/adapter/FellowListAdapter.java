/*
 * Feeds a RecyclerView with a list of fellow users, optionally framed by the header and footer
 * views held by the parent adapter. Rows are appended through addFellows, which redraws the whole
 * list. Each data row is bound by bindFellowItem from the FellowInfo that getFellow maps from the
 * adapter position. Taps on a row or its follow button go to the IFellow listener, and
 * updateTopicStatus repaints just the follow button of a fellow row.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.FellowInfo;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.UserHeadView;
import com.qq.ac.android.view.UserNick;
import com.qq.ac.android.view.interfacev.IFellow;
import com.qq.ac.android.view.themeview.ThemeButton2;

import java.util.ArrayList;
import java.util.List;

public class FellowListAdapter extends HeaderAndFooterAdapter {
    public Activity activity;
    public List<FellowInfo> fellows;
    public IFellow fellowListener;

    public FellowListAdapter(Activity activity, IFellow listener, boolean showRecommend) {
        this.activity = activity;
        this.fellowListener = listener;
    }

    @Override
    public int getItemCount() {
        // A missing or empty list yields zero rows, so the header and footer are not shown either
        // until fellows arrive.
        if (fellows == null || fellows.size() == 0) {
            return 0;
        }

        // Each present header or footer adds one slot: for example, 10 fellows with both give 12,
        // and with only one of them 11.
        if (headerView != null && footerView != null) {
            // 有头部和尾部
            return fellows.size() + 2;
        } else if ((headerView != null && footerView == null)
                || (headerView == null && footerView != null)) {
            // 有头部和尾部中的一个
            return fellows.size() + 1;
        } else {
            // 没有头部和尾部
            return fellows.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer get the fixed types 100 and 101, which onCreateViewHolder maps back to
        // wrapped views; every other position is a fellow row of type 1.
        if (isHeaderPosition(position)) {
            // header view type
            return 100;
        }
        if (isFooterPosition(position)) {
            // footer view type
            return 101;
        }
        return 1;
    }

    @Override
    public void updateTopicStatus(RecyclerView.ViewHolder holder, int position,
                                            String payload) {
        // Header and footer holders are skipped, and for a fellow row only the follow button is
        // rebound, leaving avatar and text untouched.
        if (holder instanceof FellowHolder) {
            FellowInfo info = getFellow(position);
            bindFollowButton(((FellowHolder) holder).followButton, info);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        int type = getItemViewType(position);

        // Only fellow rows with a non-null entry are bound; header and footer holders need no
        // binding here.
        if (type == 1 && holder instanceof FellowHolder && getFellow(position) != null) {
            bindFellowItem((FellowHolder) holder, getFellow(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 100:
                return wrapView(headerView);
            case 101:
                return wrapView(footerView);
            case 1:
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_fellow_list_item, parent, false);
                return new FellowHolder(view);
            // Unknown view types fall back to a plain fellow row.
            default:
                return new FellowHolder(
                        LayoutInflater.from(activity).inflate(R.layout.layout_fellow_list_item, parent, false));
        }
    }

    /**
     * Appends rather than replaces, creating the backing list on first use, then redraws every
     * row.
     */
    public void addFellows(List<FellowInfo> fellows) {
        if (this.fellows == null) {
            this.fellows = new ArrayList<>();
        }
        this.fellows.addAll(fellows);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place without notifying, so the RecyclerView shows the change only after
     * a later notify such as the one in addFellows.
     */
    public void clearFellows() {
        if (fellows != null) {
            fellows.clear();
        }
    }

    /**
     * Positions count the header, so with a header, position 0 is the header and position 3 maps
     * to fellows.get(2); without one the position is used as the index directly.
     */
    public final FellowInfo getFellow(int position) {
        return headerView == null ? fellows.get(position) : fellows.get(position - 1);
    }

    /**
     * Caches the item layout's subviews; a null view leaves every field null.
     */
    public class FellowHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public UserHeadView headView;
        public UserNick nickView;
        public TextView contentView;
        public ThemeButton2 followButton;

        public FellowHolder(View view) {
            super(view);
            if (view == null) {
                return;
            }
            rootView = view;
            headView = (UserHeadView) view.findViewById(R.id.head);
            nickView = (UserNick) view.findViewById(R.id.user_nick);
            contentView = (TextView) view.findViewById(R.id.content);
            followButton = (ThemeButton2) view.findViewById(R.id.btn);
        }
    }

    /**
     * Returns the hostQq of the last loaded fellow, or the string "0" when nothing is loaded.
     */
    public String getLastHostQq() {
        if (fellows == null || fellows.size() == 0) {
            return "0";
        } else {
            return fellows.get(fellows.size() - 1).hostQq;
        }
    }

    public final void bindFollowButton(ThemeButton2 button, FellowInfo info) {
        // The follow state is looked up through RelationshipUtil on each bind rather than read
        // from a FellowInfo field.
        boolean isFollowed = RelationshipUtil.isFollowed(info.hostQq);

        // A followed user shows "已关注" with the N background and K text colour types; otherwise the
        // button shows "+关注" with the P and A types.
        if (isFollowed) {
            button.setText("已关注");
            button.setBgColorType(ThemeButton2.Companion.getColorTypeN());
            button.setTextColorType(ThemeButton2.Companion.getColorTypeK());
            button.refresh();
        } else {
            button.setBgColorType(ThemeButton2.Companion.getColorTypeP());
            button.setTextColorType(ThemeButton2.Companion.getColorTypeA());
            button.refresh();
            button.setText("+关注");
        }
    }

    public final void bindFellowItem(FellowHolder holder, final FellowInfo info, int position) {
        holder.headView.loadUserHead(info.qqHead);
        holder.headView.loadHeadBox(info.avatarBox);
        holder.headView.setVIconType(info.userType);
        holder.nickView.setNickName(info.nickName);
        holder.nickView.setPrivilegeIcon(info.isVClub(), info.isYearVClub(), false, null);
        holder.nickView.setLevel(info.grade, info.level);
        holder.contentView.setText(info.topicContent);

        // The follow button is only shown to a logged-in user looking at someone else
        if (LoginManager.INSTANCE.isLoggedIn() && !LoginManager.INSTANCE.getEncodedUin()
                .equals(info.hostQq)) {
            holder.followButton.setVisibility(View.VISIBLE);
            bindFollowButton(holder.followButton, info);
        } else {
            holder.followButton.setVisibility(View.GONE);
        }

        // Listeners are set on every bind, so a recycled holder reports the FellowInfo it now
        // shows: the row opens showFellowInfo and the button showFellowDetail.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fellowListener.showFellowInfo(info);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fellowListener.showFellowDetail(info);
            }
        });
    }
}
