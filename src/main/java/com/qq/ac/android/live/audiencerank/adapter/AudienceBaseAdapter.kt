package com.qq.ac.android.live.audiencerank.adapter

import androidx.recyclerview.widget.RecyclerView
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface

/**
 * Base of the room's audience lists: the image loader for the heads and its cache options.
 */
abstract class AudienceBaseAdapter<VH : RecyclerView.ViewHolder>(protected val loader: ImageLoaderInterface?) :
    RecyclerView.Adapter<VH>() {
    protected val displayOptions: DisplayImageOptions = DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()
}
