/*
 * Shows a titled block with up to three cover grids in a row, plus an optional picture button and
 * an optional text button. Each constructor finds the header views, computes one grid width from
 * the screen width and calls initGrids. initGrids rebuilds the container with exactly three
 * VerticalGrid cells and records them in gridList. setData hides the whole view when the entry has
 * no children; otherwise it fills the header and walks gridList, binding child i to grid i.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemComposeView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

import java.util.ArrayList;
import java.util.Iterator;

public final class CustomLimitFreeView extends HomeItemComposeView {
    public ImageView receiveImage;
    /**
     * Pixel width of each grid, used by both the layout params and VerticalGrid.setWidth.
     */
    public float gridWidth;

    public ThemeTextView titleText;
    public ThemeTextView descText;
    public ThemeTextView moreText;
    public LinearLayout container;
    /**
     * Holds the grids in container order; setData relies on this order to pair grids with children
     * by index.
     */
    public ArrayList<VerticalGrid> gridList = new ArrayList<>();


    public CustomLimitFreeView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_limit_free, this);
        View titleView = findViewById(R.id.title);
        this.titleText = (ThemeTextView) titleView;
        View descView = findViewById(R.id.desc);
        this.descText = (ThemeTextView) descView;
        View receiveView = findViewById(R.id.receive_img);
        this.receiveImage = (ImageView) receiveView;
        View moreView = findViewById(R.id.more);
        this.moreText = (ThemeTextView) moreView;
        View containerView = findViewById(R.id.container);
        this.container = (LinearLayout) containerView;
        // Screen width minus 52dp, divided by three as a float. On a 1080px screen where 52dp is
        // 156px, each grid is 308px; the value is truncated to int where it is used.
        this.gridWidth = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dip2px(52.0f)) / 3.0f;
        initGrids();
    }

    public final void initGrids() {
        // Clearing both the container and gridList first means repeated calls never leave stale
        // grids or more than three entries.
        this.container.removeAllViews();
        this.gridList.clear();
        for (int i = 0; i <= 2; i++) {
            VerticalGrid verticalGrid = new VerticalGrid(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) this.gridWidth, -2);
            // The outer edges get a full 7dp margin, and each gap between grids gets half of that
            // on either side. The half uses integer division, so a 21px dip2px(7) gives 10px.
            if (i == 0) {
                layoutParams.leftMargin = ScreenUtils.dip2px(7.0f);
                layoutParams.rightMargin = ScreenUtils.dip2px(7.0f) / 2;
            } else if (i != 1) {
                layoutParams.leftMargin = ScreenUtils.dip2px(7.0f) / 2;
                layoutParams.rightMargin = ScreenUtils.dip2px(7.0f);
            } else {
                layoutParams.leftMargin = ScreenUtils.dip2px(7.0f) / 2;
                layoutParams.rightMargin = ScreenUtils.dip2px(7.0f) / 2;
            }
            verticalGrid.setWidth((int) this.gridWidth);
            this.gridList.add(verticalGrid);
            this.container.addView(verticalGrid, layoutParams);
        }
    }

    @Override // com.qq.ac.android.view.dynamicview.HomeItemComposeView
    public void setData(DynamicViewData dynamicViewData) {
        ArrayList<DySubViewActionBase> children = dynamicViewData.getChildren();
        // A null or empty child list collapses the view with the gone layout params. It returns
        // before the base class or any header view is updated.
        if (children == null ? true : children.isEmpty()) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        // Restores the normal layout params, because an earlier bind with no children may have
        // collapsed this view.
        setLayoutParams(getNormalLayoutParams());
        super.setData(dynamicViewData);
        SubViewData titleView = dynamicViewData.getView();
        this.titleText.setText(titleView != null ? titleView.getTitle() : null);
        SubViewData descView = dynamicViewData.getView();
        this.descText.setText(descView != null ? descView.getDescription() : null);
        SubViewData picView = dynamicViewData.getView();
        // The picture button shows only for a non-empty picture string; otherwise it is set to
        // GONE and takes no space.
        if (!TextUtils.isEmpty(picView != null ? picView.getPic() : null)) {
            this.receiveImage.setVisibility(View.VISIBLE);
            ImageLoaderHelper helper = ImageLoaderHelper.getDefault();
            Context context = getContext();
            SubViewData view = dynamicViewData.getView();
            helper.loadImage(context, view != null ? view.getPic() : null, this.receiveImage);
            this.receiveImage.setOnClickListener(new HomeItemComposeView.OperateBtnClickListener());
        } else {
            this.receiveImage.setVisibility(View.GONE);
        }
        SubViewData buttonView = dynamicViewData.getView();
        // Likewise, the text button appears only when its text is non-empty, and that text becomes
        // its label.
        if (!TextUtils.isEmpty(buttonView != null ? buttonView.getButton() : null)) {
            this.moreText.setVisibility(View.VISIBLE);
            SubViewData moreView = dynamicViewData.getView();
            this.moreText.setText(moreView != null ? moreView.getButton() : null);
            this.moreText.setOnClickListener(new HomeItemComposeView.OperateBtnClickListener());
        } else {
            this.moreText.setVisibility(View.GONE);
        }
        Iterator<VerticalGrid> iterator = this.gridList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            VerticalGrid grid = iterator.next();
            int iconRes = 0;
            ArrayList<DySubViewActionBase> childCount = dynamicViewData.getChildren();
            // Grids past the child count are skipped and keep whatever they showed before.
            // Children past the third have no grid and are not shown.
            if (index < (childCount != null ? childCount.size() : 0)) {
                ArrayList<DySubViewActionBase> childList = dynamicViewData.getChildren();
                DySubViewActionBase item = childList.get(index);
                ImageLoaderHelper helper = ImageLoaderHelper.getDefault();
                Context context = getContext();
                SubViewData coverView = item.getView();
                helper.loadImage(context, coverView != null ? coverView.getPic() : null, grid.getCover());
                SubViewData msgTitleView = item.getView();
                String title = msgTitleView != null ? msgTitleView.getTitle() : null;
                SubViewData msgDescView = item.getView();
                grid.setMsg(title, msgDescView != null ? msgDescView.getDescription() : null);
                SubViewData tagView;
                String tag;
                // A null item, view or tag falls back to an empty tag string.
                if (item == null || (tagView = item.getView()) == null || (tag = tagView.getTag()) == null) {
                    tag = "";
                }
                grid.setTagMsg(tag);
                SubViewData iconView = item.getView();
                String icon = iconView != null ? iconView.getIcon() : null;
                if (icon != null) {
                    // 49 is the hash of "1", and equals confirms the match. Only the icon value
                    // "1" selects wait_icon; any other value, or none, passes 0.
                    switch (icon.hashCode()) {
                        case 49:
                            if (!icon.equals("1")) {
                                break;
                            } else {
                                iconRes = R.drawable.wait_icon;
                                break;
                            }
                    }
                }
                grid.setIcon(iconRes);
                // Each bound grid's listener is rebuilt with its current child, so a grid that is
                // bound again does not keep its earlier child.
                grid.setOnClickListener(new HomeItemComposeView.ItemClickListener(getClickListener(), item));
            }
            index++;
        }
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    public CustomLimitFreeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_limit_free, this);
        View titleView = findViewById(R.id.title);
        this.titleText = (ThemeTextView) titleView;
        View descView = findViewById(R.id.desc);
        this.descText = (ThemeTextView) descView;
        View receiveView = findViewById(R.id.receive_img);
        this.receiveImage = (ImageView) receiveView;
        View moreView = findViewById(R.id.more);
        this.moreText = (ThemeTextView) moreView;
        View containerView = findViewById(R.id.container);
        this.container = (LinearLayout) containerView;
        this.gridWidth = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dip2px(52.0f)) / 3.0f;
        initGrids();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        new Companion();
    }
}
