/*
 * An expanded related-tag card with a rounded picture, a title prefixed by a hash sign, and a
 * participant count. setData stores the info, fills these views and sends taps to the listener.
 * getTagId reads back the stored id, or an empty string when there is none.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.RelatedTagInfo;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;

import org.jetbrains.annotations.NotNull;

public final class UnfoldRelatedTagView extends ConstraintLayout {

    public RoundImageView picView;
    public TextView titleView;
    public TextView joinCountView;
    public RelatedTagInfo tagInfo;

    public UnfoldRelatedTagView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_unfold_related_tag, this);
        View findViewById = this.findViewById(R.id.pic);
        picView = (RoundImageView) findViewById;
        // The picture view's shape settings are applied once at construction, before any image is
        // set.
        picView.setBorderRadiusInDP(6);
        picView.setType(1);
        picView.setCorner(5);
        View findViewById2 = this.findViewById(R.id.title);
        titleView = (TextView) findViewById2;
        View findViewById3 = this.findViewById(R.id.join_count);
        joinCountView = (TextView) findViewById3;

    }

    @NotNull
    public final String getTagId() {
        String tagId;
        RelatedTagInfo relatedTagInfo = this.tagInfo;
        // Same fallback as in the collapsed view: no info or a null id gives "".
        return (relatedTagInfo == null || (tagId = relatedTagInfo.getTagId()) == null) ? "" : tagId;
    }

    public final void setData(@NotNull final RelatedTagInfo info, @NotNull final OnRelatedTagClick listener) {
        tagInfo = info;
        // Tags without a picture show a bundled default icon instead of loading a URL.
        if (info.hasPic()) {
            ImageLoaderHelper.getDefault().loadImage(this.getContext(), info.getPicUrl(), picView);
        } else {
            picView.setImageResource(R.drawable.tag_share_default_icon);
        }
        titleView.setText("#" + info.getTagTitle());
        // The count text from the info is shown with a fixed suffix appended.
        joinCountView.setText(info.getUserCountText() + "参与");
        this.setOnClickListener(view -> listener.onTagClick(info));
    }

    public interface OnRelatedTagClick {
        void onTagClick(@NotNull RelatedTagInfo tagInfo);
    }
}
