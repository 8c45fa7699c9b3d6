/*
 * A home item holding one HomeVerticalFullView, which the constructor adds with fixed margins and
 * a width equal to the screen width minus the horizontal margins. setData binds only the first
 * element of the list. It loads the cover image and sets the message either from title,
 * description and tip, or from the title and the first two descriptions. It also sets an icon
 * chosen by the icon field and installs a click listener built from the inherited click listener
 * and that element.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.uistandard.covergrid.HomeVerticalFullView;

import java.util.ArrayList;
import java.util.List;

public final class CustomVerticalWithRightTextView extends HomeItemCommonView {

    public HomeVerticalFullView fullView;
    /**
     * Margins are in pixels: top and bottom come from dimension resources, left and right are 12dp
     * converted to px.
     */
    public int topMargin;
    public int leftMargin;
    public int rightMargin;
    public int bottomMargin;
    /**
     * The width is computed once, at construction; for example, a 1080 px screen at 3x density
     * gives 1080 - 36 - 36 = 1008.
     */
    public int width;

    public CustomVerticalWithRightTextView(Context context) {
        super(context);
        Context viewContext = this.getContext();
        this.fullView = new HomeVerticalFullView(viewContext);
        this.topMargin = (int)this.getResources().getDimension(R.dimen.home_card_top_margin);
        this.leftMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 12.0F);
        this.rightMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 12.0F);
        this.bottomMargin = (int)this.getResources().getDimension(R.dimen.home_card_bottom_margin);
        // getContentWidth reads leftMargin and rightMargin, so they must be assigned before this
        // line; otherwise they would still be 0 and the width would be the full screen.
        this.width = (int)this.getContentWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = this.leftMargin;
        params.rightMargin = this.rightMargin;
        params.topMargin = this.topMargin;
        params.bottomMargin = this.bottomMargin;
        this.addView(this.fullView, params);
    }

    public CustomVerticalWithRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context viewContext = this.getContext();
        this.fullView = new HomeVerticalFullView(viewContext);
        this.topMargin = (int)this.getResources().getDimension(R.dimen.home_card_top_margin);
        this.leftMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 12.0F);
        this.rightMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 12.0F);
        this.bottomMargin = (int)this.getResources().getDimension(R.dimen.home_card_bottom_margin);
        this.width = (int)this.getContentWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = this.leftMargin;
        params.rightMargin = this.rightMargin;
        params.topMargin = this.topMargin;
        params.bottomMargin = this.bottomMargin;
        this.addView(this.fullView, params);
    }

    public final float getContentWidth() {
        return ScreenUtils.getRealScreenWidth() - this.leftMargin - this.rightMargin;
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> dataList) {
        // An empty list is ignored completely: super.setData is not called and the view keeps its
        // previous content.
        if (!dataList.isEmpty()) {
            super.setData(dataList);
            DySubViewActionBase data = dataList.get(0);
            ImageLoaderHelper imageLoader = ImageLoaderHelper.getDefault();
            Context viewContext = this.getContext();
            SubViewData picView = data.getView();
            // When the element has no view, a null pic is passed to the image loader.
            imageLoader.loadImage(viewContext, picView != null ? picView.getPic() : null, this.fullView.getCover());

            SubViewData descView = data.getView();
            // A non-empty description selects title, description and tip; otherwise the message is
            // built from the descriptions list.
            if (!TextUtils.isEmpty(descView != null ? descView.getDescription() : null)) {
                SubViewData msgView = data.getView();
                String title = msgView != null ? msgView.getTitle() : null;
                String description = msgView != null ? msgView.getDescription() : null;
                String tip = msgView != null ? msgView.getTip() : null;
                this.fullView.setMsg(title, description, tip, msgView != null ? msgView.getTags() : null);
            } else {
                SubViewData listView = data.getView();
                ArrayList<String> descriptions = listView != null ? listView.getDescriptions() : null;
                int size = descriptions != null ? descriptions.size() : 0;
                // When both the description and the descriptions list are empty or null, setMsg is
                // not called and the earlier text stays.
                if (descriptions != null && size > 0) {
                    // only the first two descriptions are shown
                    String firstDesc = "";
                    String secondDesc = "";
                    // Only indexes 0 and 1 are kept, and null entries become ""; for example,
                    // ["a", null, "c"] gives "a" and "", and "c" is dropped.
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            String desc = descriptions.get(i);
                            firstDesc = desc != null ? desc : "";
                        } else if (i == 1) {
                            String desc = descriptions.get(i);
                            secondDesc = desc != null ? desc : "";
                        }
                    }

                    SubViewData msgView = data.getView();
                    String title = msgView != null ? msgView.getTitle() : null;
                    this.fullView.setMsg(title, firstDesc, secondDesc, msgView != null ? msgView.getTags() : null);
                }
            }

            SubViewData iconView = data.getView();
            String icon = iconView != null ? iconView.getIcon() : null;

            // Only an icon value of exactly "1" shows the wait drawable; any other value,
            // including null, passes 0.
            if ("1".equals(icon)) {
                this.fullView.setIcon(R.drawable.wait_icon);
            } else {
                this.fullView.setIcon(0);
            }

            // The listener is set on the inner full view, not on this layout, and wraps the
            // current click listener together with the first element.
            this.fullView.setOnClickListener(new ItemClickListener(this.getClickListener(), data));
        }
    }
}
