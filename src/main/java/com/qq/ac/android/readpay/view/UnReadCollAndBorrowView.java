/*
 * Paywall panel offering a chapter through a borrow ticket or a permanent ticket. The constructors
 * inflate its layout. setData writes only the account line, using the two ticket counts from
 * ReadPayInfo.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

public final class UnReadCollAndBorrowView extends ConstraintLayout implements IReadPay {
    public TextView accountMsg;

    public UnReadCollAndBorrowView(Context context) {
        super(context);
        initView();
    }

    public UnReadCollAndBorrowView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_unread_coll_and_borrow, this);
        // The buttons and the remember text and checkbox are looked up into locals. Only
        // accountMsg is kept as a field, so setData can update nothing else.
        TextView borrowBtn = findViewById(R.id.borrow_btn);
        TextView collBtn = findViewById(R.id.coll_btn);
        accountMsg = findViewById(R.id.account_msg);
        TextView rememberText = findViewById(R.id.remember_text);
        ImageView rememberCheck = findViewById(R.id.remember_check);
    }

    @Override
    public void setData(ReadPayInfo info) {
        accountMsg.setText("我的：借阅券" + info.getBorrowTicketCount() + "  永久券" + info.getCollTicketCount());
    }
}
