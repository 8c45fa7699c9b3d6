/*
 * Panel that only inflates the layout_wait_ad resource into itself and keeps no view references.
 * It implements IReadPay so it can be handled like the other pay panels, and its setData ignores
 * the data it receives.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

public final class WaitAdView extends ConstraintLayout implements IReadPay {

    public WaitAdView(Context context) {
        super(context);
        initView();
    }

    public WaitAdView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_wait_ad, this);
    }

    @Override
    public void setData(ReadPayInfo info) {
        // do nothing
    }
}
