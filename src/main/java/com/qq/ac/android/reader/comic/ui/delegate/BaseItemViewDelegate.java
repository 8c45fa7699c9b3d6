/*
 * Base for the reader's list delegates, holding the view model and the real screen height read
 * once when the delegate is built. The inner listener runs on a layout pass and checks whether its
 * holder's item view crosses the vertical middle of the screen. If it does, it posts a
 * ComicCurrentItem (comic, chapter id, item, adapter position) to the view model's current-item
 * LiveData. It then removes itself. onBindViewHolder must be called by subclasses and forwards to
 * bindItemView, which binds nothing.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.reader.comic.data.ComicCurrentItem;
import com.qq.ac.android.reader.comic.data.ComicItem;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.Objects;

public abstract class BaseItemViewDelegate<T extends ComicItem, VH extends RecyclerView.ViewHolder>
        extends ItemViewDelegate<T, VH> {
    public final ComicReaderViewModel viewModel;
    /**
     * Read once in the constructor, so later changes in screen size are not picked up by this
     * delegate.
     */
    public final int screenHeight;

    /**
     * 当ItemView出现在屏幕中间时，记录该Item为当前Item
     */
    public final class CalculateCurrentItemListener<T extends ComicItem>
            implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Both holder and item must be set before the layout callback runs, or onGlobalLayout
         * fails on null.
         */
        public RecyclerView.ViewHolder holder;
        public T item;

        @Override
        public void onGlobalLayout() {
            long start = System.nanoTime();
            View itemView = holder.itemView;
            // The midline is screenHeight / 2 and both bounds are inclusive. With a height of 2400
            // the midline is 1200: a view spanning 1000–1500 matches, one spanning 1300–1800 does
            // not. Two views that meet exactly at 1200 would both match.
            if (itemView.getTop() <= screenHeight / 2 && itemView.getBottom() >= screenHeight / 2) {
                final int adapterPosition = holder.getAdapterPosition();
                MutableLiveData<ComicCurrentItem> currentItemLiveData = viewModel.getCurrentItemLiveData();
                // Throws if the comic has not been loaded yet, or if the item has no detail id or
                // chapter id.
                Comic comic = Objects.requireNonNull(viewModel.getComicLiveData().getValue());
                DetailId detailId = item.getDetailId();
                String chapterId = Objects.requireNonNull(detailId != null ? detailId.getChapterId() : null);
                ComicCurrentItem result = new ComicCurrentItem(comic, chapterId, item, adapterPosition);
                // postValue delivers on the main thread later. If it is posted several times
                // before dispatch, only the last value reaches observers.
                currentItemLiveData.postValue(result);
            }
            // Removed whether or not the view matched, so each registration gets one check at
            // most.
            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            LogUtil.infoWithTag("CalculateCurrentItemListener", "onGlobalLayout: time=" + (System.nanoTime() - start));
        }

    }

    public BaseItemViewDelegate(ComicReaderViewModel mViewModel) {
        super();
        this.viewModel = mViewModel;
        screenHeight = ScreenUtils.getRealScreenHeight();
    }

    public final void bindItemView(final RecyclerView.ViewHolder holder, final T item) {
        // Nothing is bound to the item view here.
    }

    public final ComicReaderViewModel getViewModel() {
        return viewModel;
    }

    @Override
    @CallSuper
    public void onBindViewHolder(VH holder, T item) {
        // Subclasses must call this through super, as the CallSuper annotation requires.
        bindItemView(holder, item);
    }


}
