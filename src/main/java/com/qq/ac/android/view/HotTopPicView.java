/*
 * A constraint layout showing a picture and a message inflated from layout_talent_top_pic. Its
 * setters change the text or switch the picture between the tag and topic talent drawables.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;

public final class HotTopPicView extends ConstraintLayout {
    public ImageView picView;

    public TextView msgView;

    public final void setMsg(final String text) {
        this.msgView.setText(text);
    }

    public final void setTagTalent() {
        this.picView.setImageResource(R.drawable.tag_talent_pic);
    }

    public final void setTopicTalent() {
        this.picView.setImageResource(R.drawable.topic_talent_pic);
    }

    public HotTopPicView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_talent_top_pic, this);
        // Both constructors bind the same two views, and the setters use them without null checks.
        View view = this.findViewById(R.id.pic);
        this.picView = (ImageView) view;
        view = this.findViewById(R.id.msg);
        this.msgView = (TextView) view;
    }

    public HotTopPicView(final Context context) {
        super(context);
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_talent_top_pic, this);
        View view = this.findViewById(R.id.pic);
        this.picView = (ImageView) view;
        view = this.findViewById(R.id.msg);
        this.msgView = (TextView) view;
    }
}
