/*
 * A rounded panel background: a StateListDrawable gives only the non-pressed state a black_4 fill
 * with 6 dp corners, so no background is drawn while the view is pressed.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

public class ReadingSliderPageView extends LinearLayout {

    public ReadingSliderPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    public final void setupBackground() {
        GradientDrawable back = new GradientDrawable();
        back.setColor(getContext().getResources().getColor(R.color.black_4));
        back.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(),6));
        StateListDrawable d = new StateListDrawable();
        // The negated state_pressed matches only when the view is not pressed.
        d.addState(new int[]{-android.R.attr.state_pressed},
                back);
        // setBackground exists from API 16 on; older releases need setBackgroundDrawable.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            this.setBackgroundDrawable(d);
        }else{
            this.setBackground(d);
        }
    }
}
