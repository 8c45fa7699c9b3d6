/*
 * Shows one card in a row: a SquareWithRightTextView with a 12 dp inset on each side, filled from
 * the first entry of the bound list. setData hides the card through gone layout params when the
 * list is empty. Otherwise it passes that entry's picture, title, description and button to the
 * square view, together with a click listener wrapping the entry, the index in the module and the
 * last-in-module flag.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.uistandard.covergrid.SquareWithRightTextView;

import java.util.List;

public final class CustomOneSquareWithTextView extends HomeItemCommonView {

    /**
     * These are field initializers, so they run after super(context) returns and before the
     * constructor body, and the margins are already set when the constructor reads them.
     */
    public int leftMargin = ScreenUtils.dpToPx(12.0F);
    public int rightMargin = ScreenUtils.dpToPx(12.0F);
    public SquareWithRightTextView squareView;

    /**
     * 标记是否是模块中的最后一个item
     */
    public boolean lastInModule;

    /**
     * setData reads lastInModule when it runs, so set this before binding; a later change only
     * takes effect on the next setData.
     */
    public final boolean getMLastInModule() {
        return lastInModule;
    }

    public final void setMLastInModule(boolean lastInModule) {
        this.lastInModule = lastInModule;
    }

    public CustomOneSquareWithTextView(Context context) {
        super(context);
        squareView = new SquareWithRightTextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        addView(squareView, params);
    }

    public CustomOneSquareWithTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        squareView = new SquareWithRightTextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        addView(squareView, params);
    }


    @Override
    public void setData(List<? extends DySubViewActionBase> data) {
        // An empty list hides the card and skips super.setData, so the stored data stays from the
        // previous bind.
        if (data.isEmpty()) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        super.setData(data);
        // Only the first entry is shown and any further entries are ignored; a null view passes
        // null for all four fields.
        SubViewData subViewData = data.get(0).getView();
        squareView.setViewData(subViewData != null ? subViewData.getPic() : null,
                subViewData != null ? subViewData.getTitle() : null,
                subViewData != null ? subViewData.getDescription() : null,
                subViewData != null ? subViewData.getButton() : null,
                new ItemClickListener(getClickListener(), data.get(0)),
                getIndexInModule(), lastInModule
        );
    }
}
