/*
 * Builds a module title row in code. It has a bold 18 sp title at the top, a 12 sp description
 * placed below it, and a 12 sp button text at the end, centred vertically. setData collapses the
 * row when there is no title. Otherwise it fills the three texts and hides the description or
 * button when its value is empty. A tap on the button text goes to an OperateBtnClickListener set
 * once here.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemComposeView;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.themeview.ThemeTextView;

/**
 * A home module's title row: the title, an optional description under it, and the module's button
 * ("more") on the right, which opens the module's action.
 */
public class CustomModuleTitleView extends HomeItemComposeView {
    public ThemeTextView titleText;
    public ThemeTextView descText;
    public ThemeTextView moreText;

    public CustomModuleTitleView(Context context) {
        super(context);
        int side = ScreenUtils.dpToPxWithContext(context, 12);
        // The bottom padding is half the others, 6 dp against 12 dp, leaving less space before the
        // module's content.
        setPadding(side, side, side, side / 2);
        titleText = new ThemeTextView(context);
        titleText.setTextSize(18);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        // The title needs an id so the description's BELOW rule can refer to it.
        titleText.setId(View.generateViewId());
        addView(titleText);
        descText = new ThemeTextView(context);
        descText.setTextSize(12);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.BELOW, titleText.getId());
        addView(descText, descParams);
        moreText = new ThemeTextView(context);
        moreText.setTextSize(12);
        RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(moreText, moreParams);
        moreText.setOnClickListener(new OperateBtnClickListener());
    }

    @Override
    public void setData(DynamicViewData data) {
        SubViewData view = data.getView();
        // A title is required. A null view or an empty title collapses the row and skips
        // super.setData.
        if (view == null || TextUtils.isEmpty(view.getTitle())) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        // Restored on each bind, since an earlier bind may have collapsed the row.
        setLayoutParams(getNormalLayoutParams());
        super.setData(data);
        titleText.setText(view.getTitle());
        show(descText, view.getDescription());
        show(moreText, view.getButton());
    }

    private static void show(TextView text, String value) {
        // The text is set even when hidden, so a rebind clears the old value of a hidden view.
        text.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        text.setText(value);
    }
}
