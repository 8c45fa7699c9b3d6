/*
 * Reader fragment variant that shows a chapter's pictures through a paging adapter whose Picture
 * items are rendered by TeenPictureDelegate. afterViewInit builds the adapter, wires its
 * load-state and preload listeners, and only then attaches it to the RecyclerView. onDestroy
 * removes the load-state listener added there. The parent's chapter-data observation and
 * scroll-state handling are replaced with empty overrides.
 */
package com.qq.ac.android.reader.comic.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.util.ListPreloaderFactory;
import com.drakeet.multitype.MultiTypeAdapter;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.jectpack.paging.PagingDataMultiTypeAdapter;
import com.qq.ac.android.reader.comic.adapter.ComicReaderRollAdapter;
import com.qq.ac.android.reader.comic.data.ComicItemDiffCallback;
import com.qq.ac.android.reader.comic.ui.delegate.TeenPictureDelegate;
import com.qq.ac.android.reader.comic.ui.view.ComicReaderRecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public class ComicReaderTeenFragment extends ComicReaderFragment {
    private static final String TAG = "ComicReaderTeenFragment";
    public HashMap findViewCache;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void afterViewInit() {
        Context requireContext = requireContext();
        // A fresh adapter is created on each call and stored through setRollAdapter, so the
        // getters below return this same instance.
        setRollAdapter(new ComicReaderRollAdapter(requireContext, new ComicItemDiffCallback()));
        MultiTypeAdapter rollAdapter = getRollAdapter();
        if (rollAdapter != null) {
            rollAdapter.register(Picture.class, new TeenPictureDelegate(requireActivity(), getComicReaderViewModel()));
        }
        PagingDataMultiTypeAdapter rollAdapter2 = getRollAdapter();
        if (rollAdapter2 != null) {
            rollAdapter2.addLoadStateListener(getPagingLoadListener());
        }
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // The scroll listener from ListPreloaderFactory is built from this fragment and the
            // adapter just stored, so it must come after setRollAdapter.
            ListPreloaderFactory.Companion companion = ListPreloaderFactory.companion;
            ComicReaderRollAdapter rollAdapter3 = getRollAdapter();
            recyclerView.addOnScrollListener(companion.createScrollListener(this, rollAdapter3));
        }
        ComicReaderRecyclerView recyclerView2 = getRecyclerView();
        if (recyclerView2 != null) {
            // Attaching the adapter last means the delegate and listeners are in place before the
            // RecyclerView binds any items.
            recyclerView2.setAdapter(getRollAdapter());
        }
    }

    @Override
    public String getLogTag() {
        // Appending hashCode keeps log lines from separate fragment instances apart, e.g.
        // "ComicReaderTeenFragment-12345".
        return TAG + '-' + hashCode();
    }

    /**
     * Overrides the parent without calling super, so the parent's chapter-data observation does
     * not run for this fragment.
     */
    @Override
    public void observeChapterData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener object returned by getPagingLoadListener, pairing the
        // registration made in afterViewInit.
        PagingDataMultiTypeAdapter rollAdapter = getRollAdapter();
        if (rollAdapter != null) {
            rollAdapter.removeLoadStateListener(getPagingLoadListener());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Left empty without calling super, so the parent's scroll-state handling does not run here.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
