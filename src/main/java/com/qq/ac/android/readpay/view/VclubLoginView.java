/*
 * Panel asking the reader to log in for membership. The constructors inflate its layout and keep
 * the login button and message views. setData fills them with the button text and description from
 * ReadPayInfo.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

public final class VclubLoginView extends ConstraintLayout implements IReadPay {
    public TextView btnLogin;
    public TextView vclubMsg;

    public VclubLoginView(Context context) {
        super(context);
        initView();
    }

    public VclubLoginView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vclub_login, this);
        btnLogin = findViewById(R.id.login_btn);
        vclubMsg = findViewById(R.id.vclub_msg);
    }

    @Override
    public void setData(ReadPayInfo info) {
        // Only two values are read here; the tips that the join panel shows are not used.
        btnLogin.setText(info.getButtonText());
        vclubMsg.setText(info.getDesc());
    }
}
