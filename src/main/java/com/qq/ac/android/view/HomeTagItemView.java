/*
 * A square home tag tile that inflates home_tag_view, binds its text, icon, editable icon and
 * frame, and sizes itself to a third of the screen width minus a 92 dp margin. The editable icon
 * starts hidden and is toggled through setEdiableIconVisibility. draged and tagSelected are plain
 * flags with getters and setters for callers; nothing in this class reads them. Both constructors
 * run the same inflation and sizing.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeImageView;

public final class HomeTagItemView extends RelativeLayout {
    public RelativeLayout frame;

    public ThemeImageView icon;

    public ThemeIcon iconEditable;

    public TextView textView;
    public boolean draged;
    public boolean tagSelected;

    /** Whether the tag may be moved (sticky tags keep their place). */
    public final boolean isTagSelected() {
        return tagSelected;
    }

    public final void setTagSelected(boolean tagSelected) {
        this.tagSelected = tagSelected;
    }

    public final boolean isDraged() {
        return this.draged;
    }

    public final void setDraged(final boolean draged) {
        this.draged = draged;
    }

    public final RelativeLayout getFrame() {
        return this.frame;
    }

    public final void setFrame(final RelativeLayout frame) {
        this.frame = frame;
    }

    public final ThemeImageView getIcon() {
        return this.icon;
    }

    public final void setIcon(final ThemeImageView icon) {
        this.icon = icon;
    }

    public final ThemeIcon getIconEditable() {
        return this.iconEditable;
    }

    public final void setIconEditable(final ThemeIcon iconEditable) {
        this.iconEditable = iconEditable;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public final void setTextView(final TextView textView) {
        this.textView = textView;
    }

    public final void setEdiableIconVisibility(final int visibility) {
        this.iconEditable.setVisibility(visibility);
    }

    public HomeTagItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.home_tag_view, this);
        View view = this.findViewById(R.id.txt);
        this.textView = (TextView) view;
        view = this.findViewById(R.id.icon_editable);
        this.iconEditable = (ThemeIcon) view;
        view = this.findViewById(R.id.icon);
        this.icon = (ThemeImageView) view;
        view = this.findViewById(R.id.frame);
        this.frame = (RelativeLayout) view;
        // Hidden by default; callers show it through setEdiableIconVisibility.
        this.iconEditable.setVisibility(View.GONE);
        int screenWidth = ScreenUtils.getRealScreenWidth();
        int margin = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 92.0F);
        // Three tiles per row. On a 1080 px screen at density 3, 92 dp is 276 px, so each side is
        // (1080 - 276) / 3 = 268 px; integer division drops any remainder.
        final int square = (screenWidth - margin) / 3;
        // These params are set on the view itself; a parent that adds the view with its own params
        // replaces them.
        this.setLayoutParams(new ViewGroup.LayoutParams(square, square));
    }

    /**
     * Same inflation and sizing as the two-argument constructor, so changes to one should be made
     * to both.
     */
    public HomeTagItemView(final Context context) {
        super(context);
        LayoutInflater.from(this.getContext()).inflate(R.layout.home_tag_view, this);
        View view = this.findViewById(R.id.txt);
        this.textView = (TextView) view;
        view = this.findViewById(R.id.icon_editable);
        this.iconEditable = (ThemeIcon) view;
        view = this.findViewById(R.id.icon);
        this.icon = (ThemeImageView) view;
        view = this.findViewById(R.id.frame);
        this.frame = (RelativeLayout) view;
        this.iconEditable.setVisibility(View.GONE);
        int screenWidth = ScreenUtils.getRealScreenWidth();
        int margin = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 92.0F);
        final int square = (screenWidth - margin) / 3;
        this.setLayoutParams(new ViewGroup.LayoutParams(square, square));
    }
}
