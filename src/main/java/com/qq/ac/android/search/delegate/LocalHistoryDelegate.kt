/*
 * Shows the locally stored search keywords as one list item, either the two newest or, after the
 * user presses the "all history" button, every stored keyword with the button turned into a
 * clear-all control. Each bind or redraw reads the history again from SharedPreferencesUtil.
 * Removing one keyword or clearing all writes the whole joined string back, then setData redraws
 * the same holder. The clearMode flag lives on the delegate rather than the holder, so it carries
 * over to later binds. Click and exposure events go through BeaconReportUtil, and the context of
 * the item view must implement IReport or the casts throw.
 */
package com.qq.ac.android.search.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.R
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.search.bean.LocalHistoryItem
import com.qq.ac.android.search.view.LocalHistoryView
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil

class LocalHistoryDelegate(val listener: OnNewHistoryItemClickListener) :
    ItemViewDelegate<LocalHistoryItem, LocalHistoryDelegate.LocalHistoryViewHolder>() {


    private val searchResultPage = "comic/search/result"
    private val deleteAction = "delete"
    private val moreAction = "more"
    private val deleteAllAction = "delete_all"
    /**
     * Caps how many keywords the collapsed list shows; the button check below uses the literal 2.
     */
    private val maxShownCount = 2

    /**
     * False shows the collapsed list under "全部搜索记录"; true shows every keyword and makes the button
     * clear storage. Only OnButtonClickListener sets it, and only to true.
     */
    private var clearMode = false

    /**
     * Module exposure is reported only when history exists, but setData still runs on empty
     * history so the row collapses.
     */
    override fun onBindViewHolder(holder: LocalHistoryViewHolder, item: LocalHistoryItem) {
        val list = getHistoryList()
        if (list.size != 0) {
            reportModuleView(holder.itemView.context as IReport, item.modId ?: "")
        }
        setData(holder, item)
    }

    private fun setData(holder: LocalHistoryViewHolder, item: LocalHistoryItem) {
        val layoutParams = holder.itemView.layoutParams
        val list = getHistoryList()
        // Empty history shrinks the row to 1px instead of removing it from the adapter, and
        // returns before any keyword views or listeners are built.
        if (list.size == 0) {
            layoutParams.height = 1
            holder.itemView.layoutParams = layoutParams
            return
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = layoutParams
        }
        // setData runs again on the same holder after every click, so the old keyword views must
        // go first.
        holder.searchKeyLayout.removeAllViews()
        // Reversing puts the last stored entry first, for example stored [a, b, c] gives [c, b,
        // a].
        var showList = getHistoryList().reversed() as MutableList<String>
        // With two or fewer keywords nothing is hidden, so the button is not needed; with three it
        // shows.
        if (showList.size <= 2) {
            holder.button.visibility = View.GONE
        } else {
            holder.button.visibility = View.VISIBLE
            holder.button.setOnClickListener(OnButtonClickListener(holder, item))
        }
        if (clearMode) {
            holder.button.text = "清除全部搜索记录"
        } else {
            holder.button.text = "全部搜索记录"
            // Keeps the first maxShownCount of the newest-first list: [c, b, a] becomes [c, b];
            // the loop then walks [b, c] and inserts each at index 0, so the layout reads c, b.
            showList = showList.subList(0, if (showList.size <= maxShownCount) showList.size else maxShownCount)
        }
        // Each view is inserted at the top, so the list is walked in reverse
        showList.reversed().forEach { key ->
            reportKeyView(holder.itemView.context as IReport, item.modId ?: "", searchResultPage, key)
            // One view is built per shown keyword on every redraw; exposure for each key is
            // reported above only if the host has not recorded it.
            val view = LocalHistoryView(holder.itemView.context)
            view.setTitle(key)
            // The remove listener captures this key, holder and item so the removal redraws this
            // same row.
            view.setOnRemoveListener(OnItemRemoveListener(key, holder, item))
            holder.searchKeyLayout.addView(view, 0)
            view.setOnClickListener {
                reportKeyClick(holder.itemView.context as IReport, item.modId ?: "", searchResultPage, key)
                listener.onHistoryItemClick(key)
            }
        }
    }

    /**
     * The first press only switches to clear mode and expands the list; the second press wipes
     * storage and notifies the host; both redraw.
     */
    inner class OnButtonClickListener(private val holder: LocalHistoryViewHolder, private val item: LocalHistoryItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (clearMode) {
                reportButtonClick(holder.itemView.context as IReport, item.modId ?: "", deleteAllAction)
                // An empty string makes getHistoryList return an empty list, so the redraw
                // collapses the row to 1px.
                SharedPreferencesUtil.setSearchHistoryList("")
                listener.onClearAll()
            } else {
                reportButtonClick(holder.itemView.context as IReport, item.modId ?: "", moreAction)
                clearMode = true
            }
            setData(holder, item)
        }
    }

    // History is stored as one string with entries joined by "__"
    fun getHistoryList(): MutableList<String> {
        val list = arrayListOf<String>()
        val historyStr = SharedPreferencesUtil.getSearchHistoryList()
        // The guard matters because splitting "" would give one blank entry; "a__b" gives [a, b].
        if (!StringUtil.isEmptyOrNullString(historyStr)) {
            historyStr.split(Regex("__")).forEach {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Deletes one keyword from storage and redraws; the button text and clearMode stay as they
     * were.
     */
    inner class OnItemRemoveListener(private val key: String, private val holder: LocalHistoryViewHolder, private val item: LocalHistoryItem) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            reportButtonClick(holder.itemView.context as IReport, item.modId ?: "", deleteAction)
            removeHistory(key)
            setData(holder, item)
        }
    }

    /**
     * list.remove drops only the first match, so a duplicated keyword keeps its other copies; [a,
     * b, c] without b is saved as "a__c", and removing the last entry saves "".
     */
    fun removeHistory(key: String) {
        val list = getHistoryList()
        if (list.contains(key)) {
            list.remove(key)
        }
        val sb = StringBuffer()
        list.forEachIndexed { index, s ->
            sb.append(s)
            if (index != list.size - 1) {
                sb.append("__")
            }
        }
        SharedPreferencesUtil.setSearchHistoryList(sb.toString())
    }

    /**
     * Click event tagged with the module id as scene and the result-page path plus keyword.
     */
    private fun reportKeyClick(report: IReport, modId: String, action: String, key: String) {
        val bean = ReportBean()
        bean.setReporter(report)
        bean.setScene(modId)
        bean.setReportInfo(DyReportInfo(action, key))
        BeaconReportUtil.reportOnClick(bean)
    }

    /**
     * The button id ("delete", "more" or "delete_all") goes into the module field.
     */
    private fun reportButtonClick(report: IReport, modId: String, buttonId: String) {
        val bean = ReportBean()
        bean.setReporter(report)
        bean.setScene(modId)
        bean.setModule(buttonId)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * Module exposure is sent only if the host says this module id still needs reporting, then it
     * is recorded there.
     */
    private fun reportModuleView(report: IReport, modId: String) {
        if (report.checkIsNeedReport(modId)) {
            val bean = ReportBean()
            bean.setReporter(report)
            bean.setScene(modId)
            BeaconReportUtil.reportOnPageMod(bean)
            report.addAlreadyReportId(modId)
        }
    }

    /**
     * Same gating as module exposure, but keyed by module id and keyword together.
     */
    private fun reportKeyView(report: IReport, modId: String, action: String, key: String) {
        if (report.checkIsNeedReport(modId, key)) {
            val bean = ReportBean()
            bean.setReporter(report)
            bean.setScene(modId)
            bean.setReportInfo(DyReportInfo(action, key))
            BeaconReportUtil.reportOnView(bean)
            report.addAlreadyReportId(modId, key)
        }
    }

    override fun onCreateViewHolder(context: Context, root: ViewGroup): LocalHistoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_search_history, root, false)
        return LocalHistoryViewHolder(view)
    }

    /**
     * Looks up the keyword container and the button once per holder.
     */
    class LocalHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val searchKeyLayout: LinearLayout = itemView.findViewById(R.id.search_key_layout)
        val button: TextView = itemView.findViewById(R.id.button)
    }

    /**
     * The host runs the search for a tapped keyword and reacts after storage has been cleared.
     */
    interface OnNewHistoryItemClickListener {
        fun onHistoryItemClick(key: String)
        fun onClearAll()
    }
}
