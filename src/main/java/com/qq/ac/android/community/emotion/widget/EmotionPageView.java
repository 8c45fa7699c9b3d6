/*
 * Shows one emoticon page as a five-column vertical grid inside a ConstraintLayout with 24 dp side
 * margins. bindData registers an EmotionItemDelegate for String items, built from the page and
 * listener, and submits a copy of the page's tags. The grid then shows them in order and sends
 * cell clicks to the given listener.
 */
package com.qq.ac.android.community.emotion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.community.emotion.data.EmotionItemDelegate;
import com.qq.ac.android.community.emotion.data.EmotionPage;
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter;
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.ArrayList;

public final class EmotionPageView extends ConstraintLayout {
    public final ComicMultiTypeAdapter adapter;
    public RecyclerView.ItemDecoration itemDecoration;
    public final RecyclerView recyclerView;

    public EmotionPageView(Context context) {
        this(context, null, 0);
    }

    public EmotionPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.recyclerView = new RecyclerView(context, attrs, defStyleAttr);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = ScreenUtils.dpToPx(24.0f);
        lp.rightMargin = lp.leftMargin;
        addView(this.recyclerView, lp);
        // Span count 5, orientation 1 (VERTICAL), not reversed; the column count is fixed here and
        // is not read from EmotionPage.getColumns.
        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 5, 1, false));
        // Submitted items are Strings, never EmotionPage instances, so areItemsTheSame returns
        // false for each pair and every list is diffed as all new items.
        this.adapter = new ComicMultiTypeAdapter(new DiffUtil.ItemCallback<Object>() {
            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return true;
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                if ((oldItem instanceof EmotionPage) && (newItem instanceof EmotionPage)) {
                    return oldItem.equals(newItem);
                }
                return false;
            }
        });
        // With no item animator, page changes redraw without move or fade animations.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(this.adapter);
    }

    public final void bindData(EmotionPage emotionPage, ItemViewClickDelegate.OnItemClickListener<String> itemClickListener) {
        // A delegate is registered on every call, so the item binding uses this page for sizing
        // and this listener for clicks.
        this.adapter.register(String.class, new EmotionItemDelegate(this, emotionPage, itemClickListener));
        // The previous decoration is removed first so decorations don't pile up across repeated
        // binds.
        if (this.itemDecoration != null) {
            this.recyclerView.removeItemDecoration(this.itemDecoration);
        }
        // The decoration only calls the default getItemOffsets, which sets all offsets to zero.
        this.itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        };
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        recyclerView.addItemDecoration(itemDecoration);
        // Clear first so the new page's items are always submitted as a fresh list
        this.adapter.submitList(null);
        // A copy is submitted so later changes to the page's own list don't reach the adapter's
        // list.
        this.adapter.submitList(new ArrayList<>(emotionPage.getItems()));
    }
}
