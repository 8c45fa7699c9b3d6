/*
 * Renders a tag summary card: the tag image, a formatted title, topic and user counts, and recent
 * user heads. Tapping the card opens the tag detail page. The constructor inflates the layout into
 * this view and caches the children, and setData fills them in and rebinds the click handling for
 * each tag.
 */
package com.qq.ac.android.topic.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.BaseInfo;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.MultiHeadView;
import com.qq.ac.android.view.RoundImageView;

public final class TagDetailView extends ConstraintLayout {
    public final RoundImageView tagImage;
    public final TextView titleText;
    public final TextView topicCountText;
    public final TextView userCountText;
    public final ViewGroup tagInfoLayout;
    public final MultiHeadView multiHeadView;

    /**
     * Optional extra listener. It runs after the tag page is opened, so a host can react to the
     * tap without replacing the navigation.
     */
    public OnClickListener clickListener;

    public TagDetailView(@NonNull Context context) {
        this(context, null);
    }

    public TagDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated into this ConstraintLayout and attached to it, so the
        // findViewById calls below find its children directly.
        LayoutInflater.from(context).inflate(R.layout.view_tag_detail, this);
        View tempView = findViewById(R.id.image);
        tagImage = (RoundImageView) tempView;
        tempView = findViewById(R.id.title);
        titleText = (TextView) tempView;
        tempView = findViewById(R.id.tv_topic_count);
        topicCountText = (TextView) tempView;
        tempView = findViewById(R.id.tv_user_count);
        userCountText = (TextView) tempView;
        tempView = findViewById(R.id.tag_info_layout);
        tagInfoLayout = (ViewGroup) tempView;
        tempView = findViewById(R.id.multi_head_view);
        multiHeadView = (MultiHeadView) tempView;
        multiHeadView.setArrowStyle(false);

        tagImage.setBorderRadiusInDP(6);

        setBackgroundResource(R.drawable.bg_chapter_topic_list_tag);
    }

    public final void setData(@NonNull final BaseInfo tagInfo) {
        ImageLoaderHelper.getDefault().loadImageIfUrlValid(getContext(), tagInfo.getPic(), tagImage);
        titleText.setText(getContext().getString(R.string.chapter_topic_list_tag_title, tagInfo.getTitle()));
        // The stats are only shown from 10 users upward. For example, a count of 9 or a null count
        // hides them, while 10 shows them.
        if (tagInfo.getUserCount() == null ||
                tagInfo.getUserCount() < 10) {
            // The info row becomes INVISIBLE, so it still takes space and the card height stays
            // stable. The heads become GONE.
            tagInfoLayout.setVisibility(INVISIBLE);
            multiHeadView.setVisibility(GONE);
        } else {
            topicCountText.setText(tagInfo.getTopicCountText());
            userCountText.setText(tagInfo.getUserCountText());
            tagInfoLayout.setVisibility(VISIBLE);
            multiHeadView.setVisibility(VISIBLE);
            multiHeadView.loadHeads(tagInfo.getRecentUserHead());
        }

        // Each call replaces the click listener, and the new one captures this tagInfo, so a tap
        // always opens the tag most recently bound.
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Navigation happens before clickListener is read, so a listener set after setData
                // is still called.
                UIHelper.openTagDetail(getContext(), tagInfo.getTagId());
                if (clickListener != null) {
                    clickListener.onClick(it);
                }
            }
        });
    }

    public final OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
