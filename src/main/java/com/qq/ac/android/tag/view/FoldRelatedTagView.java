/*
 * A collapsed related-tag entry. The constructor inflates a layout and finds its title view.
 * setData stores the tag info, shows its title and routes taps to a listener. getTagId reads back
 * the stored id.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.RelatedTagInfo;

import org.jetbrains.annotations.NotNull;

public final class FoldRelatedTagView extends ConstraintLayout {

    public TextView titleView;
    /**
     * Null until setData runs; getTagId falls back to an empty string in that case.
     */
    public RelatedTagInfo tagInfo;

    public FoldRelatedTagView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_putaway_related_tag, this);
        View findViewById = this.findViewById(R.id.title);
        titleView = (TextView) findViewById;

    }

    @NotNull
    public final String getTagId() {
        String tagId;
        RelatedTagInfo relatedTagInfo = this.tagInfo;
        // Returns "" when no info is set or its tag id is null, so callers get a non-null string.
        return (relatedTagInfo == null || (tagId = relatedTagInfo.getTagId()) == null) ? "" : tagId;
    }

    public final void setData(@NotNull final RelatedTagInfo info, @NotNull final OnRelatedTagClick listener) {
        tagInfo = info;
        String tagTitile = info.getTagTitle();
        titleView.setText(String.valueOf(tagTitile));
        this.setOnClickListener(view -> listener.onTagClick(info));
    }


    public interface OnRelatedTagClick {
        void onTagClick(@NotNull RelatedTagInfo tagInfo);
    }
}
