/*
 * Shows the follow button for users who have finished reading. Either constructor inflates the
 * layout into the view itself. setData is empty, so the panel's text comes only from the layout
 * and not from the ReadPayInfo.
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
 * 已读完用户的追漫按钮view
 */
public final class ReadedCollView extends ConstraintLayout implements IReadPay {

    public ReadedCollView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_readed_coll, this);
        TextView jumpMsg = this.findViewById(R.id.jump_msg);
    }

    public void setData(ReadPayInfo info) {

    }

    public ReadedCollView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
