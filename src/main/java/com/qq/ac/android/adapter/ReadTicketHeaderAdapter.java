/*
 * Builds the ticket-choosing part of a list: one ticket row that holds a horizontally paging
 * RecyclerView, optionally surrounded by the header and footer views inherited from
 * HeaderAndFooterAdapter. setData only stores the two ticket lists and the purchase info.
 * bindTicketHolder later passes the same values to a nested ReadTicketLayoutAdapter, which shows
 * one page per non-empty list. When both lists have tickets, two tabs and an underline appear: tab
 * clicks scroll the pager, and a scroll listener slides the underline between two precomputed left
 * margins. The holder field is set when the ticket row is created and is shared by onClick and
 * setLeftMargin; onClick returns early until it exists.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.presenter.ReadTicketPresenter;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.RotateYAnimation;
import com.qq.ac.android.view.interfacev.IReadTicket;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on either tab come back to onClick, because bindTicketHolder registers this adapter as
 * their listener.
 */
public class ReadTicketHeaderAdapter extends HeaderAndFooterAdapter implements View.OnClickListener {

    /**
     * Ticket lists for the two pages; setData replaces these references, and every check below
     * treats null and empty the same.
     */
    public List<ReadTicketBuyIntercept.TicketInfo> collTickets = new ArrayList<>();
    public List<ReadTicketBuyIntercept.TicketInfo> borrowTickets = new ArrayList<>();
    /**
     * Read for the balance and discount text whenever simpleMode is false, so it must be non-null
     * in that mode.
     */
    public ReadTicketBuyIntercept buyIntercept;
    /**
     * When true, the balance row is hidden and the primary background colour is used; it also adds
     * one to getItemCount.
     */
    public boolean simpleMode;
    public IReadTicket readTicketView;
    public ReadTicketPresenter presenter;
    /**
     * The ticket holder most recently created for type 1 in onCreateViewHolder; onClick and
     * setLeftMargin act on this one.
     */
    public TicketHolder holder;
    public Activity activity;
    /**
     * Underline left margins for the first and second page, computed in bindTicketHolder from the
     * screen width.
     */
    public int leftSnapMargin;
    public int rightSnapMargin;

    public ReadTicketHeaderAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The count depends only on the header and footer fields and on simpleMode, never on the
     * ticket lists: with both header and footer it is 3 in simple mode and 2 otherwise; with
     * exactly one of them it is 2 in simple mode and 1 otherwise; with neither it is 1.
     */
    @Override
    public int getItemCount() {

        if (headerView != null && footerView != null) {
            if (simpleMode) {
                return 3;
            }
            return 2;
        }

        if ((headerView != null && footerView == null || headerView == null && footerView != null) && simpleMode) {
            return 2;
        }

        return 1;
    }

