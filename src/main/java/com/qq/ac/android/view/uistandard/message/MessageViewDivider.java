/*
 * Divider row. It inflates its own layout into itself and registers the divider line as msgLine,
 * so setMsgLineVisible works on it. It shows no data, so bindData ignores both arguments.
 */
package com.qq.ac.android.view.uistandard.message;

import android.content.Context;
import android.view.LayoutInflater;

import com.qq.ac.android.R;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

public final class MessageViewDivider extends MessageCommonView {

    public MessageViewDivider(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_type_devider, this);
        setMsgLine(findViewById(R.id.divider_line));
    }

    @Override
    public void bindData(DynamicViewData data, Integer position) {
    }

}
