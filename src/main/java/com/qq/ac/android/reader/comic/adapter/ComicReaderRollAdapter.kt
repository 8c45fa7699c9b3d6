package com.qq.ac.android.reader.comic.adapter

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.qq.ac.android.jectpack.paging.PagingDataMultiTypeAdapter
import com.qq.ac.android.reader.comic.data.ComicItem

/**
 * The reader's list adapter: paged comic rows (pictures, topics, ads) shown by their delegates.
 */
class ComicReaderRollAdapter(val context: Context, diffCallback: DiffUtil.ItemCallback<ComicItem>) :
    PagingDataMultiTypeAdapter<ComicItem>(diffCallback)
