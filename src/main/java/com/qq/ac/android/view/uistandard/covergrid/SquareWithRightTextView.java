/*
 * Builds a row view from a layout holding a cover, title, description, index number, read button,
 * divider and spacer, and binds all of them in one setViewData call. All three constructors do the
 * same lookups and set the cover's corner radius. None of the fields is null-checked, so the
 * layout must contain every id, and cover_img must be a RoundImageView. setViewData shows exactly
 * one of the divider and the spacer at a time.
 */
package com.qq.ac.android.view.uistandard.covergrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SquareWithRightTextView extends RelativeLayout {
    public RoundImageView cover;
    public TextView title;
    public TextView desc;
    public TextView index;
    public TextView readBtn;
    public View dividerLine;
    public View spaceView;

    /**
     * The cast and the setBorderRadiusInDP call run without a null check, so a layout missing
     * cover_img fails here, during construction.
     */
    public SquareWithRightTextView(@NotNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_square_with_right_text, this);
        View view = this.findViewById(R.id.cover_img);
        this.cover = (RoundImageView) view;
        view = this.findViewById(R.id.title_tv);
        this.title = (TextView) view;
        view = this.findViewById(R.id.desc_tv);
        this.desc = (TextView) view;
        view = this.findViewById(R.id.index_tv);
        this.index = (TextView) view;
        view = this.findViewById(R.id.read_btn);
        this.readBtn = (TextView) view;
        view = this.findViewById(R.id.divider_line);
        this.dividerLine = view;
        view = this.findViewById(R.id.space_view);
        this.spaceView = view;
        this.cover.setBorderRadiusInDP(16);
    }

    /**
     * Identical setup, for creating the view from XML with attributes.
     */
    public SquareWithRightTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_square_with_right_text, this);
        View view = this.findViewById(R.id.cover_img);
        this.cover = (RoundImageView) view;
        view = this.findViewById(R.id.title_tv);
        this.title = (TextView) view;
        view = this.findViewById(R.id.desc_tv);
        this.desc = (TextView) view;
        view = this.findViewById(R.id.index_tv);
        this.index = (TextView) view;
        view = this.findViewById(R.id.read_btn);
        this.readBtn = (TextView) view;
        view = this.findViewById(R.id.divider_line);
        this.dividerLine = view;
        view = this.findViewById(R.id.space_view);
        this.spaceView = view;
        this.cover.setBorderRadiusInDP(16);
    }

    /**
     * Identical setup that also passes a default style attribute to the superclass.
     */
    public SquareWithRightTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_square_with_right_text, this);
        View view = this.findViewById(R.id.cover_img);
        this.cover = (RoundImageView) view;
        view = this.findViewById(R.id.title_tv);
        this.title = (TextView) view;
        view = this.findViewById(R.id.desc_tv);
        this.desc = (TextView) view;
        view = this.findViewById(R.id.index_tv);
        this.index = (TextView) view;
        view = this.findViewById(R.id.read_btn);
        this.readBtn = (TextView) view;
        view = this.findViewById(R.id.divider_line);
        this.dividerLine = view;
        view = this.findViewById(R.id.space_view);
        this.spaceView = view;
        this.cover.setBorderRadiusInDP(16);
    }

    /**
     * Sets every field on each call, so a reused row keeps none of its old text or listener. The
     * listener goes on the read button only, not on the whole row.
     */
    public final void setViewData(@Nullable String coverUrl, @Nullable String titleVal, @Nullable String descContent, @Nullable String readBtnText,
            @NotNull OnClickListener onClickListener, @Nullable Integer indexNum, boolean hideLine) {
        ImageLoaderHelper.getDefault().loadImage(this.getContext(), coverUrl, this.cover);
        this.title.setText(titleVal);
        this.desc.setText(descContent);
        this.readBtn.setText(readBtnText);
        this.readBtn.setOnClickListener(onClickListener);
        // The Integer argument resolves to String.valueOf(Object), so 3 shows "3" and null shows
        // the literal text "null".
        this.index.setText(String.valueOf(indexNum));
        // hideLine true shows the spacer and removes the divider with GONE; false does the
        // opposite.
        if (hideLine) {
            this.spaceView.setVisibility(VISIBLE);
            this.dividerLine.setVisibility(GONE);
        } else {
            this.spaceView.setVisibility(GONE);
            this.dividerLine.setVisibility(VISIBLE);
        }

    }
}
