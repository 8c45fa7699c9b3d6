/*
 * Shows the purchase overlay for users who are not logged in. Both constructors inflate a fixed
 * layout into the view, and setData ignores the ReadPayInfo it receives, so the shown content
 * never depends on the data.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

/**
 * 未登录正常购买叠加层
 */
public final class NormalLoginView extends ConstraintLayout implements IReadPay {

    public NormalLoginView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_normal_login, this);
    }

    public void setData(ReadPayInfo info) {
    }

    public NormalLoginView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }
}
