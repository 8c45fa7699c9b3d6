/*
 * Builds a RecyclerView adapter from lambdas instead of a subclass. The init receiver sets item
 * count, data lookup, layout and binding, and each Adapter override forwards to the matching
 * lambda. Binding fetches the item with onGetData and hands it, with the holder's views, to
 * onBind. All lateinit callbacks must be set before RecyclerView asks for counts or views, or
 * access throws UninitializedPropertyAccessException.
 */
package com.qq.ac.android.library.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CommonRecyclerAdapter<T>(init: CommonRecyclerAdapter<T>.() -> Unit) : RecyclerView.Adapter<CommonViewHolder>() {
    var onRecycleView: (CommonViewHolder) -> Unit = {}

    lateinit var onGetItemCount: () -> Int

    lateinit var onGetData: (Int) -> T

    /**
     * Parameters here run (itemView, position, data, rootView, holder); the builder form below
     * takes its own order and drops rootView.
     */
    lateinit var onBind: (itemView: View, position: Int, data: T, rootView: View, viewHolder: RecyclerView.ViewHolder) -> Unit

    lateinit var onGetLayoutResource: () -> Int

    // Builder forms used inside init: data may be null, and onBind gets (position, data, itemView, holder).
    fun onGetLayoutResource(f: () -> Int) { onGetLayoutResource = f }
    fun onGetItemCount(f: () -> Int) { onGetItemCount = f }
    @Suppress("UNCHECKED_CAST")
    fun onGetData(f: (Int) -> T?) { onGetData = { f(it) as T } }
    fun onBind(f: (position: Int, data: T?, itemView: View, viewHolder: RecyclerView.ViewHolder) -> Unit) {
        onBind = { itemView, position, data, _, viewHolder -> f(position, data, itemView, viewHolder) }
    }
    /**
     * JvmName is needed because each property's generated setter has the same JVM signature as
     * these functions. setOnBind needs none, because its lambda takes one parameter fewer than the
     * property's.
     */
    @JvmName("setOnGetLayoutResourceFn") fun setOnGetLayoutResource(f: () -> Int) = onGetLayoutResource(f)
    @JvmName("setOnGetItemCountFn") fun setOnGetItemCount(f: () -> Int) = onGetItemCount(f)
    @JvmName("setOnGetDataFn") fun setOnGetData(f: (Int) -> T?) = onGetData(f)
    fun setOnBind(f: (position: Int, data: T?, itemView: View, viewHolder: RecyclerView.ViewHolder) -> Unit) = onBind(f)

    var onGetItemViewType: (position: Int) -> Int = { 0 }

    /**
     * RecyclerView uses this only when stable ids are enabled.
     */
    var onGetItemId: (position: Int) -> Long = { 0 }

    // Runs after the default callbacks are set so build can replace them
    init {
        this.init()
    }

    override fun onBindViewHolder(viewHolder: CommonViewHolder, position: Int) {
        val data = onGetData(position)
        onBind(viewHolder.itemView, position, data, viewHolder.rootView, viewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        // viewType is ignored, so every view type inflates this same layout.
        val layoutResource = onGetLayoutResource()
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // supplies layout params.
        val inflate = layoutInflater.inflate(layoutResource, parent, false)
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
        // The default is a no-op; set onRecycleView to release per-holder resources.
        onRecycleView(holder)
    }
}
