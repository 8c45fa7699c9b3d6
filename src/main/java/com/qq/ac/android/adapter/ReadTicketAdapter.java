/*
 * A RecyclerView adapter for a grid of reading tickets, with an optional header and footer handled
 * through HeaderAndFooterAdapter. setData supplies the ticket list, the ticket type, the stroke
 * flag and the callback. bindTicket sizes each cell, then fills in the count, the plain or
 * discounted prices and the chosen mark. A click marks the ticket as chosen, sets busy so further
 * clicks are ignored, and passes the callback a new OnDismissListener for that ticket. Only that
 * listener's onDismiss clears busy and chooseCount and then rebinds the cell.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadTicketBuyIntercept.TicketInfo;
import com.qq.ac.android.presenter.ReadTicketPresenter;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.interfacev.IReadTicket;
import com.qq.ac.android.view.themeview.ThemeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadTicketAdapter extends HeaderAndFooterAdapter {
    /**
     * Replaced wholesale by setData and may become null there; getItemCount treats null as empty.
     */
    public List<TicketInfo> tickets = new ArrayList<>();
    /**
     * When this is 2, the discount badge uses coll_gift_bg; any other value uses borrow_gift_bg.
     * The value is also forwarded to the callback with each click.
     */
    public int ticketType;
    public Activity activity;
    // 是否已经选择了一个点击事件
    public boolean busy = false;
    /**
     * Selects a stroke width of 4 or 0 for the ticket background on each bind.
     */
    public boolean showStroke;
    public IReadTicket callback;
    public ReadTicketAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The presenter argument is not kept. This method triggers no redraw, so rows already bound
     * keep showing the old data until the caller notifies a change.
     */
    public void setData(List<TicketInfo> tickets, int ticketType, boolean showStroke, IReadTicket callback, ReadTicketPresenter presenter) {
        this.tickets = tickets;
        this.ticketType = ticketType;
        this.showStroke = showStroke;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, which also hides the header and footer. Otherwise each
        // present header or footer adds one; for example, 6 tickets with only a header gives 7.
        if(null == tickets || tickets.size() == 0){
            return 0;
        }else if (headerView!=null && footerView!=null){
            return tickets.size()+2;
        }else if (headerView!=null && footerView==null || headerView==null && footerView != null){
            return tickets.size()+1;
        }else {
            return tickets.size();
        }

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

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,  int position) {
        if (holder == null) {
            return;
        }
        int ViewType = getItemViewType(position);
        switch (ViewType) {
            case 1:
                if(holder instanceof TicketHolder){
                    // The instanceof test is also false when the list holds a null entry, so that
                    // row is left unbound.
                    if (getTicket(position)  instanceof TicketInfo) {
                        bindTicket((TicketHolder) holder, getTicket(position));
                    }
                }
                break;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 添加headview之后需要确保其他item的viewtype转换正确
        switch (viewType) {
            // The header and footer views are wrapped as they are, not inflated. Any unknown type
            // falls through to a ticket row.
            case 100:
                return wrapView(headerView);
            case 101:
                return wrapView(footerView);
            case 1:
            default:
                RecyclerView.ViewHolder viewHolder = null;
                View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_ticket_item, parent, false);
                viewHolder = new TicketHolder(itemView );
                return viewHolder;
        }

    }

    /**
     * Maps an adapter position to a list index by subtracting one when a header exists; for
     * example, with a header, position 1 maps to tickets[0]. It does not handle the footer
     * position, so callers should pass ticket rows only.
     */
    public final TicketInfo getTicket(int parent) {
        if (headerView==null){
            return tickets.get(parent);
        }
        return tickets.get(parent-1);
    }


    public class TicketHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public RelativeLayout mainLayout;
        public ThemeRelativeLayout ticketLayout;
        public TextView ticketCountText;   // 红包数量
        public TextView ticketMsgText;     // 红包文字
        public TextView oldCountText;      // 原来点券价格
        public TextView useCountText;      // 现在点券价格
        public View dottedLine;        // 虚线
        public RelativeLayout discountLayout;  // 将按折扣显示和免费显示分离开
        public ImageView discountBg;           // 折扣背景图
        public TextView discountCountText;     // 折扣文字
        public View topLayout;
        public View bottomLayout;
        public ImageView selectIcon;   // 是否已经领取了
        public ImageView discountIcon; // 第一次推荐图标

        public TicketHolder(View rootView) {
            super(rootView);
            if(rootView == null){
                return;
            }
            this.rootView = rootView;
            mainLayout = rootView.findViewById(R.id.main);
            ticketLayout = this.rootView.findViewById(R.id.rel_ticket);
            ticketCountText = this.rootView.findViewById(R.id.ticket_count);
            ticketMsgText = this.rootView.findViewById(R.id.ticket_msg);
            oldCountText = this.rootView.findViewById(R.id.old_dq_count);
            useCountText = this.rootView.findViewById(R.id.use_dq_count);
            dottedLine = this.rootView.findViewById(R.id.dotted_line);
            discountLayout = this.rootView.findViewById(R.id.rel_discount);
            discountBg = this.rootView.findViewById(R.id.discount_bg);
            discountCountText = this.rootView.findViewById(R.id.discount_count);
            topLayout = this.rootView.findViewById(R.id.layout_top);
            bottomLayout = this.rootView.findViewById(R.id.layout_bottom);
            selectIcon = this.rootView.findViewById(R.id.select_icon);
            discountIcon = this.rootView.findViewById(R.id.readticket_discount_icon);
        }

    }

     public final void bindTicket(TicketHolder holder, final TicketInfo ticket) {
        // 背景
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.mainLayout.getLayoutParams();
        // The cast requires a GridLayoutManager. The cell is a third of the screen width less 10
        // dp; for example, 1080 px at density 3 gives (1080 - 30) / 3 = 350. The height is first
        // set to this width and then overwritten, so 130 dp is what applies.
        layoutParams.width = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(activity, 10.0F)) / 3;
        layoutParams.height = layoutParams.width;
        layoutParams.height = ScreenUtils.dpToPxWithContext(activity, 130);
        holder.mainLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.ticketLayout.getLayoutParams();
        // The inner ticket width subtracts 40 dp instead: (1080 - 120) / 3 = 320. This leaves 30
        // px of the 350 px cell around the ticket.
        rp.width = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(activity, 40.0F)) / 3;
        rp.height = ScreenUtils.dpToPxWithContext(activity, 130);
        holder.ticketLayout.setLayoutParams(rp);
        if (showStroke) {
            holder.ticketLayout.setStroke(4);
        } else  {
            holder.ticketLayout.setStroke(0);
        }
        holder.ticketCountText.setText(ticket.count + "张");
        // 红包的文案描述
        if (ticket.isLast()) {
            holder.ticketMsgText.setVisibility(View.VISIBLE);
        } else {
            holder.ticketMsgText.setVisibility(View.GONE);
        }
        // The discount layout is used when the first-discount icon is due or the discount is
        // non-zero. The first-discount icon takes precedence over the text badge, and the badge
        // appears only when discountText is non-empty.
        if (ticket.needShowFirstDiscountIcon() || ticket.discount != 0) { // 需要显示折扣
            holder.oldCountText.setVisibility(View.VISIBLE);

            if (ticket.needShowFirstDiscountIcon()) {
                holder.discountIcon.setVisibility(View.VISIBLE);
                holder.discountLayout.setVisibility(View.GONE);
            } else {
                holder.discountIcon.setVisibility(View.GONE);

                // 折扣文字处理
                if (TextUtils.isEmpty(ticket.discountText)) {
                    holder.discountLayout.setVisibility(View.GONE);
                } else {
                    holder.discountLayout.setVisibility(View.VISIBLE);
                    if (ticketType == 2) {
                        holder.discountBg.setImageResource(R.drawable.coll_gift_bg);
                    } else {
                        holder.discountBg.setImageResource(R.drawable.borrow_gift_bg);
                    }
                    holder.discountCountText.setText(ticket.discountText);
                }
            }

            // 原来价格
            holder.oldCountText.getPaint().setAntiAlias(true);
            // setFlags replaces all of the paint's flags, so only strike-through and anti-alias
            // remain set.
            holder.oldCountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.oldCountText.setText(ticket.price);
            // 打折价格
            holder.useCountText.setText(ticket.discountPrice);
            // The discounted price is highlighted. The other branch resets the colour to the
            // default, because a recycled row may still carry the highlight.
            holder.useCountText.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightTextColor()));

            // 显示
            holder.oldCountText.setVisibility(View.VISIBLE);
        } else {
            // 不显示折扣或打折信息
            holder.oldCountText.setVisibility(View.GONE);
            // Every discount element is hidden here, so a recycled row keeps no badge or icon from
            // a discounted ticket.
            holder.discountLayout.setVisibility(View.GONE);
            holder.discountIcon.setVisibility(View.GONE);
            // 除了现在点券价格,其他不显示
            holder.useCountText.setText(ticket.price);
            holder.useCountText.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getDefaultTextColor()));
            holder.oldCountText.setVisibility(View.GONE);
        }

        // 领取状态
        if (ticket.chooseCount != 0) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check blocks further clicks while a dialog is open; busy is cleared only by
                // OnDismissListener.onDismiss.
                if (busy) {
                    return;
                }
                busy = true;

                // The mark is set on the data and shown right away, without a rebind, so it is
                // visible while the dialog is open.
                ticket.chooseCount = 1;
                holder.selectIcon.setVisibility(View.VISIBLE);

                // A fresh listener is made for each click, bound to this ticket, so dismissing the
                // dialog resets exactly that ticket.
                callback.showTicketDialog(ticketType, ticket, new OnDismissListener(ticketType, ticket));
            }
        });
    }

    private void setBusy(boolean busy) {
        this.busy = busy;
    }

    public class OnDismissListener implements DialogInterface.OnDismissListener{
        public TicketInfo ticketInfo;
        public OnDismissListener(int type, TicketInfo ticketInfo) {
            this.ticketInfo = ticketInfo;
        }

        /**
         * Clears the busy state, clears the chosen mark and rebinds the cell, which hides
         * selectIcon again. The position comes from indexOf, which gives the first equal ticket,
         * plus one when a header shifts the rows.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            setBusy(false);
            ticketInfo.chooseCount = 0;
            int position = tickets.indexOf(ticketInfo);
            notifyItemChanged(headerView == null ? position : position + 1);
        }
    }
}
