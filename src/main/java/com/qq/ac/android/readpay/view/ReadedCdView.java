/*
 * Shows a panel from the layout_readed_cd layout that holds a cd button, a buy button and a right
 * tag. Either constructor inflates it and stores the right tag. setData writes the ReadPayInfo's
 * minimum discount message into that tag and leaves all other views as the layout defines them.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

public final class ReadedCdView extends ConstraintLayout implements IReadPay {
    public TextView buyTag;

    public ReadedCdView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_readed_cd, this);
        TextView cdBtn = this.findViewById(R.id.cd_btn);

        TextView buyBtn = this.findViewById(R.id.buy_btn);
        this.buyTag = this.findViewById(R.id.right_tag);
        TextView jumpMsg = this.findViewById(R.id.jump_msg);
    }

    public void setData(ReadPayInfo info) {
        this.buyTag.setText(info.getMinDiscountMsg());
    }

    public ReadedCdView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
