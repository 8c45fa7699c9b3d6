/*
 * Holds the views of one catalog row, looking each one up by id once in the constructor so binding
 * code can reach them without searching again. It also applies fixed styling when created: rounded
 * cover corners, a minimum row height and a half-transparent overlay cover.
 */
package com.qq.ac.android.view.activity.comicdetail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RoundImageView;

public final class CatalogViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final TextView tagText;
    public final ImageView tagIcon;
    public final View tagFrame;
    public final TextView title;
    public final TextView updateTime;
    public final ImageView praiseIcon;
    public final TextView praiseText;
    public final RoundImageView cover;
    public final RoundImageView coverAlpha;


    /**
     * Every findViewById result is stored in a final field, so the layout passed in must contain
     * each id; a missing cover or cover_alpha would fail on the styling calls below.
     */
    public CatalogViewHolder(View view) {
        super(view);
        this.view = view;
        tagText = view.findViewById(R.id.tag_txt);
        tagIcon = view.findViewById(R.id.tag_icon);
        tagFrame = view.findViewById(R.id.tag_frame);
        title = view.findViewById(R.id.title);
        updateTime = view.findViewById(R.id.update_time);
        praiseIcon = view.findViewById(R.id.praise_icon);
        praiseText = view.findViewById(R.id.praise_txt);
        cover = view.findViewById(R.id.cover);
        coverAlpha = view.findViewById(R.id.cover_alpha);

        cover.setBorderRadiusInDP(6);
        cover.setCorner(3);
        // dpToPx converts 159 dp to pixels for the current screen, so the row never shrinks below
        // that height even when its content is shorter.
        view.setMinimumHeight(ScreenUtils.dpToPx(159f));

        // The overlay cover is drawn at 50% opacity from creation, so each bound row starts with
        // it half transparent.
        coverAlpha.setAlpha(0.5f);
    }

    public final RoundImageView getCover() {
        return cover;
    }

    public final RoundImageView getCoverAlpha() {
        return coverAlpha;
    }

    public final ImageView getPraiseIcon() {
        return praiseIcon;
    }

    public final TextView getPraiseText() {
        return praiseText;
    }

    public final View getTagFrame() {
        return tagFrame;
    }

    public final ImageView getTagIcon() {
        return tagIcon;
    }

    public final TextView getTagText() {
        return tagText;
    }

    public final View getView() {
        return view;
    }

    public final TextView getTitle() {
        return title;
    }

    public final TextView getUpdateTime() {
        return updateTime;
    }

}
