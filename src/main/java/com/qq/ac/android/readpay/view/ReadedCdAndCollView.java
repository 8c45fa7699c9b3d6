/*
 * Inflates the layout_readed_cd_and_coll layout into itself from either constructor. No view is
 * kept in a field, and setData does nothing, so the panel looks the same whatever ReadPayInfo is
 * passed.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;

public final class ReadedCdAndCollView extends ConstraintLayout implements IReadPay {

    public ReadedCdAndCollView(Context context)  {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_readed_cd_and_coll, this);
        TextView jumpMsg = this.findViewById(R.id.jump_msg);
    }

    public void setData(ReadPayInfo info) {
    }

    public ReadedCdAndCollView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
