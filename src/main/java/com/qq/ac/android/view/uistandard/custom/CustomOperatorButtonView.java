/*
 * Lays a module's buttons out in one row of equal widths, each a centred text. setData rebuilds
 * the row on every call: it clears the old buttons, then adds one text per ButtonsData. A tap
 * reports the bound data, that button's action, and the module id and index to
 * operateBtnClickListener when one is set. A missing or empty button list collapses the whole
 * view.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemComposeView;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.List;

/**
 * The buttons under a home module, side by side; each opens its own action.
 */
public final class CustomOperatorButtonView extends HomeItemComposeView {
    public LinearLayout container;

    public CustomOperatorButtonView(Context context) {
        super(context);
        container = new LinearLayout(context);
        int side = ScreenUtils.dpToPxWithContext(context, 12);
        container.setPadding(side, side / 2, side, side);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setData(final DynamicViewData data) {
        // A null view and a null or empty list are handled alike.
        List<ButtonsData> buttons = data.getView() == null ? null : data.getView().getButtons();
        if (buttons == null || buttons.isEmpty()) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        setLayoutParams(getNormalLayoutParams());
        super.setData(data);
        // Needed because each bind adds fresh texts; without it, buttons from earlier binds would
        // pile up.
        container.removeAllViews();
        for (final ButtonsData button : buttons) {
            ThemeTextView text = new ThemeTextView(getContext());
            text.setText(button.getTitle());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, ScreenUtils.dpToPxWithContext(getContext(), 8), 0, ScreenUtils.dpToPxWithContext(getContext(), 8));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one attached after the bind still
                    // receives the tap.
                    if (operateBtnClickListener != null) {
                        operateBtnClickListener.onOperateBtnClick(data, button.getAction(), getModuleId(), getModuleIndex());
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly: three buttons each get a third.
            container.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
