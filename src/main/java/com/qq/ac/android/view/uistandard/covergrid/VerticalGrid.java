/*
 * Builds a cover card by inflating its own layout and caching its children: cover, icon, corner
 * badge image, tag, title and one message line. The constructors look up the children once and set
 * the cover's radius. setMsg shows or hides the title and message according to whether their
 * strings are empty. setWidth sizes the cover at 3:4 and setWidthForHorizontal at 75:44. Both
 * record the size in coverWidth and coverHeight, which stay 0 until one of them runs, and the
 * later call wins. Calls on a child that was not found are skipped.
 */
package com.qq.ac.android.view.uistandard.covergrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.TagView;
import com.qq.ac.android.view.themeview.ThemeImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VerticalGrid extends LinearLayout {
    public RoundImageView cover;
    public ThemeImageView icon;
    public int coverHeight;
    public TextView title;
    public TextView msg;
    public TagView tagView;
    public ImageView rSubscrip;
    public int coverWidth;

    /**
     * Any id absent from the layout leaves its field null. The cover radius and every later method
     * check for null before using a child.
     */
    public VerticalGrid(@NotNull Context context) {
        super(context);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_vertical_grid_layout, this, true);
        this.cover = (RoundImageView) this.findViewById(R.id.cover_img);
        this.icon = (ThemeImageView) this.findViewById(R.id.icon);
        this.rSubscrip = (ImageView) this.findViewById(R.id.r_subscrip);
        this.tagView = (TagView) this.findViewById(R.id.tag_view);
        this.title = (TextView) this.findViewById(R.id.cover_title);
        this.msg = (TextView) this.findViewById(R.id.msg1);
        if (cover != null) {
            this.cover.setBorderRadiusInDP(6);
        }
    }

    /**
     * Same setup, for creating the view from XML with attributes.
     */
    public VerticalGrid(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_vertical_grid_layout, this, true);
        this.cover = (RoundImageView) this.findViewById(R.id.cover_img);
        this.icon = (ThemeImageView) this.findViewById(R.id.icon);
        this.rSubscrip = (ImageView) this.findViewById(R.id.r_subscrip);
        this.tagView = (TagView) this.findViewById(R.id.tag_view);
        this.title = (TextView) this.findViewById(R.id.cover_title);
        this.msg = (TextView) this.findViewById(R.id.msg1);
        if (cover != null) {
            this.cover.setBorderRadiusInDP(6);
        }
    }

    public final int getCoverWidth() {
        return this.coverWidth;
    }

    public final int getCoverHeight() {
        return this.coverHeight;
    }

    @Nullable
    public final ThemeImageView getIcon() {
        return this.icon;
    }

    @Nullable
    public final RoundImageView getCover() {
        return this.cover;
    }

    @Nullable
    public final TextView getTitle() {
        return this.title;
    }

    @Nullable
    public final TextView getMsg() {
        return this.msg;
    }

    @Nullable
    public final TagView getTagView() {
        return this.tagView;
    }

    @Nullable
    public final ImageView getRSubscrip() {
        return this.rSubscrip;
    }

    /**
     * Each setter replaces only the cached field and leaves the hierarchy untouched, so later
     * calls target the new view.
     */
    public final void setCover(@Nullable RoundImageView cover) {
        this.cover = cover;
    }

    public final void setIcon(@Nullable ThemeImageView icon) {
        this.icon = icon;
    }

    public final void setTitle(@Nullable TextView title) {
        this.title = title;
    }

    public final void setMsg(@Nullable TextView msg) {
        this.msg = msg;
    }

    public final void setTagView(@Nullable TagView tagView) {
        this.tagView = tagView;
    }

    public final void setRSubscrip(@Nullable ImageView rSubscrip) {
        this.rSubscrip = rSubscrip;
    }

    /**
     * Does nothing when the layout has no tag view.
     */
    public final void setTagMsg(@Nullable String tag) {
        if (tagView != null) {
            tagView.setTag(tag);
        }

    }

    /**
     * Sets the badge image and always makes the badge visible. No method in this class sets it
     * back to GONE, so once shown it stays shown.
     */
    public final void setRsubscripRes(int resId) {
        if (rSubscrip != null) {
            rSubscrip.setImageResource(resId);
        }

        if (rSubscrip != null) {
            rSubscrip.setVisibility(VISIBLE);
        }

    }

    /**
     * The parameters shadow the title and msg fields, which is why the views are reached as
     * this.title and this.msg. A null or empty string hides its view with GONE; any other string
     * shows the view and sets its text. Example: ("Name", null) shows the title and removes the
     * message line.
     */
    public final void setMsg(@Nullable String title, @Nullable String msg) {
        if (TextUtils.isEmpty(title)) {
            if (this.title != null) {
                this.title.setVisibility(GONE);
            }
        } else {
            if (this.title != null) {
                this.title.setVisibility(VISIBLE);
            }

            if (this.title != null) {
                this.title.setText(title);
            }
        }

        if (TextUtils.isEmpty(msg)) {
            if (this.msg != null) {
                this.msg.setVisibility(GONE);
            }
        } else {
            if (this.msg != null) {
                this.msg.setVisibility(VISIBLE);
            }

            if (this.msg != null) {
                this.msg.setText(msg);
            }
        }

    }

    /**
     * Portrait cover with height = width*4/3, truncated by integer division: 90 gives 120, and 100
     * gives 400/3 = 133. The new LayoutParams replace any margins or rules the cover had.
     */
    public final void setWidth(int width) {
        this.coverWidth = width;
        this.coverHeight = width * 4 / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        if (cover != null) {
            cover.setLayoutParams(params);
        }
    }

    /**
     * Same as setWidth but with the 75:44 landscape ratio also used by HorizontalGrid: 150 gives
     * 6600/75 = 88.
     */
    public final void setWidthForHorizontal(int width) {
        this.coverWidth = width;
        this.coverHeight = width * 44 / 75;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        if (cover != null) {
            cover.setLayoutParams(params);
        }

    }

    /**
     * A resource id of 0 hides the icon; any other id shows the icon with that drawable.
     */
    public final void setIcon(int iconRes) {
        if (iconRes == 0) {
            if (icon != null) {
                icon.setVisibility(GONE);
            }
        } else {
            if (icon != null) {
                icon.setVisibility(VISIBLE);
            }

            if (icon != null) {
                icon.setImageResource(iconRes);
            }
        }
    }
}
