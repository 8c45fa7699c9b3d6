/*
 * Hosts the filter list in a horizontal strip. Whenever the panel becomes visible, it scrolls the
 * selected filter to the screen center and re-highlights it. setAdapter must run before the panel
 * is made visible, because setVisibility and scrollToFilter read the adapter.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

public class FilterPanel extends RelativeLayout {
    public FilterListAdapter adapter;
    public Context context;
    public RecyclerView recyclerView;

    public FilterPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.filter_panel, this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Orientation 0 is horizontal, and the layout is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
    }

    public void scrollToFilter(String key) {
        if (!TextUtils.isEmpty(key)) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            int screenWidth = ScreenUtils.getScreenWidth();
            int itemWidth = ScreenUtils.dpToPx(72.0f);
            // The offset centers the tile. With a 1080 px screen and 72 dp converting to 216 px,
            // the item starts at 540 - 108 = 432 px. An unknown key maps to index 0.
            linearLayoutManager.scrollToPositionWithOffset(this.adapter.indexOfFilter(key), (screenWidth / 2) - (itemWidth / 2));
            this.adapter.selectFilter(key);
        }
    }

    public void setAdapter(FilterListAdapter filterListAdapter) {
        this.adapter = filterListAdapter;
        this.recyclerView.setAdapter(filterListAdapter);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE; hiding the panel does nothing extra.
        if (visibility == 0) {
            scrollToFilter(this.adapter.getSelectedFilter());
        }
    }
}
