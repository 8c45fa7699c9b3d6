package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.UIView;

// Stand-in for the live SDK's root view of the chat list component.
public class BaseItemView extends FrameLayout implements UIView {
    public BaseItemView(Context context) {
        super(context);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
