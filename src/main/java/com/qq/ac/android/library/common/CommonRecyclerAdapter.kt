package com.qq.ac.android.library.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CommonRecyclerAdapter<T>(build: CommonRecyclerAdapter<T>.() -> Unit) : RecyclerView.Adapter<CommonViewHolder>() {
    var onRecycleView: (CommonViewHolder) -> Unit = {}

    lateinit var onGetItemCount: () -> Int

    lateinit var onGetData: (Int) -> T

    lateinit var onBind: (itemView: View, position: Int, data: T, rootView: View, viewHolder: RecyclerView.ViewHolder) -> Unit

    lateinit var onGetLayoutResource: () -> Int

    var onGetItemViewType: (position: Int) -> Int = { 0 }

    /**
     * Every position gets id 0 unless build replaces this.
     */
    var onGetItemId: (position: Int) -> Long = { 0 }

    // Runs after the default callbacks are set so build can replace them
    init {
        // build must set every lateinit callback; reading one left unset throws
        // UninitializedPropertyAccessException.
        this.build()
    }

    override fun onBindViewHolder(viewHolder: CommonViewHolder, position: Int) {
        val data = onGetData(position)
        onBind(viewHolder.itemView, position, data, viewHolder.rootView, viewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        // Every view type inflates this same layout because viewType is never read.
        val layoutResource = onGetLayoutResource()
        val inflate = layoutInflater.inflate(layoutResource, null)
        return CommonViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return onGetItemCount()
    }

    override fun getItemId(position: Int): Long {
        return onGetItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return onGetItemViewType(position)
    }

    override fun onViewRecycled(holder: CommonViewHolder) {
        onRecycleView(holder)
    }
}
