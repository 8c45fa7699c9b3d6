/*
 * Panel inviting the reader to join the membership club. initView inflates the layout and keeps
 * the open button, tag and message views. setData copies the button text, tips and description
 * from ReadPayInfo into them unchanged.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

public final class VclubJoinView extends ConstraintLayout implements IReadPay {
    public TextView btnOpen;
    public TextView tagMsg;
    public TextView vclubMsg;

    public VclubJoinView(Context context) {
        super(context);
        initView();
    }

    public VclubJoinView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    /**
     * Must run before setData, because the three fields stay null until these lookups assign them.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vclub_join, this);
        btnOpen = findViewById(R.id.open_btn);
        tagMsg = findViewById(R.id.tag);
        vclubMsg = findViewById(R.id.vclub_msg);
    }

    @Override
    public void setData(ReadPayInfo info) {
        btnOpen.setText(info.getButtonText());
        tagMsg.setText(info.getTips());
        vclubMsg.setText(info.getDesc());
    }
}
