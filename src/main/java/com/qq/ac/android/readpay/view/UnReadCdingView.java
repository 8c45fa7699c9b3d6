/*
 * Paywall panel for a chapter that becomes free after a wait. Both constructors run initView,
 * which inflates the layout into this view and keeps the header and account text views, so the
 * views exist before setData is called. setData then shows the remaining wait and the user's two
 * balances.
 */
package com.qq.ac.android.readpay.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public final class UnReadCdingView extends ConstraintLayout implements IReadPay {
    public TextView headMsg;
    public TextView accountMsg;

    public UnReadCdingView(Context context) {
        super(context);
        initView();
    }

    public UnReadCdingView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_unread_cding, this);
        TextView buyBtn = findViewById(R.id.buy_btn);
        accountMsg = findViewById(R.id.account_msg);
        headMsg = findViewById(R.id.head_msg);
    }

    @Override
    public void setData(ReadPayInfo info) {
        // The prefix 再等 is two characters long, so both spans below start at index 2 and end just
        // after the wait text. For example, a four-character wait text is styled over indices 2 to
        // 6, and the trailing line stays plain.
        SpannableString text = new SpannableString("再等" + info.getWaitTimeText() + "\n可以免费看");
        text.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(19f)), 2,
                2 + info.getWaitTimeText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ThemeColorUtil.getThemeColorRes())), 2,
                2 + info.getWaitTimeText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        headMsg.setText(text);

        // The two balances come straight from the counts in ReadPayInfo, with no formatting of the
        // numbers.
        accountMsg.setText("我的：点券" + info.getDqCount() + "  阅点" + info.getYdCount());
    }
}
