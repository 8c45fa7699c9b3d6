/*
 * Row of round page dots used as a banner indicator. The banner calls onPageChanged with the page
 * count and position, which rebuilds the dots through setCount and then marks the current one
 * through setCurrentItem. onPageSelected only moves the mark. The dots are kept in indicatorViews,
 * which must match the child views, because setCurrentItem walks that list.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.Indicator;

import java.util.ArrayList;

public final class BannerCircleIndicator extends LinearLayout implements Indicator {

    public final IndicatorConfig indicatorConfig = new IndicatorConfig();

    public int count;

    public ArrayList<ThemeImageView> indicatorViews = new ArrayList<>();

    public BannerCircleIndicator(Context context) {
        super(context);
        initView();
    }

    public BannerCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setGravity(Gravity.BOTTOM);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        return indicatorConfig;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        indicatorConfig.setIndicatorSize(count);
        indicatorConfig.setCurrentPosition(currentPosition);
        setCount(count);
        // Must come after setCount, which resets the mark to position 0.
        setCurrentItem(currentPosition);
    }

    @Override
    public void onPageSelected(int i) {
        indicatorConfig.setCurrentPosition(i);
        setCurrentItem(i);
    }

    public final void setCount(int value) {
        // Zero or one page shows no dots at all, and the method returns before any selection is
        // applied.
        if (value <= 1) {
            count = value;
            indicatorViews.clear();
            removeAllViews();
            return;
        }
        // When the count is unchanged, the existing dots are kept and only the mark is reset to
        // the first dot.
        if (count != value) {
            count = value;
            indicatorViews.clear();
            removeAllViews();
            int i = 1;
            while (i <= count) {
                ImageView imageView = new ThemeImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPxWithContext(getContext(), 8), ScreenUtils.dpToPxWithContext(getContext(), 8));
                // The first dot has no left margin and each later dot gets 6 dp, so three dots
                // have two gaps.
                if (i != 1) {
                    layoutParams.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 6);
                }
                indicatorViews.add((ThemeImageView) imageView);
                addView(imageView, layoutParams);
                if (i == count) {
                    break;
                }
                i++;
            }
        }
        setCurrentItem(0);
    }

    public final void setCurrentItem(int position) {
        // The selected dot is drawn at 8 dp with the selected image and every other dot at 6 dp
        // with the unselected image. Example: four dots at position 2 give sizes 6, 6, 8 and 6 dp.
        // A position outside the list leaves every dot unselected.
        for (int index = 0, len = indicatorViews.size(); index < len; index++) {
            ThemeImageView imageView = indicatorViews.get(index);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (index == position) {
                layoutParams.width = ScreenUtils.dpToPxWithContext(getContext(), 8);
                layoutParams.height = ScreenUtils.dpToPxWithContext(getContext(), 8);
                imageView.setImageResource(R.drawable.circle_select);
            } else {
                layoutParams.width = ScreenUtils.dpToPxWithContext(getContext(), 6);
                layoutParams.height = ScreenUtils.dpToPxWithContext(getContext(), 6);
                imageView.setImageResource(R.drawable.circle_unselect);
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

}
