/*
 * Shows the buy button for users who have finished reading. Both constructors inflate the layout
 * and store the right tag view, and setData sets that tag to the ReadPayInfo's minimum discount
 * message. No other part of the view changes with the data.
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
 * 已读完用户的购买按钮view
 */
public final class ReadedBuyView extends ConstraintLayout implements IReadPay {
    public TextView buyTag;

    public ReadedBuyView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_readed_buy, this);
        TextView buyBtn = this.findViewById(R.id.buy_btn);

        // The right tag is the only view kept in a field.
        this.buyTag = this.findViewById(R.id.right_tag);
        TextView jumpMsg = this.findViewById(R.id.jump_msg);
    }

    public void setData(ReadPayInfo info) {
        this.buyTag.setText(info.getMinDiscountMsg());
    }

    public ReadedBuyView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
