/*
 * One notice row with an optional type label and a title. setData hides the label when the type is
 * absent and renders the title through the emotion text builder.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.utils.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.apache.commons.lang3.StringEscapeUtils;

public final class TagNoticeView extends LinearLayout {

    public TextView typeView;
    public TextView titleView;

    public TagNoticeView(@NotNull Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_ad_view, this);
        typeView = findViewById(R.id.notice_type);
        titleView = findViewById(R.id.ad_title);
    }

    public final void setData(@Nullable String type, @NotNull String title) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the label
        // instead of showing a blank one.
        if (TextUtils.isEmpty(type)) {
            if (typeView != null) {
                typeView.setVisibility(GONE);
            }
        } else {
            if (typeView != null) {
                // Visibility is reset to VISIBLE because a row hidden by an earlier call with no
                // type would otherwise stay hidden.
                typeView.setVisibility(VISIBLE);
            }
            if (typeView != null) {
                typeView.setText(type);
            }
        }
        if (titleView != null) {
            Context context = getContext();
            ContentSize contentSize = ContentSize.COMMENT_REPLY;
            // The title goes through StringEscapeUtils.unescapeHtml4 first, then is built at COMMENT_REPLY size.
            titleView.setText(StringUtil.buildEmotionText(context, contentSize, StringEscapeUtils.unescapeHtml4(title)));
        }
    }
}
