/*
 * Small tag that inflates the bookshelf tag layout and shows update text, hiding itself entirely
 * when there is none.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;

public final class BookShelfTagView extends ConstraintLayout {

    public TextView updateTagView;

    public BookShelfTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bookshelf_tag, this);
        updateTagView = findViewById(R.id.update_tag);
    }

    public BookShelfTagView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bookshelf_tag, this);
        updateTagView = findViewById(R.id.update_tag);
    }

    public final void setUpdateTag(String text) {
        // Null and empty text both hide the whole view, not just the label. Any other text shows
        // the view and sets the label if the layout supplied one.
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (updateTagView != null) {
                updateTagView.setText(text);
            }
        }
    }
}
