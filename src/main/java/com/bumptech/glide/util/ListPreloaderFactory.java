/*
 * Builds RecyclerView scroll listeners that preload Glide images, taking the model provider, size
 * provider and preload limit from one ListPreloaderProvider. The factory method lives on a
 * Companion whose private constructor leaves the static companion field as the only instance.
 */
package com.bumptech.glide.util;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;

public final class ListPreloaderFactory {
    public interface ListPreloaderProvider<T> {
        ListPreloader.PreloadModelProvider<T> getPreloadModelProvider();

        ListPreloader.PreloadSizeProvider<T> getPreloadSizeProvider();

        int getMaxPreloadItems();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * 创建原生的recyclerview预加载滑动监听
         *
         * @param fragment            fragment
         * @param listPreloaderProvider 数据回调
         * @param <T>                 数据model类型
         * @return 原生的recyclerview预加载滑动监听
         */
        public final <T> RecyclerView.OnScrollListener createScrollListener
        (Fragment fragment, ListPreloaderProvider<T> listPreloaderProvider) {
            // Each provider getter is called once here, so the listener keeps these values even if
            // the provider later returns different ones.
            RecyclerViewPreloader<T> preloader = new RecyclerViewPreloader<>
                    (fragment, listPreloaderProvider.getPreloadModelProvider(),
                            listPreloaderProvider.getPreloadSizeProvider(),
                            listPreloaderProvider.getMaxPreloadItems());

            //noinspection UnnecessaryLocalVariable
            RecyclerView.OnScrollListener scrollListener = preloader;
            return scrollListener;
        }
    }

    public static final Companion companion = new Companion();

}
