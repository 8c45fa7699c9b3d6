/*
 * Shows the watch-ad and buy buttons for users who have not read yet. Either constructor inflates
 * the layout and keeps the left tag, right tag and account message views. setData fills them with
 * today's remaining ad count, the minimum discount message and the user's balances.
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
 * 未读用户的看广告按钮view
 */
public final class UnReadAdView extends ConstraintLayout implements IReadPay {
    public TextView adTag;
    public TextView buyTag;
    public TextView accountMsg;

    public UnReadAdView(Context context)  {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_unread_ad, this);
        TextView adBtn = this.findViewById(R.id.ad_btn);
        TextView buyBtn = this.findViewById(R.id.buy_btn);
        this.adTag = this.findViewById(R.id.left_tag);
        this.buyTag = this.findViewById(R.id.right_tag);
        this.accountMsg = this.findViewById(R.id.account_msg);
    }

    public void setData(ReadPayInfo info) {
        TextView adTagView = this.adTag;
        String remainText = "今日剩" + info.getAdRemainCount() + "次";
        adTagView.setText(remainText);

        this.buyTag.setText(info.getMinDiscountMsg());
        // With 500 点券 and 20 阅点, this reads 我的：点券500  阅点20, without the exchange-rate note that
        // the whole-book panel adds.
        this.accountMsg.setText("我的：点券" + info.getDqCount() + "  阅点" + info.getYdCount());
    }

    public UnReadAdView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
