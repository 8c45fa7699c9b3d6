/*
 * Shows the reader's paged rows through type delegates and also serves Glide list preloading. For
 * a row position it offers the picture url if the row is a Picture, builds a plain Glide load for
 * that url, and asks for it at the real screen width and height.
 */
package com.qq.ac.android.reader.comic.adapter

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.bumptech.glide.util.ListPreloaderFactory
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.jectpack.paging.PagingDataMultiTypeAdapter
import com.qq.ac.android.reader.comic.data.ComicItem
import com.qq.ac.android.utils.ScreenUtils

/**
 * The reader's list adapter: paged comic rows (pictures, topics, ads) shown by their delegates.
 * Also the preload source: the picture urls of the rows ahead, loaded at screen size.
 */
class ComicReaderRollAdapter(val context: Context, diffCallback: DiffUtil.ItemCallback<ComicItem>) :
    PagingDataMultiTypeAdapter<ComicItem>(diffCallback), ListPreloaderFactory.ListPreloaderProvider<String> {

    override fun getPreloadModelProvider(): ListPreloader.PreloadModelProvider<String> =
        object : ListPreloader.PreloadModelProvider<String> {
            // A row that is not a Picture, a null row, or a Picture without an imageUrl yields an
            // empty list, so nothing is preloaded for that position.
            override fun getPreloadItems(position: Int): List<String> =
                listOfNotNull((getItem(position) as? Picture)?.imageUrl)

            override fun getPreloadRequestBuilder(item: String): RequestBuilder<*> =
                Glide.with(context).load(item)
        }

    override fun getPreloadSizeProvider(): ListPreloader.PreloadSizeProvider<String> =
        FixedPreloadSizeProvider(ScreenUtils.getRealScreenWidth(), ScreenUtils.getRealScreenHeight())

    /**
     * Caps preloading at three rows.
     */
    override fun getMaxPreloadItems(): Int = 3
}
