/*
 * Custom row for the debug settings screen that inflates its own layout and configures an icon,
 * description text, optional check box and background from XML attributes. Constructors given
 * attributes read them first with initAttrs, and then initView inflates and applies those field
 * values, so the order matters because initView reads the fields initAttrs fills. The checked flag
 * and the check box image are kept in step by sending each state change through updateCheckBox.
 */
package com.qq.ac.android.view.activity.debug;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

public class DebugItemView extends RelativeLayout {

    public int backgroundColor;
    public ImageView leftIcon;
    public TextView itemText;
    public TextView leftDescView;
    public ImageView checkBox;
    public int leftIconRes;
    public String leftDesc;
    public boolean checkable;
    public boolean checked = false;
    public boolean leftIconVisible;

    /**
     * Without attributes the fields keep Java defaults: icon resource 0, icon hidden, not
     * checkable, and background color 0, which is fully transparent.
     */
    public DebugItemView(Context context) {
        super(context);
        initView();
    }

    public DebugItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs,0);
        initView();
    }

    public DebugItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initAttrs(attrs,defStyle);
        initView();
    }

    public final void initAttrs(AttributeSet attributeSet, int defStyleAttr) {
        // Attributes are read by index from the DebugItemView styleable; when one is absent the
        // defaults are a white background, a visible icon, the setting_icon_weixin drawable, no
        // description, not checkable and unchecked.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.DebugItemView, defStyleAttr, 0);
        backgroundColor = a.getColor(1, getContext().getResources().getColor(R.color.white));
        leftIconVisible = a.getBoolean(3, true);
        // The icon is read as a drawable resource id.
        leftIconRes = a.getResourceId(2, R.drawable.setting_icon_weixin);
        leftDesc = a.getString(4);
        checkable = a.getBoolean(5,false);
        checked = a.getBoolean(0,false);
        // The TypedArray must be recycled once reading is done and not used afterwards.
        a.recycle();
    }

    /**
     * 布局初始化
     */
    public final void initView() {
        // Inflating with this view as root attaches the layout directly to it, so the returned
        // view is this RelativeLayout itself.
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_debug_setting,this);
        leftIcon = (ImageView)rootView.findViewById(R.id.left_icon);
        leftDescView = (TextView)rootView.findViewById(R.id.left_desc);
        checkBox = (ImageView)rootView.findViewById(R.id.checkbox);
        itemText = (TextView) rootView.findViewById(R.id.item_text);

        leftIcon.setImageResource(leftIconRes);
        leftIcon.setVisibility(leftIconVisible ? VISIBLE:GONE);

        leftDescView.setText(leftDesc);
        checkBox.setVisibility(checkable?VISIBLE:GONE);

        setBackgroundColor(backgroundColor);

        updateCheckBox();
    }

    /**
     * 改变checkbox状态
     */
    public void toggleCheckBox(){
        // Rows that are not checkable ignore toggles, so checked keeps its value.
        if(!checkable) return;
        checked = !checked;
        updateCheckBox();
    }

    /**
     * 更新checkBox
     */
    public final void updateCheckBox(){
        checkBox.setImageResource(checked ? R.drawable.global_btn_single_box_selected:R.drawable.global_btn_single_box);
    }

    /**
     * CheckBox是否选择状态
     */
    public boolean getCheckBoxSelect(){
        return this.checked;
    }

    /**
     * 设置checkBox的状态
     */
    public void setBoxState(boolean b){
        // Unlike toggleCheckBox, this sets the state even when the row is not checkable.
        this.checked = b;
        updateCheckBox();
    }

    /**
     * 设置条目描述文字
     */
    public void setItemDesText(String via){
        if (itemText != null) {
            itemText.setVisibility(View.VISIBLE);
            itemText.setText(via);
        }else{
            itemText.setVisibility(View.GONE);
        }
    }

    public void setText(String title) {
        if (leftDescView != null) {
            leftDescView.setText(title);
        }
    }
}
