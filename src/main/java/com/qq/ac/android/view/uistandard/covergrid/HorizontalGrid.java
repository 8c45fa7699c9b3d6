/*
 * Builds a card view by inflating a fixed layout into itself and caching its children: cover
 * image, icon, tag, video marker, title block, title and three message lines. Callers first size
 * the cover with setWidth, which records coverWidth and coverHeight; both stay 0 until then. They
 * then fill the card with setMsg, setIcon, setTagMsg and setVideoIconShow. Each child is looked up
 * once in the constructor. Each direct call on a child is null-checked, so a child missing from
 * the layout is skipped rather than failing.
 */
package com.qq.ac.android.view.uistandard.covergrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.TagView;
import com.qq.ac.android.view.themeview.ThemeImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HorizontalGrid extends LinearLayout {
    /**
     * Cover height derived from the width passed to setWidth; 0 until setWidth has been called.
     */
    public int coverHeight;

    public ThemeImageView icon;
    public RoundImageView cover;

    public View titleLayout;

    public TextView title;

    public TextView msg1;

    public TextView msg2;

    public TextView msg3;

    public TagView tagView;
    public ThemeImageView videoIcon;
    /**
     * Width last passed to setWidth, in pixels as LayoutParams use them; 0 before the first call.
     */
    public int coverWidth;

    /**
     * findViewById returns null for an id missing from the layout, so a field can stay null; the
     * later methods check for that before touching a child.
     */
    public HorizontalGrid(@NotNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_grid_layout, this);
        cover = (RoundImageView) findViewById(R.id.cover_img);
        if (cover != null) {
            cover.setCorner(3);
        }
        icon = (ThemeImageView) findViewById(R.id.icon);
        tagView = (TagView) findViewById(R.id.tag_view);
        videoIcon = (ThemeImageView) findViewById(R.id.video_icon);
        titleLayout = findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.cover_title);
        msg1 = (TextView) findViewById(R.id.msg1);
        msg2 = (TextView) findViewById(R.id.msg2);
        msg3 = (TextView) findViewById(R.id.msg3);
        if (cover != null) {
            cover.setBorderRadiusInDP(6);
        }

    }

    /**
     * Same setup as the one-argument constructor, for creating the view from XML with attributes.
     */
    public HorizontalGrid(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_grid_layout, this);
        cover = (RoundImageView) findViewById(R.id.cover_img);
        if (cover != null) {
            cover.setCorner(3);
        }
        icon = (ThemeImageView) findViewById(R.id.icon);
        tagView = (TagView) findViewById(R.id.tag_view);
        videoIcon = (ThemeImageView) findViewById(R.id.video_icon);
        titleLayout = findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.cover_title);
        msg1 = (TextView) findViewById(R.id.msg1);
        msg2 = (TextView) findViewById(R.id.msg2);
        msg3 = (TextView) findViewById(R.id.msg3);
        if (cover != null) {
            cover.setBorderRadiusInDP(6);
        }

    }

    public final int getCoverHeight() {
        return this.coverHeight;
    }

    public final int getCoverWidth() {
        return this.coverWidth;
    }

    public final ThemeImageView getIcon() {
        return this.icon;
    }

    public final RoundImageView getCover() {
        return this.cover;
    }

    public final View getTitleLayout() {
        return this.titleLayout;
    }

    public final TextView getTitle() {
        return this.title;
    }

    public final TextView getMsg1() {
        return this.msg1;
    }

    public final TextView getMsg2() {
        return this.msg2;
    }

    public final TextView getMsg3() {
        return this.msg3;
    }

    public final TagView getTagView() {
        return this.tagView;
    }

    public final ThemeImageView getVideoIcon() {
        return this.videoIcon;
    }

    /**
     * Each setter only swaps the cached reference and leaves the view hierarchy as it is. Later
     * calls such as setMsg then act on the new view, even if it is not a child of this grid.
     */
    public final void setCover(RoundImageView cover) {
        this.cover = cover;
    }

    public final void setIcon(ThemeImageView icon) {
        this.icon = icon;
    }

    public final void setMsg1(TextView msg1) {
        this.msg1 = msg1;
    }

    public final void setMsg2(TextView msg2) {
        this.msg2 = msg2;
    }

    public final void setMsg3(TextView msg3) {
        this.msg3 = msg3;
    }

    public final void setTagView(TagView tagView) {
        this.tagView = tagView;
    }

    public final void setTitle(TextView title) {
        this.title = title;
    }

    public final void setTitleLayout(View titleLayout) {
        this.titleLayout = titleLayout;
    }

    public final void setVideoIcon(ThemeImageView videoIcon) {
        this.videoIcon = videoIcon;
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
     * Loads picUrl into the cover through the shared image loader, then maps text1 to the title
     * and text2 to text4 to msg1 to msg3. TextUtils.isEmpty treats null and "" alike, and either
     * one hides the view with GONE so it takes no space. A non-empty value makes the view visible
     * again, so each call fully resets visibility from the previous data. Example: (url, "A",
     * null, "B", "") shows title A and msg2 B, and hides msg1 and msg3.
     */
    public final void setMsg(@NotNull String picUrl, @Nullable String text1, @Nullable String text2, @Nullable String text3, @Nullable String text4) {
        ImageLoaderHelper.getDefault().loadImageDefault(getContext(), picUrl, cover);
        if (TextUtils.isEmpty(text1)) {
            if (title != null) {
                title.setVisibility(GONE);
            }
        } else {
            if (title != null) {
                title.setVisibility(VISIBLE);
            }

            if (title != null) {
                title.setText(text1);
            }
        }

        if (TextUtils.isEmpty(text2)) {
            if (msg1 != null) {
                msg1.setVisibility(GONE);
            }
        } else {
            if (msg1 != null) {
                msg1.setVisibility(VISIBLE);
            }

            if (msg1 != null) {
                msg1.setText(text2);
            }
        }

        if (TextUtils.isEmpty(text3)) {
            if (msg2 != null) {
                msg2.setVisibility(GONE);
            }
        } else {
            if (msg2 != null) {
                msg2.setVisibility(VISIBLE);
            }

            if (msg2 != null) {
                msg2.setText(text3);
            }
        }

        if (TextUtils.isEmpty(text4)) {
            if (msg3 != null) {
                msg3.setVisibility(GONE);
            }
        } else {
            if (msg3 != null) {
                msg3.setVisibility(VISIBLE);
            }

            if (msg3 != null) {
                msg3.setText(text4);
            }
        }

    }

    /**
     * GONE rather than INVISIBLE, so the hidden marker takes no layout space.
     */
    public final void setVideoIconShow(boolean show) {
        if (show) {
            if (videoIcon != null) {
                videoIcon.setVisibility(VISIBLE);
            }
        } else if (videoIcon != null) {
            videoIcon.setVisibility(GONE);
        }

    }

    /**
     * Fixes the cover at a 75:44 width-to-height ratio using integer division, which truncates:
     * width 300 gives 13200/75 = 176, and width 100 gives 4400/75 = 58. The new
     * RelativeLayout.LayoutParams have no margins or rules, so they replace any the cover had from
     * the layout.
     */
    public final void setWidth(int width) {
        this.coverWidth = width;
        this.coverHeight = width * 44 / 75;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        if (cover != null) {
            cover.setLayoutParams(params);
        }
    }

    /**
     * 0 is never a valid Android resource id, so it serves as the value that hides the icon. Any
     * other id shows the icon with that drawable.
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
