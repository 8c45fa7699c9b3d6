/*
 * Inflates a swatch for one of three danmu gradient colours, chosen by attribute 1 of
 * DanmuColorView. setupView uses that choice to set the label text and the gradient drawable
 * behind the swatch. setSelect switches between two states: the label shows while unselected, and
 * a selection icon replaces it when selected.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeButton2;

public final class DanmuVClubColorSelectView extends ConstraintLayout {

    /**
     * Codes 1 to 3, matched against colorType in setupView.
     */
    public final int colorYellow = 1;
    public final int colorGreenBlue = 2;
    public final int colorPink = 3;
    public  int colorType = colorYellow;
    public boolean selected;
    public View selectBg;
    public ImageView selectIcon;
    public TextView colorNameView;

    public final void setSelect(boolean select) {
        this.selected = select;
        // Icon and label are toggled together, so exactly one of them is visible after each call.
        if (select) {
            if (selectIcon != null) {
                selectIcon.setVisibility(View.VISIBLE);
            }
            if (colorNameView != null) {
                colorNameView.setVisibility(View.GONE);
            }
        } else {
            if (selectIcon != null) {
                selectIcon.setVisibility(View.GONE);
            }
            if (colorNameView != null) {
                colorNameView.setVisibility(View.VISIBLE);
            }
        }
    }

    public DanmuVClubColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DanmuColorView);
        // When the attribute is missing, the default is ThemeButton2's none type; a colorType
        // outside 1..3 leaves the label and background as the layout defines them.
        colorType = typedArray.getInt(1, ThemeButton2.Companion.getButtonTypeNone());
        typedArray.recycle();
        // Must run after colorType is read, since setupView picks the text and background from it.
        setupView();
    }

    /**
     * Looks up the child views that setSelect later uses; each call inflates another copy of the
     * layout into this view.
     */
    public final void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.danmu_vclub_select_view, this);
        selectBg = findViewById(R.id.select_bg);
        selectIcon = (ImageView) findViewById(R.id.select_icon);
        colorNameView = (TextView) findViewById(R.id.color_name);
        if (colorType == colorYellow) {
            if (colorNameView != null) {
                colorNameView.setText("酷金");
            }
            if (selectBg != null) {
                selectBg.setBackgroundResource(R.drawable.danmu_yellow_to_golden);
            }
        } else if (colorType == colorGreenBlue) {
            if (colorNameView != null) {
                colorNameView.setText("绿蓝");
            }
            if (selectBg != null) {
                selectBg.setBackgroundResource(R.drawable.danmu_green_to_blue);
            }
        } else if (colorType == colorPink) {
            if (colorNameView != null) {
                colorNameView.setText("粉紫");
            }
            if (selectBg != null) {
                selectBg.setBackgroundResource(R.drawable.danmu_pink_to_purple);
            }
        }
    }
}
