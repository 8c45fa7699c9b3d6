/*
 * Adapts Paging data to a MultiTypeAdapter. Submitted PagingData goes into an
 * AsyncPagingDataDiffer, and the adapter's items list is a live view onto that differ, so binding
 * always reads what the differ currently holds. The init block's load-state listener watches for a
 * refresh finishing and passes that event to the registered refresh listeners. The RecyclerView is
 * kept while the adapter is attached.
 */
package com.qq.ac.android.jectpack.paging

import androidx.lifecycle.Lifecycle
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.qq.ac.android.reader.comic.adapter.ComicListUpdateCallback
import com.qq.ac.android.utils.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

open class PagingDataMultiTypeAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) : MultiTypeAdapter() {
    companion object {

    }

    /**
     * The differ is lazy, but init touches it first, so it exists once the constructor returns.
     */
    private val differ = lazy {
        AsyncPagingDataDiffer(
            diffCallback = diffCallback,
            updateCallback = ComicListUpdateCallback(this)
        )
    }

    // Items are read straight from the paging differ
    override var items: List<Any> = ProxyItems()

    /**
     * Copy-on-write lets a listener add or remove listeners during iteration without a
     * ConcurrentModificationException.
     */
    private val refreshListeners: CopyOnWriteArrayList<((Boolean) -> Unit)> = CopyOnWriteArrayList<((Boolean) -> Unit)>()

    /**
     * Holds the previous combined state and stays null until the first event; each new state is
     * compared with it to spot a refresh transition.
     */
    private var loadStates: CombinedLoadStates? = null

    init {
        addLoadStateListener { newStates ->
            LogUtil.infoWithTag("PagingDataMultiTypeAdapter", " new=${newStates.refresh} last=${loadStates?.refresh}")

            // Refresh listeners are notified only when refresh goes from Loading to NotLoading, so
            // Loading then NotLoading notifies once. The first event never notifies because
            // loadStates is still null, and a refresh ending in Error does not notify.
            if (loadStates?.refresh is LoadState.Loading && newStates.refresh is LoadState.NotLoading) {
                for (refreshListener in refreshListeners) {
                    refreshListener.invoke(false)
                }
            }
            loadStates = newStates
        }
    }

    var recyclerView: RecyclerView? = null
        private set

    fun getItem(position: Int): T? {
        return differ.value.getItem(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun refresh() {
        differ.value.refresh()
    }

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        differ.value.addLoadStateListener((listener))
    }

    fun removeLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        differ.value.removeLoadStateListener(listener)
    }

    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        differ.value.submitData(lifecycle, pagingData)
    }

    fun addRefreshListener(listener: (Boolean) -> Unit) {
        refreshListeners.add(listener)
    }

    fun removeRefreshListener(listener: (Boolean) -> Unit) {
        refreshListeners.remove(listener)
    }

    inner class ProxyItems : ArrayList<T>() {
        /**
         * Size and items are read from the differ on every call, so no list is kept here. Reading
         * through getItem also tells paging which index was accessed.
         */
        override val size: Int
            get() = differ.value.itemCount

        override fun get(index: Int): T {
            // The non-null assertion throws if the differ returns null for this index.
            return differ.value.getItem(index)!!
        }
    }
}
