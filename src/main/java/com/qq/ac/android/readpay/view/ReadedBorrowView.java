/*
 * Shows the free-borrow and buy buttons for users who have finished reading. Either constructor
 * inflates the layout and keeps only the right tag view, which setData fills with the minimum
 * discount message from the ReadPayInfo.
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
 * 已读完用户的免费借阅按钮view
 */
public final class ReadedBorrowView extends ConstraintLayout implements IReadPay {
    public TextView buyTag;

    public ReadedBorrowView(Context context)  {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_readed_borrow, this);
        TextView borrowBtn = this.findViewById(R.id.borrow_btn);

        TextView buyBtn = this.findViewById(R.id.buy_btn);
        this.buyTag = this.findViewById(R.id.right_tag);
        TextView jumpMsg = this.findViewById(R.id.jump_msg);
    }

    public void setData(ReadPayInfo info) {
        // setData must follow construction, because buyTag is only assigned in initView, which
        // both constructors call.
        this.buyTag.setText(info.getMinDiscountMsg());
    }

    public ReadedBorrowView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
