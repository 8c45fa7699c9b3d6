/*
 * Renders a home card that shows one horizontal cover item, built from the first entry of the data
 * list. The constructors convert the margins to pixels and derive an item width from the screen
 * width. They then build a single Horizontal1CView that spans the card between the side margins.
 * setData chooses the text under the cover: a single description, up to three lines from a
 * description list, or empty lines. It then attaches a click listener and a novel label for that
 * entry.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.uistandard.covergrid.Horizontal1CView;

import java.util.List;


/**
 * 一行一列横图
 **/
public final class Custom1cHorizontalView extends HomeItemCommonView {
    public int itemWidth;
    public int screenWidth = ScreenUtils.getRealScreenWidth();
    public int topMargin;
    public int leftMargin;
    public int bottomMargin;
    public int rightMargin;

    public Horizontal1CView mContentView;

    public Custom1cHorizontalView(Context context) {
        super(context);
        // Order matters here: initContentView reads itemWidth and the margins, which stay zero
        // until initDimensions has set them.
        initDimensions();
        initContentView();
    }

    public Custom1cHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
        initContentView();
    }

    /**
     * Sets the side margins before calculateItemWidth runs, because the width subtracts them.
     */
    public final void initDimensions() {
        topMargin = (int) getResources().getDimension(R.dimen.home_card_top_margin);
        leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 16.0f);
        rightMargin = ScreenUtils.dpToPxWithContext(getContext(), 16.0f);
        bottomMargin = (int) getResources().getDimension(R.dimen.home_card_bottom_margin);
        itemWidth = (int) calculateItemWidth();
        int itemHeight = (screenWidth - ScreenUtils.dpToPxWithContext(getContext(), 60.0f)) / 2;
    }

    /**
     * Returns a quarter of the width left between the side margins. If 16dp maps to 48px on a
     * 1080px screen, (1080 - 48 - 48) / 4 = 246.
     */
    public final float calculateItemWidth() {
        return (screenWidth - leftMargin - rightMargin) / 4f;
    }

    /**
     * 初始化各个子组件
     */
    public final void initContentView() {
        // Clears existing children first, so calling this again replaces the content view instead
        // of adding a second one.
        removeAllViews();
        mContentView = new Horizontal1CView(getContext());
        mContentView.setWidth(itemWidth);
        // The content view fills the width between the margins and sizes its height to its
        // content; itemWidth reaches it separately through setWidth.
        RelativeLayout.LayoutParams gridLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gridLp.rightMargin = rightMargin;
        gridLp.leftMargin = leftMargin;
        gridLp.topMargin = topMargin;
        gridLp.bottomMargin = bottomMargin;
        gridLp.leftMargin = leftMargin;
        gridLp.rightMargin = rightMargin;
        addView(mContentView, gridLp);
    }

    /**
     * 设置数据，并根据后台配置的数据进行动态排列
     */
    @Override
    public void setData(List<? extends DySubViewActionBase> dataList) {
        // dataList must not be null, since isEmpty is called on it directly. An empty list
        // collapses the card with the gone layout params and skips super.setData and all binding.
        if (dataList.isEmpty()) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        super.setData(dataList);
        // Only the first entry is bound; any later entries are not shown by this view.
        DySubViewActionBase data = dataList.get(0);
        DySubViewActionBase dataItem = data;
        // A non-empty single description takes priority over the description list. A missing pic
        // or title becomes "", and the last two text slots get null.
        if (!TextUtils.isEmpty(dataItem.getView() == null ? null : dataItem.getView().getDescription())) {
            mContentView.setMsg(dataItem.getView() == null || dataItem.getView().getPic() == null ? "" : dataItem.getView().getPic(),
                    dataItem.getView() == null || dataItem.getView().getTitle() == null ? "" : dataItem.getView().getTitle(),
                    dataItem.getView() == null ? null : dataItem.getView().getDescription(),
                    null, null);
        } else if ((dataItem.getView() == null ? null : dataItem.getView().getDescriptions()) != null && (dataItem.getView() == null ? 0 : dataItem.getView().getDescriptions().size()) != 0) {

            String lineOne = "";
            String lineTwo = "";
            String lineThree = "";

            // Copies at most the first three entries of the description list and turns null
            // entries into "". For ["a", null, "c", "d"] this gives "a", "", "c", and "d" is
            // dropped.
            for (int i = 0; i < (dataItem.getView() == null ? 0 : dataItem.getView().getDescriptions().size()); i++) {
                if (i == 0) {
                    lineOne = (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) != null ?
                            (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) : "";

                } else if (i == 1) {
                    lineTwo = (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) != null ?
                            (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) : "";

                } else if (i == 2) {
                    lineThree = (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) != null ?
                            (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) : "";
                }
            }
            // Unlike the branch above, the title here is passed without a "" default. If neither
            // kind of description is set, setMsg is called below with empty lines.
            mContentView.setMsg(dataItem.getView() == null || dataItem.getView().getPic() == null ? "" : dataItem.getView().getPic(),
                    dataItem.getView() == null ? null : dataItem.getView().getTitle(), lineOne, lineTwo, lineThree);
        } else {
            mContentView.setMsg(dataItem.getView() == null || dataItem.getView().getPic() == null ? "" : dataItem.getView().getPic(),
                    dataItem.getView() == null || dataItem.getView().getTitle() == null ? "" : dataItem.getView().getTitle(),
                    "", "", "");
        }
        // The whole card is the click target and carries the same first entry that supplied the
        // text.
        setOnClickListener(new ItemClickListener(getClickListener(), dataItem));
        // The novel check runs only on a non-empty action name, which contains then tests against
        // "novel".
        if (!TextUtils.isEmpty(dataItem.getAction() == null ? null : dataItem.getAction().getName()) &&
                (dataItem.getAction() == null || dataItem.getAction().getName() == null ? "" : dataItem.getAction().getName()).contains("novel")) {
            mContentView.setNovelType("小说");
        } else {
            // Clears the label, so a label set by an earlier setData call does not remain when the
            // new entry is not a novel.
            mContentView.setNovelType("");
        }
    }
}
