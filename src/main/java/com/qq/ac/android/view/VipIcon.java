/*
 * Small centred white "VIP" badge text. Construction hides it. setIsVip shows it with its
 * background, and setNoVip hides it again without clearing that background.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class VipIcon extends ThemeTextView {

    public VipIcon(Context context) {
        super(context);
        setup(context);
    }

    public VipIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public final void setup(Context context) {
        setTextType(1);
        // The single-argument setTextSize treats 9 as scaled pixels.
        setTextSize(9);
        setTextColor(context.getResources().getColor(R.color.white));
        setGravity(Gravity.CENTER);
        setText("VIP");
        setNoVip();
    }

    public void setIsVip() {
        setVisibility(VISIBLE);
        setBackgroundResource(R.drawable.vip_icon_bg);
    }

    public void setNoVip() {
        setVisibility(GONE);
    }
}
