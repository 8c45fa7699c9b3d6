/*
 * Rebuilds a row of entries from the data's children on every setData. Each child is inflated from
 * the item layout, given a picture, title and red point, and added with an equal share of the
 * width. A tap calls onDynamicSubViewAction on the IUserCenter taken from setIView, passing this
 * view, the module id, the child's position and the child. setIView ignores any IView that is not
 * an IUserCenter.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.interfacev.IUserCenter;
import com.qq.ac.android.view.interfacev.IView;

import java.util.ArrayList;

/**
 * One row of small user-center entries (icon and title, with a red point unless the entry's index
 * is 0), the row split evenly between them. Taps go to the IUserCenter given through setIView.
 */
public final class CustomUserCard1rNcSmall extends LinearLayout implements DynamicViewBase {
    public DynamicViewData data;
    public IUserCenter userCenter;

    public CustomUserCard1rNcSmall(Context context) {
        super(context);
        // 10 dp of padding on every side, converted by ScreenUtils.dpToPx without a context.
        int padding = ScreenUtils.dpToPx(10.0F);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public DynamicViewData getData() {
        return data;
    }

    @Override
    public void setIView(IView iView) {
        if (iView instanceof IUserCenter) {
            userCenter = (IUserCenter) iView;
        }
    }

    @Override
    public void setData(DynamicViewData dynamicViewData) {
        data = dynamicViewData;
        // Old items are removed first so repeated binds do not add up. This runs before the null
        // check, so null children leave the row empty.
        removeAllViews();
        ArrayList<DySubViewActionBase> children = data.getChildren();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            // position and child are copied into finals so the tap listener can use them.
            final int position = i;
            final DySubViewActionBase child = children.get(i);
            SubViewData view = child == null ? null : child.getView();
            View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_card_1rnc_medium_item, this, false);
            String pic = view == null ? null : view.getPic();
            // The literal "default" selects the built-in gift icon. Any other value is passed to
            // ImageLoaderHelper, with null turned into an empty string.
            if (TextUtils.equals(pic, "default")) {
                ((ImageView) item.findViewById(R.id.pic)).setImageResource(R.drawable.user_center_gift_icon);
            } else {
                ImageLoaderHelper.getDefault().loadImageDefault(getContext(), pic == null ? "" : pic, (ImageView) item.findViewById(R.id.pic));
            }
            ((TextView) item.findViewById(R.id.title)).setText(view == null || view.getTitle() == null ? "" : view.getTitle());
            Integer index = view == null ? null : view.getIndex();
            // Only an index of exactly 0 hides the red point. A null view, a null index, 1 or any
            // other number shows it.
            item.findViewById(R.id.red_point).setVisibility(index != null && index == 0 ? GONE : VISIBLE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null child or no IUserCenter makes the tap do nothing. The module id is
                    // read at tap time, null becomes an empty string, and the last argument is
                    // always false.
                    if (child != null && userCenter != null) {
                        String moduleId = data.getModuleId();
                        userCenter.onDynamicSubViewAction(CustomUserCard1rNcSmall.this, moduleId == null ? "" : moduleId, position, child, false);
                    }
                }
            });
            // Zero width with weight 1 gives every entry the same width.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
