/*
 * A RelativeLayout that inflates layout_swip_recycler_view into itself and caches three children:
 * a RefreshRecyclerview, a footer frame and a footer image. Every constructor runs initView, so
 * the fields are filled right after construction.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;

public final class SwipRefreshRecyclerView extends RelativeLayout {
    public RefreshRecyclerview recyclerView;
    public RelativeLayout footerFrame;
    public ImageView footerImage;

    public SwipRefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Runs from every constructor. Inflating with this as the root attaches the children, so the
     * lookups below find them.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_swip_recycler_view, this);
        recyclerView = (RefreshRecyclerview) findViewById(R.id.recycler);
        footerFrame = (RelativeLayout) findViewById(R.id.footer_frame);
        footerImage = (ImageView) findViewById(R.id.footer_image);
    }

    public final RefreshRecyclerview getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * This setter and the other setters replace only the cached reference. The view shown in the
     * hierarchy stays the inflated one.
     */
    public final void setRecyclerView(RefreshRecyclerview refreshRecyclerview) {
        this.recyclerView = refreshRecyclerview;
    }

    public final RelativeLayout getFooterFrame() {
        return this.footerFrame;
    }

    public final void setFooterFrame(RelativeLayout relativeLayout) {
        this.footerFrame = relativeLayout;
    }

    public final ImageView getFooterImage() {
        return this.footerImage;
    }

    public final void setFooterImage(ImageView imageView) {
        this.footerImage = imageView;
    }

    public SwipRefreshRecyclerView(Context context , AttributeSet attrs) {
        super(context , attrs);
        initView(context);
    }

    public SwipRefreshRecyclerView(Context context , AttributeSet attrs , int defStyleAttr) {
        super(context , attrs , defStyleAttr);
        initView(context);
    }

}
