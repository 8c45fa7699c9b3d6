/*
 * Shows a comic event as a single image row. A new holder is a plain ImageView sized either to
 * match its parent or to the screen width with a height at a fixed ratio. A bind loads the event's
 * picture into it and then runs the base bind. This delegate is built with a null view model, so
 * getViewModel returns null here.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.reader.comic.data.ComicEventItem;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;

public final class ComicEventDelegate extends BaseItemViewDelegate<ComicEventItem, ComicEventDelegate.ComicEventViewHolder> {

    public static final class ComicEventViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ComicEventViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

    }

    /**
     * Read only when holders are created, so changing it affects only holders made afterwards.
     */
    public boolean fullWidth;

    protected ComicEventDelegate() {
        super(null);
    }

    @Override
    public ComicEventViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT. For a screen width of 1080 the height is
        // (int)(1080 × 1.504) = 1624.
        int realScreenWidth = this.fullWidth ? -1 : ScreenUtils.getRealScreenWidth();
        // Unless full width, the height follows the screen width at a fixed ratio
        imageView.setLayoutParams(new ViewGroup.LayoutParams(realScreenWidth,
                this.fullWidth ? -1 : (int) (realScreenWidth * 1.504)));
        return new ComicEventViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ComicEventViewHolder holder, ComicEventItem item) {
        SubViewData view = item.getEvent().getView();
        // When the event has no view data, null is passed as the URL.
        ImageLoaderHelper.getDefault().loadImageIfUrlValid(holder.getImageView().getContext(), view != null ? view.getPic() : null, holder.getImageView());
        // Runs the base bind, as its CallSuper contract requires.
        super.onBindViewHolder(holder, item);
    }
}
