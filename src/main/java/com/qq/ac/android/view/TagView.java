/*
 * A tag label inflated from layout_tag_view. Its setTag hides the view for an empty title and
 * otherwise shows the text on a background picked from the title: grey or green for two specific
 * titles, orange for all others.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.view.uistandard.text.T10TextView;

public final class TagView extends RelativeLayout {

    public T10TextView tagText;

    public TagView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_view,this);
        tagText = this.findViewById(R.id.tag_text);
    }

    /**
     * Overloads View.setTag(Object) rather than overriding it: a String argument selects this
     * method, which returns the view for chaining.
     */
    public final TagView setTag(String tagTitle) {
        //隐藏逻辑
        if (TextUtils.isEmpty(tagTitle)) {
            // Null or empty titles hide the view and leave its text and background as they were.
            setVisibility(GONE);
            return this;
        } else {
            setVisibility(VISIBLE);
        }

        //设置背景颜色
        int tagBg = R.drawable.tag_shape_orange;
        if(tagTitle != null) {

            switch (tagTitle)
            {
                // The switch compares string contents; titles matching neither case keep the
                // orange default.
                case "\u66f4\u65b0":
                {
                    tagBg = R.drawable.tag_shape_grey;
                    break;
                }
                case "\u5c0f\u8bf4":
                {
                    tagBg = R.drawable.tag_shape_green;
                    break;
                }
            }
        }

        setBackgroundResource(tagBg);

        if(tagText != null)
        {
            tagText.setText(tagTitle);
        }

        return this;
    }


    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_view,this);
        tagText = this.findViewById(R.id.tag_text);
    }

}
