/*
 * Binds chapter-topic list items to views that a subclass builds in createTopicView. When a holder
 * is created, the view is forced to left-to-right layout and given the shared preload object and
 * the view model. A full bind first asks the item to load its topic data into the holder's view,
 * using the view model's scope, and then runs the base bind. A bind that carries payloads only
 * logs them and leaves the view as it is. Recycling calls the view's own recycle after the base
 * handling.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.reader.comic.data.ComicChapterTopicItem;
import com.qq.ac.android.reader.comic.ui.view.BaseChapterTopicView;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.ChapterTopicPreload;

import java.util.List;

public abstract class BaseChapterTopicDelegate
        extends BaseItemViewDelegate<ComicChapterTopicItem, BaseChapterTopicDelegate.ChapterTopicViewHolder> {
    static {
        new Companion();
    }

    public final ChapterTopicPreload preload;

    public BaseChapterTopicDelegate(ChapterTopicPreload chapterTopicPreload,
            ComicReaderViewModel viewModel) {
        super(viewModel);
        this.preload = chapterTopicPreload;
    }

    @Override
    public void onBindViewHolder(final ChapterTopicViewHolder holder, ComicChapterTopicItem item) {
        // Topic loading starts before the base bind, with this holder's view and the view model's
        // scope, so the item knows which view to fill.
        item.loadTopicData(holder.getView(), getViewModel().getScope());
        super.onBindViewHolder(holder, item);
    }


    @Override
    public void onBindViewHolder(ChapterTopicViewHolder holder,
            ComicChapterTopicItem item,
            List<? extends Object> payloads) {
        // A non-empty payload list is a partial update. Nothing is rebound and only the payload
        // count is logged, so the row keeps its current content.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            LogUtil.infoWithTag("ComicChapterTopicDelegate", "onBindViewHolder: " + payloads.size());
        }
    }

    /**
     * setLayoutDirection exists only from API 17, which is why the method is marked as needing
     * that level.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public ChapterTopicViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        BaseChapterTopicView view = createTopicView(context, parent);

        // Fixed left-to-right so the topic view is not mirrored under right-to-left locales.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        view.bindPreloadAndViewModel(preload, getViewModel());
        return new ChapterTopicViewHolder(view);
    }

    @Override
    public void onViewRecycled(ChapterTopicViewHolder holder) {
        super.onViewRecycled(holder);
        // The view's recycle runs after the base handling, so the view drops its own state before
        // the holder is reused.
        holder.getView().recycle();
    }

    public abstract BaseChapterTopicView createTopicView(Context context, ViewGroup parent);

    public static final class ChapterTopicViewHolder extends RecyclerView.ViewHolder {
        public final BaseChapterTopicView view;

        public ChapterTopicViewHolder(View itemView) {
            super(itemView);
            // The cast assumes the item view is a BaseChapterTopicView. Any other view passed in
            // throws ClassCastException here.
            this.view = (BaseChapterTopicView) itemView;
        }

        public final BaseChapterTopicView getView() {
            return view;
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
