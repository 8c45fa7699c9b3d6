/*
 * Drives Glide's ListPreloader from a ViewPager by treating each selected page as a list scroll.
 * The constructors wrap a ListPreloader in a ViewPagerToListViewScrollListener. onPageSelected
 * feeds that listener the current position together with the adapter's page count.
 */
package com.bumptech.glide.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestManager;

public class ViewPagerPreloader<T> {
    public final ViewPagerToListViewScrollListener scrollListener;
    public final PagerAdapter adapter;

    public ViewPagerPreloader(@NonNull FragmentActivity context,
                              @NonNull PagerAdapter adapter,
                              @NonNull ListPreloader.PreloadModelProvider<T> preloadModelProvider,
                              @NonNull ListPreloader.PreloadSizeProvider<T> preloadDimensionProvider,
                              int maxPreload) {
        // Obtains the RequestManager for the activity from Glide and delegates to the main
        // constructor.
        this(Glide.with(context), adapter, preloadModelProvider, preloadDimensionProvider, maxPreload);
    }

    public ViewPagerPreloader(@NonNull RequestManager requestManager,
                              @NonNull PagerAdapter adapter,
                              @NonNull ListPreloader.PreloadModelProvider<T> preloadModelProvider,
                              @NonNull ListPreloader.PreloadSizeProvider<T> preloadDimensionProvider,
                              int maxPreload) {
        ListPreloader<T> preloader = new ListPreloader<>(requestManager, preloadModelProvider,
                preloadDimensionProvider, maxPreload);
        this.scrollListener = new ViewPagerToListViewScrollListener(preloader);
        this.adapter = adapter;
    }

    /**
     * @param position viewpager当前索引值
     */
    public void onPageSelected(int position) {
        // The count is read on every call, so pages added to the adapter are counted at once; for
        // example, page 3 of 10 reaches the preloader as onScroll(null, 3, 1, 10).
        scrollListener.onPageScrolled(position, this.adapter.getCount());
    }
}
