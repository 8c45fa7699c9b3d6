/*
 * Replaces CustomListView's header setup with a refresh header. initHeader inflates the header
 * layout, finds its Lottie view, takes the header height from a dimension and the pull height from
 * the screen width, and notifies the tab holder. setHeaderView installs a header layout and hides
 * it above the top with negative padding.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

/**
 * 自定义头部的ListView
 */
public class CustomHeaderListView extends CustomListView {

    public LinearLayout customHeadView;

    /**
     * 创建下拉刷新ListView
     */
    public CustomHeaderListView(Context context) {
        super(context);
    }

    /**
     * 创建下拉刷新ListView
     */
    public CustomHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取当前的HeadView
     */
    public LinearLayout getCustomHeadView() {
        return customHeadView;
    }

    /**
     * 初始化Header
     */
    @Override
    public void initHeader() {
        //替换掉headView
        customHeadView = (LinearLayout) inflater.inflate(R.layout.layout_refresh_header, null);
        RelativeLayout layout = (RelativeLayout) customHeadView.findViewById(R.id.rel_header);
        lottieView = (LottieAnimationView) customHeadView.findViewById(R.id.lottie);

        int height = getContext().getResources().getDimensionPixelSize(R.dimen.recyclerview_header_height);
        headerHeight = height;

        int width = ScreenUtils.getRealScreenWidth();

        // 下拉高度按屏幕宽度 520:750 的比例计算
        pullHeight = (int) (width * 520.0F / 750.0F);

        // The tab holder, when set, is told that page 0 is selected.
        if (scrollTabHolder != null) {
            scrollTabHolder.onPageSelected(0);
        }

        refreshState = 3;
    }

    public void setHeaderView(LinearLayout headerView) {
        this.headerLayout = headerView;
        // Padding of minus headerHeight moves the header fully out of view. headerHeight is the
        // value set by initHeader.
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        headerLayout.invalidate();
    }
}
