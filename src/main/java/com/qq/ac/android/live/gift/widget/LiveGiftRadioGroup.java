/*
 * Draws one dot per gift page and marks the current one. setPageNum rebuilds the dots, and
 * setCurrent styles them: a wide dot with the select drawable for the current page, and small dots
 * with the unselect drawable for the rest. setPageNum must run before setCurrent, since setCurrent
 * only touches dots held in indicators.
 */
package com.qq.ac.android.live.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qq.ac.android.live.R;
import com.tencent.falco.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物包小圆点指示器
 */
public final class LiveGiftRadioGroup extends LinearLayout {

    /**
     * One plain View per page, in page order, so a list index equals a page index.
     */
    public List<View> indicators = new ArrayList<>();

    public LayoutParams selectedParams;
    public LayoutParams unselectedParams;

    public LiveGiftRadioGroup(Context context) {
        super(context);
        init();
    }

    public LiveGiftRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        // Anything inflated here is removed by the first setPageNum call, which clears all
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_gift_radio_group, this);

        // The selected dot is 8x4 dp, twice as wide as the 4x4 dp unselected dot; both get 3 dp
        // margins on each side, so the spacing stays even.
        selectedParams=new LayoutParams(UIUtil.dp2px(getContext(), 8f), UIUtil.dp2px(getContext(), 4f));
        if (selectedParams != null) {
            selectedParams.leftMargin = UIUtil.dp2px(getContext(), 3f);
        }
        if (selectedParams != null) {
            selectedParams.rightMargin = UIUtil.dp2px(getContext(), 3f);
        }
        unselectedParams=new LayoutParams(UIUtil.dp2px(getContext(), 4f), UIUtil.dp2px(getContext(), 4f));
        if (unselectedParams != null) {
            unselectedParams.leftMargin = UIUtil.dp2px(getContext(), 3f);
        }
        if (unselectedParams != null) {
            unselectedParams.rightMargin = UIUtil.dp2px(getContext(), 3f);
        }
    }

    /**
     * Gives the dot at position the wide params and select drawable, and every other dot the small
     * ones. A position outside 0..size-1 leaves every dot unselected. One params object is shared
     * by all dots in the same state.
     */
    public final void setCurrent(int position) {

        for(View indicator : indicators){
            if(position == indicators.indexOf(indicator)){
                indicator.setLayoutParams(selectedParams);
                indicator.setBackgroundResource(R.drawable.shape_live_select);
            }else{
                indicator.setLayoutParams(unselectedParams);
                indicator.setBackgroundResource(R.drawable.shape_live_un_select);
            }
        }
    }

    public final void setPageNum(int count) {
        // Clears the child views and the list together so they stay one-to-one. New dots have no
        // size or background until setCurrent runs, and a count of 0 or less leaves the row empty.
        this.removeAllViews();
        indicators.clear();
        for(int i=0;i<count;i++){
            View indicator = new View(getContext());
            addView(indicator);
            indicators.add(indicator);
        }

    }

}
