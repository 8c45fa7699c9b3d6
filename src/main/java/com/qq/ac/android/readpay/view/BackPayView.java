/*
 * Shows the pay buttons for returning users. Either constructor inflates the layout and caches the
 * ticket count and right tag text views. setData then copies the gift ticket count and the minimum
 * discount message from a ReadPayInfo into those views.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

/**
 * 回流用户付费按钮view
 */
public final class BackPayView extends ConstraintLayout implements IReadPay {
    public TextView ticketCount;
    public TextView buyTag;

    public BackPayView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById calls below search those children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_pay,this);
        this.ticketCount = (TextView)this.findViewById(R.id.back_pay_ticket_count);
        TextView getTicketBtn =this.findViewById(R.id.get_ticket_btn);
        TextView buyBtn =this.findViewById(R.id.buy_btn);
        this.buyTag =this.findViewById(R.id.right_tag);
    }

    public void setData(ReadPayInfo info) {
        this.ticketCount.setText(String.valueOf(info.getGiftTicketNum()));
        this.buyTag.setText(info.getMinDiscountMsg());
    }

    public BackPayView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }
}
