/*
 * Renders the whole-book purchase panel. Either constructor inflates the layout and caches seven
 * text views in fields. setData then fills them from a ReadPayInfo: the pay price and deduction
 * tips, an optional original price with saving tips, and an account balance line. It also sets a
 * button label chosen by balance and first-pay state, and a two-line header whose second line is
 * enlarged and highlighted.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.ThemeColorUtil;

/**
 * 整本购买页面
 */
public final class FullBuyView extends ConstraintLayout implements IReadPay {
    public TextView realPayCount;
    public TextView realMoneyCount;
    public TextView originalPrice;
    public TextView discountTips;
    public TextView accountMsg;
    public TextView btnBuy;
    public TextView headMsg;

    public FullBuyView(Context context)  {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_full_buy, this);
        TextView buyWhole = findViewById(R.id.buy_whole);
        TextView buyOne;
        TextView realPayCount;
        TextView realMoneyCount;
        TextView originalPrice;
        TextView discountTips;

        buyOne = this.findViewById(R.id.buy_one);
        realPayCount = this.findViewById(R.id.real_pay_count);
        // Each lookup goes into a local first and is then copied to the same-named field, which
        // that local shadows inside this method.
        this.realPayCount = realPayCount;
        realMoneyCount = this.findViewById(R.id.real_money_count);
        this.realMoneyCount = realMoneyCount;
        originalPrice = this.findViewById(R.id.original_price);
        this.originalPrice = originalPrice;
        discountTips = this.findViewById(R.id.discount_tips);
        this.discountTips = discountTips;
        TextView accountMsg = this.findViewById(R.id.account_msg);
        this.accountMsg = accountMsg;
        TextView btnBuy = this.findViewById(R.id.buy_btn);
        this.btnBuy = btnBuy;
        TextView headMsg = this.findViewById(R.id.head_msg);
        this.headMsg = headMsg;
    }

    public void setData(ReadPayInfo info) {
        this.realPayCount.setText(info.getPayPrice());
        this.realMoneyCount.setText(info.getDeductionTips());
        String originTips;
        // An empty or null original price tip hides both the original price and the saving tips,
        // so the saving text only appears beside an original price.
        if (TextUtils.isEmpty(info.getOriginalPriceTips())) {
            this.originalPrice.setVisibility(View.GONE);
            this.discountTips.setVisibility(View.GONE);
        } else {
            this.originalPrice.setVisibility(View.VISIBLE);
            this.discountTips.setVisibility(View.VISIBLE);
            originTips = info.getOriginalPriceTips();
            this.originalPrice.setText(originTips);
            this.discountTips.setText(info.getSavingTips());
        }

        // With 500 点券 and 20 阅点, the line reads 我的：点券500(1元=100点券)  阅点20.
        String totalTips = "我的：点券" + info.getDqCount() + "(1元=100点券)  阅点" + info.getYdCount();
        this.accountMsg.setText(totalTips);
        // Order matters here. Enough balance always wins. The first-pay tip shows only for a first
        // payment whose state SharedPreferencesUtil reports as not checked. Every other case asks
        // the user to recharge.
        if (info.isEnoughPay()) {
            this.btnBuy.setText("确认购买");
        } else if (info.isFirstPay() && !SharedPreferencesUtil.isCheckFirstPayState()) {
            this.btnBuy.setText(this.getResources().getString(R.string.first_pay_tips));
        } else {
            this.btnBuy.setText("余额不足，去充值");
        }

        String totalReadTips = "整本放出,一口气看完\n" + info.getTotalReadTips();
        SpannableString headMsgSpan = new SpannableString(totalReadTips);
        // Offset 10 is the line break after the ten-character first line. The 19sp size and the
        // highlight colour below therefore cover the break and the tips text, leaving the first
        // line in its layout style.
        headMsgSpan.setSpan(new AbsoluteSizeSpan(ScreenUtils.spToPx(19F)), 10, headMsgSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        headMsgSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ThemeColorUtil.getHighlightColorRes())), 10, headMsgSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.headMsg.setText(headMsgSpan);
    }

    public FullBuyView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

}
