/*
 * Shows the watch-ad and buy buttons for users who have finished reading. Either constructor
 * inflates the layout and keeps the left and right tag views. setData writes today's remaining ad
 * count into the left tag and the minimum discount message into the right tag.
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
 * 已读完用户的看广告按钮view
 */
public final class ReadedAdView extends ConstraintLayout implements IReadPay {
    public TextView adTag;
    public TextView buyTag;

    public ReadedAdView(Context context)  {
        super(context);
        initView();
    }

    public final void initView() {
        // The inflate must run before any lookup, since the tags are children of the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_readed_ad, this);
        TextView adBtn = this.findViewById(R.id.ad_btn);
        TextView buyBtn = this.findViewById(R.id.buy_btn);
        this.adTag = this.findViewById(R.id.left_tag);
        this.buyTag = this.findViewById(R.id.right_tag);
        TextView jumpMsg = this.findViewById(R.id.jump_msg);
    }

    public void setData(ReadPayInfo info) {
        TextView adTagView = this.adTag;
        // An ad remain count of 3 yields 今日剩3次.
        String remainText = "今日剩" + info.getAdRemainCount() + "次";
        adTagView.setText(remainText);

        this.buyTag.setText(info.getMinDiscountMsg());
    }

    public ReadedAdView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