    /**
     * 100 and 101 mark header and footer positions as decided by the inherited position checks;
     * every other position is the ticket row, type 1.
     */
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 100;
        }
        if (isFooterPosition(position)) {
            return 101;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder == null) {
            return;
        }
        int type = getItemViewType(position);
        // Only the ticket row needs binding; header and footer views are shown as they were
        // wrapped.
        if (type == 1) {
            if (baseHolder != null && baseHolder instanceof TicketHolder) {
                TicketHolder holder = (TicketHolder) baseHolder;
                bindTicketHolder(holder);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (holder == null) {
            return;
        }
        // The coll tab pages to position 0 and the borrow tab to position 1 of the inner pager;
        // the scroll listener then moves the underline to match.
        switch (v.getId()) {
            case R.id.tab_coll:
                holder.ticketRecycler.smoothScrollToPosition(0);
                break;
            case R.id.tab_borrow:
                holder.ticketRecycler.smoothScrollToPosition(1);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 100: {
                return wrapView(headerView);
            }
            case 101: {
                return wrapView(footerView);
            }
            // Only this branch stores the new holder in the field, so later clicks and margin
            // updates reach it; the default branch builds the same row without storing it.
            case 1: {
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_ticket_head_recycler, null);
                holder = new TicketHolder(view);
                return holder;
            }
            default: {
                return new TicketHolder(LayoutInflater.from(activity).inflate(R.layout.layout_ticket_head_recycler, null));
            }
        }
    }

    /**
     * Nothing here refreshes the list, so an already bound row keeps its old content until the
     * adapter is notified.
     */
    public void setData(List<ReadTicketBuyIntercept.TicketInfo> collData, List<ReadTicketBuyIntercept.TicketInfo> borrowData, ReadTicketBuyIntercept buyIntercept, boolean simpleMode, IReadTicket readTicket, ReadTicketPresenter presenter) {
        this.collTickets = collData;
        this.borrowTickets = borrowData;
        this.buyIntercept = buyIntercept;
        this.simpleMode = simpleMode;
        this.readTicketView = readTicket;
        this.presenter = presenter;
    }

    /**
     * The pager's layout manager, snap helper, inner adapter and scroll listener stay null until
     * the first bindTicketHolder call and are reused after that.
     */
    public class TicketHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View tabLayout;
        public View emptyLayout;
        public ImageView emptyPic;
        public View bgView;
        public View collTab;
        public View borrowTab;
        public ImageView discountIcon;
        public View tabLine;
        public RelativeLayout simpleTicketMsg;
        public TextView simpleBalance;
        public TextView discountTips;
        public RecyclerView ticketRecycler;
        public LinearLayoutManager layoutManager;
        public PagerSnapHelper snapHelper;
        public ReadTicketLayoutAdapter layoutAdapter;
        public RecyclerView.OnScrollListener tabScrollListener;

        public TicketHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            rootView = itemView;
            bgView = rootView.findViewById(R.id.bg_view);
            tabLayout = rootView.findViewById(R.id.lin_tab);
            collTab = rootView.findViewById(R.id.tab_coll);
            borrowTab = rootView.findViewById(R.id.tab_borrow);
            ThemeTextView borrowText = (ThemeTextView) rootView.findViewById(R.id.tab_borrow_text);

            discountIcon = (ImageView) rootView.findViewById(R.id.discount_icon);
            tabLine = rootView.findViewById(R.id.tab_line);
            simpleTicketMsg = (RelativeLayout) rootView.findViewById(R.id.simple_ticket_msg);
            simpleBalance = (TextView) rootView.findViewById(R.id.simple_balance);
            discountTips = (TextView) rootView.findViewById(R.id.discount_tips);
            ticketRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_ticket);
            // Tells RecyclerView that changes to the adapter's content don't change the pager's
            // own size, so it can skip relaying out the pager itself.
            ticketRecycler.setHasFixedSize(true);
            emptyLayout = rootView.findViewById(R.id.empty_layout);
            emptyPic = (ImageView) rootView.findViewById(R.id.empty_pic);
        }
    }

    public final void bindTicketHolder(final TicketHolder holder) {
        //底部背景高度
        RelativeLayout.LayoutParams bgViewLp = (RelativeLayout.LayoutParams)holder.bgView.getLayoutParams();
        // Fills the screen below the action bar and status bar, less 5 px: for example 2340 - 144
        // - 72 - 5 = 2119 px.
        bgViewLp.height = ScreenUtils.getRealScreenHeight() - activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height) - BarUtils.getStatusBarHeight(activity) - 5;
        holder.bgView.setLayoutParams(bgViewLp);
        // With both lists null or empty, only the empty picture shows, and the method returns
        // before the inner adapter, background, tabs or underline are touched.
        if ((collTickets == null || collTickets.size() == 0) && (borrowTickets == null || borrowTickets.size() == 0)) {
            holder.tabLayout.setVisibility(View.GONE);
            holder.ticketRecycler.setVisibility(View.GONE);
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.emptyPic.setImageResource(R.drawable.read_ticket_choose_empty);
            return;
        } else {
            holder.ticketRecycler.setVisibility(View.VISIBLE);
            holder.emptyLayout.setVisibility(View.GONE);
        }
        // The pager parts are built once per holder; later binds only push new data into the
        // existing inner adapter.
        if (holder.layoutAdapter == null) {
            //初始化横向滑动
            holder.layoutManager = new LinearLayoutManager(activity);
            holder.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.ticketRecycler.setLayoutManager(holder.layoutManager);
            holder.layoutAdapter = new ReadTicketLayoutAdapter(activity);
            holder.ticketRecycler.setAdapter(holder.layoutAdapter);
            holder.snapHelper = new PagerSnapHelper();
            holder.snapHelper.attachToRecyclerView(holder.ticketRecycler);
        }

        // The inner adapter receives the same list references, so both adapters read the same list
        // objects.
        holder.layoutAdapter.setData(collTickets, borrowTickets, buyIntercept, simpleMode, readTicketView, presenter);
        holder.layoutAdapter.notifyDataSetChanged();

        //决定背景颜色和余额信息是否显示
        RotateYAnimation rotateAnimation;
        if (simpleMode) {
            holder.simpleTicketMsg.setVisibility(View.GONE);
            holder.bgView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColorUtil.getPrimaryBackgroundColor()));
        } else {
            holder.simpleTicketMsg.setVisibility(View.VISIBLE);
            // The balance text joins buyIntercept.dqCount and buyIntercept.ydCount with fixed
            // labels.
            holder.simpleBalance.setText("账户余额：" + buyIntercept.dqCount + "点券 + " + buyIntercept.ydCount + "阅点");
            holder.bgView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColorUtil.getSecondaryBackgroundColor()));
            // A null discountTips hides the tip; any non-null text, even empty, shows it.
            if (buyIntercept.discountTips != null) {
                holder.discountTips.setVisibility(View.VISIBLE);
                holder.discountTips.setText(buyIntercept.discountTips);
            } else {
                holder.discountTips.setVisibility(View.GONE);
            }
        }

        //如果只有一种券，只显示一种，不滑动
        if (collTickets == null || collTickets.size() == 0 || borrowTickets == null || borrowTickets.size() == 0) {
            // Listeners, margins and the icon animation below are set up only in the two-list
            // case, so a single page never moves the underline.
            holder.tabLayout.setVisibility(View.GONE);
        } else {
            holder.tabLayout.setVisibility(View.VISIBLE);
            holder.collTab.setOnClickListener(this);
            holder.borrowTab.setOnClickListener(this);
            //tab下划线跟随滑动
            if (holder.tabScrollListener != null) {
                holder.ticketRecycler.removeOnScrollListener(holder.tabScrollListener);
            }
            holder.tabScrollListener = new RecyclerView.OnScrollListener() {
                // Starts at -1 so the first settled page is always recorded.
                private int lastPosition = -1;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When scrolling settles, the snapped page decides the underline: page 0 puts
                    // it at leftSnapMargin, any other page at rightSnapMargin.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        View snapView = holder.snapHelper.findSnapView(holder.layoutManager);
                        int position = holder.layoutManager.getPosition(snapView);
                        if (lastPosition != position) {
                            lastPosition = position;
                        }
                        if (lastPosition == 0) {
                            ReadTicketHeaderAdapter.this.setLeftMargin(getLeftSnapMargin());

                        } else {
                            ReadTicketHeaderAdapter.this.setLeftMargin(getRightSnapMargin());
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A left edge of exactly 0 means the first visible page is aligned, so the
                    // underline is left alone.
                    if (recyclerView.getChildAt(0).getLeft() == 0) {
                        return;
                    }
                    // How far the first visible page has slid left, as a fraction of the screen
                    // width: on a 1080 px screen a left edge of -540 gives 0.5.
                    float offset = -(float) recyclerView.getChildAt(0).getLeft() / ScreenUtils.getRealScreenWidth();
                    //偏移过小时不移动
                    if (offset < 0.01) {
                        return;
                    }
                    // The underline moves linearly between the two margins: with margins 258 and
                    // 786 and offset 0.5, (786 - 258) * 0.5 = 264, so the left margin becomes 264
                    // + 258 = 522.
                    int margin = (int) (offset * (getRightSnapMargin() - getLeftSnapMargin()));
                    ReadTicketHeaderAdapter.this.setLeftMargin(margin + getLeftSnapMargin());
                }
            };
            holder.ticketRecycler.addOnScrollListener(holder.tabScrollListener);

            // Both margins are measured from half the screen width: on a 1080 px screen at 3 px
            // per dp, 540 - 282 = 258 and 540 + 246 = 786.
            leftSnapMargin = ScreenUtils.getRealScreenWidth() / 2 - ScreenUtils.dpToPxWithContext(activity, 94);
            rightSnapMargin = ScreenUtils.getRealScreenWidth() / 2 + ScreenUtils.dpToPxWithContext(activity, 82);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.holder.tabLine.getLayoutParams();
            // A zero left margin is read as an underline not yet placed, so it starts under the
            // first tab; a nonzero margin from an earlier bind is kept.
            if (lp.leftMargin == 0) {
                setLeftMargin(leftSnapMargin);
            }
            // Built with arguments 0 and 180, it runs once for 1000 ms after a 1000 ms start
            // offset, and restarts on every two-tab bind.
            rotateAnimation = new RotateYAnimation(0, 180);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setStartOffset(1000);
            holder.discountIcon.startAnimation(rotateAnimation);
        }
    }

    private int getLeftSnapMargin() {
        return leftSnapMargin;
    }

    private int getRightSnapMargin() {
        return rightSnapMargin;
    }

    /**
     * Rewrites the underline's left margin on the holder field rather than on a holder passed in,
     * so a ticket row must have been created first.
     */
    public final void setLeftMargin(int marginLeft) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.tabLine.getLayoutParams();
        lp.leftMargin = marginLeft;
        holder.tabLine.setLayoutParams(lp);
    }
}
