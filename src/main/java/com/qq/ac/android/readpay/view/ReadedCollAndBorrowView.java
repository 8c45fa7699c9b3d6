/*
 * Shows the follow and borrow buttons for users who have finished reading. Both constructors
 * inflate a fixed layout, and no views are stored. setData has no body, so the passed ReadPayInfo
 * changes nothing on screen.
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
 * 已读完用户的追漫与借阅按钮view
 */
public final class ReadedCollAndBorrowView extends ConstraintLayout implements IReadPay {

    public ReadedCollAndBorrowView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_readed_coll_and_borrow, this);
        TextView jumpMsg = this.findViewById(R.id.jump_msg);
    }

    public void setData(ReadPayInfo info) {

    }

    public ReadedCollAndBorrowView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
