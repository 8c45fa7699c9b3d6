/*
 * A debug screen that shows ComicReadTimeManager.logMap, one row per entry, with a button that
 * empties both the map and the list. The rows are a snapshot built in onCreate, so later changes
 * to the map appear only when the screen is opened again.
 */
package com.qq.ac.android.view.activity.debug

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.library.manager.ComicReadTimeManager

class ReadTimeLogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_time_log)
        val adapter = MyAdapter()
        val sets = ArrayList<String>()
        // Each entry becomes one row with the key on the first line and the value on the second.
        ComicReadTimeManager.logMap.forEach {
            entry -> sets.add("${entry.key}\n${entry.value}")
        }
        // Here the items are set before the adapter is attached, so no notify call is needed.
        adapter.setItems(sets)
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@ReadTimeLogActivity)
            setAdapter(adapter)
        }
        findViewById<View>(R.id.clear).setOnClickListener {
            // After clearing, items is emptied too, so no rows show.
            ComicReadTimeManager.logMap.clear()
            adapter.setItems(ArrayList())
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Each holder wraps a bare TextView, which is the whole row.
     */
    inner class MyHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    inner class MyAdapter: RecyclerView.Adapter<MyHolder>() {

        private var items: ArrayList<String> = ArrayList<String>()

        fun setItems(data : ArrayList<String>) {
            // This replaces the list reference without notifying, so a caller changing a list that
            // is already on screen must call notifyDataSetChanged, as the clear handler does.
            items = data
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            try {
                holder.textView.text = items[position]
            } catch (e: Exception) {

            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            // The TextView is built in code with no layout parameters of its own.
            val tv = TextView(this@ReadTimeLogActivity)
            return MyHolder(tv)
        }

        /**
         * The count comes from items, so it always matches the rows that can be bound.
         */
        override fun getItemCount(): Int {
            return items.size
        }

    }
}
