/*
 * Shows up to two works stacked in a column, each in a VerticalList with cover, title, three
 * description slots and a tag. The constructor builds both rows once, and setData only fills or
 * hides them, so the view can be rebound freely. A null or empty list collapses the whole module,
 * and a list of one hides the second row. Each row's tap goes to an ItemClickListener built from
 * the parent's click listener and that row's data.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.DynamicViewUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.uistandard.covergrid.VerticalList;

import java.util.ArrayList;
import java.util.List;

/**
 * Two works (comics or novels) one under the other, each with its cover, title and up to three
 * descriptions; a tap opens the work.
 */
public final class CustomHomeComicWorks extends HomeItemCommonView {
    public LinearLayout container;
    public ArrayList<VerticalList> items = new ArrayList<>();

    public CustomHomeComicWorks(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        int side = ScreenUtils.dpToPxWithContext(context, 12);
        container.setPadding(side, 0, side, 0);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Exactly two rows exist. setData walks items rather than dataList, so a third entry in
        // the data is not shown.
        for (int i = 0; i < 2; i++) {
            VerticalList item = new VerticalList(context);
            item.setWidth(ScreenUtils.dpToPxWithContext(context, 71));
            item.setTextLayoutMargin(ScreenUtils.dpToPxWithContext(context, 13), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 12 dp gap below each row matches the container's side padding.
            params.bottomMargin = side;
            items.add(item);
            container.addView(item, params);
        }
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        // Normal layout params are restored on every non-empty bind, since an earlier empty bind
        // may have collapsed the module.
        setLayoutParams(getNormalLayoutParams());
        super.setData(dataList);
        for (int i = 0; i < items.size(); i++) {
            VerticalList item = items.get(i);
            if (i >= dataList.size()) {
                item.setVisibility(View.GONE);
                continue;
            }
            DySubViewActionBase data = dataList.get(i);
            SubViewData view = data.getView();
            item.setVisibility(View.VISIBLE);
            // view may be null. In that case the picture, title, descriptions and tag all receive
            // null instead of throwing.
            ImageLoaderHelper.getDefault().loadImage(getContext(), view == null ? null : view.getPic(), item.cover);
            ArrayList<String> descriptions = view == null ? null : view.getDescriptions();
            // Descriptions 0, 1 and 2 fill the three text slots through getStringOrNull, and the
            // fifth argument is always null.
            item.setMsg(view == null ? null : view.getTitle(), DynamicViewUtils.getStringOrNull(0, descriptions),
                    DynamicViewUtils.getStringOrNull(1, descriptions), DynamicViewUtils.getStringOrNull(2, descriptions), null);
            item.setTagMsg(view == null ? null : view.getTag());
            item.setOnClickListener(new ItemClickListener(getClickListener(), data));
        }
    }
}
