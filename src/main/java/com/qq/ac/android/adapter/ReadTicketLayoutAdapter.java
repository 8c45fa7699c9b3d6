/*
 * Supplies the pages of the horizontal ticket pager built by ReadTicketHeaderAdapter: no pages
 * when both ticket lists are empty, one when only one has entries, two when both do. Each page
 * holds a three-column grid backed by a ReadTicketAdapter, with a tips text below it. Page 0 shows
 * coll tickets, or borrow tickets when there are none, with fixed rule text. Page 1 shows borrow
 * tickets with a tips string that takes a 7-day or 3-day period from a stored switch. setData must
 * run before binding, because both setData and binding read buyIntercept.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.presenter.ReadTicketPresenter;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.interfacev.IReadTicket;

import java.util.ArrayList;
import java.util.List;

public class ReadTicketLayoutAdapter extends HeaderAndFooterAdapter {

    public List<ReadTicketBuyIntercept.TicketInfo> collTickets = new ArrayList<>();
    public List<ReadTicketBuyIntercept.TicketInfo> borrowTickets = new ArrayList<>();
    public ReadTicketBuyIntercept buyIntercept;
    public boolean simpleMode;
    /**
     * Chapters left to pay after both ticket counts are subtracted, floored at zero; set only in
     * setData.
     */
    public int remainingToPay; //剩余未付费的
    public IReadTicket readTicketView;
    public ReadTicketPresenter presenter;
    public Activity activity;

    public ReadTicketLayoutAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the ticket lists count here, not the header or footer fields: for example 0 coll and 3
     * borrow tickets give one page.
     */
    @Override
    public int getItemCount() {
        if ((collTickets == null || collTickets.size() == 0) && (borrowTickets == null || borrowTickets.size() == 0)) {
            return 0;
        }
        if (collTickets == null || collTickets.size() == 0 || borrowTickets == null || borrowTickets.size() == 0) {
            return 1;
        }
        return 2;
    }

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
        if (type == 1) {
            if (baseHolder != null && baseHolder instanceof TicketHolder) {
                TicketHolder holder = (TicketHolder) baseHolder;
                bindTicketHolder(holder, position);
            }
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
            case 1: {
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_ticket_recycler, null);
                TicketHolder holder = new TicketHolder(view);
                return holder;
            }
            default: {
                return new TicketHolder(LayoutInflater.from(activity).inflate(R.layout.layout_ticket_recycler, null));
            }
        }
    }

    public void setData(List<ReadTicketBuyIntercept.TicketInfo> collData, List<ReadTicketBuyIntercept.TicketInfo> borrowData, ReadTicketBuyIntercept buyIntercept, boolean simpleMode, IReadTicket readTicket, ReadTicketPresenter presenter) {
        this.collTickets = collData;
        this.borrowTickets = borrowData;
        this.buyIntercept = buyIntercept;
        this.simpleMode = simpleMode;
        this.readTicketView = readTicket;
        this.presenter = presenter;
        // For example 10 chapters to pay with 4 borrow and 3 coll tickets leaves 3, while 2
        // chapters with the same tickets gives -5, which is stored as 0; buyIntercept must be
        // non-null.
        int remainCount = buyIntercept.userToPayChapterCount - buyIntercept.borrowTicketCount - buyIntercept.collTicketCount;
        remainingToPay = remainCount < 0 ? 0 : remainCount;
    }

    public class TicketHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public RecyclerView ticketRecycler;
        public GridLayoutManager gridLayoutManager;
        public ReadTicketAdapter ticketAdapter;
        public TextView tipsText;

        public TicketHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            rootView = itemView;
            tipsText = (TextView) rootView.findViewById(R.id.tips);
            ticketRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_ticket);
            ticketRecycler.setHasFixedSize(true);
        }
    }

    /**
     * The grid and its adapter are built once per holder, and at that point the tips text is fixed
     * to the screen width less 20 dp.
     */
    public final void bindTicketHolder(TicketHolder holder, int position) {
        if (holder.ticketAdapter == null) {
            holder.ticketAdapter = new ReadTicketAdapter(activity);
            holder.gridLayoutManager = new GridLayoutManager(activity, 3);
            holder.ticketRecycler.setLayoutManager(holder.gridLayoutManager);

            //动态设置tips的宽度
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.tipsText.getLayoutParams();
            lp.width = ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(activity, 20);
            holder.tipsText.setLayoutParams(lp);
        }
        // Page 0 falls back to borrow tickets when coll is empty, matching the single-page case of
        // getItemCount; the second setData argument is 2 for coll and 1 for borrow tickets.
        if (position == 0) {
            if(collTickets == null || collTickets.size() == 0){
                holder.ticketAdapter.setData(borrowTickets, 1, simpleMode, readTicketView , presenter);
            }else {
                holder.ticketAdapter.setData(collTickets, 2, simpleMode, readTicketView , presenter);
            }
            StringBuilder text = new StringBuilder();
            text.append("1.永久券与作品绑定，不可阅读其他作品\n");
            text.append("2.使用永久券后，可永久阅读购买的作品章节\n");
            text.append("3.购买时优先抵扣阅点，每100点券=1元，可在“我的账户”中查询明细\n");
            text.append("4.点劵到账偶有延迟，敬请谅解；如遇问题，请在\"我的-问题反馈\"中反馈");
            // The fifth rule is added whenever borrowTicketState is anything other than 2.
            if (buyIntercept.borrowTicketState != 2) {
                text.append("\n5.应版权方要求，该作品仅支持购买永久券");
            }
            holder.tipsText.setText(text.toString());
        } else {
            //7天or3天
            String days = SharedPreferencesUtil.isBorrowTicket7DaysSwitch() ? "7天" : "3天";
            // This page only exists when both lists have tickets, so borrowTickets is non-empty
            // here.
            holder.ticketAdapter.setData(borrowTickets, 1, simpleMode, readTicketView , presenter);
            holder.tipsText.setText(holder.itemView.getResources().getString(R.string.buy_borrow_ticket_tips, days));
        }
        // Setting the adapter again on every bind, after its data, makes the grid rebuild from the
        // list just passed in.
        holder.ticketRecycler.setAdapter(holder.ticketAdapter);
    }
}
