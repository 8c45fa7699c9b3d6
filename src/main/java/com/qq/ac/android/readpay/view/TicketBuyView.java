/*
 * Inflates the layout_ticket_buy layout into itself from either constructor. setData is empty, so
 * the view keeps whatever the layout defines and does not reflect the ReadPayInfo it is given.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

public final class TicketBuyView extends ConstraintLayout implements IReadPay {

    public TicketBuyView(Context context)  {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ticket_buy, this);
    }

    public void setData(ReadPayInfo info){
    }

    public TicketBuyView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
