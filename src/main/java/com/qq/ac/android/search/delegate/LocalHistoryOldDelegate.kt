/*
 * Shows every stored search keyword, newest first, in a ListView backed by SearchHistoryAdapter,
 * with one control that clears them all. Each bind reads the history again, collapses the row to
 * 1px when it is empty, and otherwise passes the list to the adapter, wires the item and clear
 * listeners and reports exposure. Clearing empties storage and hides the row directly without
 * rebinding. The item view's context must be an Activity for the holder and an IReport for
 * reporting.
 */
package com.qq.ac.android.search.delegate

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.R
import com.qq.ac.android.adapter.SearchHistoryAdapter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.search.bean.LocalHistoryOldItem
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil

class LocalHistoryOldDelegate(val listener: OnOldHistoryItemClickListener) : ItemViewDelegate<LocalHistoryOldItem, LocalHistoryOldDelegate.LocalHistoryOldViewHolder>() {

    private val deleteAllAction = "delete_all"
    private val searchResultPage = "comic/search/result"

    override fun onBindViewHolder(holder: LocalHistoryOldViewHolder, item: LocalHistoryOldItem) {
        val historyList = getHistoryList()
        // The layout height is reset on every bind because a recycled holder may still carry the
        // 1px height from an empty bind.
        val layoutParams = holder.itemView.layoutParams
        if (historyList.size == 0) {
            layoutParams.height = 1
            holder.itemView.layoutParams = layoutParams
            return
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = layoutParams
        }
        // Module exposure goes out only after the empty case has returned, so an empty history
        // sends nothing.
        reportModuleView(holder.itemView.context as IReport, item.modId ?: "")

        if (historyList.size == 0) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            // The click listener below indexes this same list by position, so a tap maps to the
            // keyword that was passed to the adapter in this bind.
            holder.historyAdapter.setData(historyList)
            holder.historyListView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val keyword = historyList[position]
                    reportKeyClick(holder.itemView.context as IReport, item.modId ?: "", searchResultPage, keyword)
                    listener.onHistoryItemClick(keyword)
                }
            })
            holder.emptyHistoryText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Writing "" empties storage; the row is hidden at once, and the next bind
                    // reads empty history and collapses to 1px.
                    SharedPreferencesUtil.setSearchHistoryList("")
                    holder.itemView.visibility = View.GONE
                    listener.onClearAll()
                    reportButtonClick(holder.itemView.context as IReport, item.modId ?: "", deleteAllAction)
                }
            })
            // Every keyword is shown, so each one gets an exposure check, not just the first few.
            historyList.forEach {
                reportKeyView(holder.itemView.context as IReport, item.modId ?: "", searchResultPage, it)
            }
        }
    }

    // History is stored as one string with entries joined by "__"
    private fun getHistoryList(): MutableList<String> {
        var list = arrayListOf<String>()
        val historyStr = SharedPreferencesUtil.getSearchHistoryList()
        if (!StringUtil.isEmptyOrNullString(historyStr)) {
            historyStr.split(Regex("__")).forEach {
                list.add(it)
            }
        }
        // Reversed so the last stored entry comes first: "a__b__c" becomes [c, b, a].
        list.reverse()
        return list
    }

    override fun onCreateViewHolder(context: Context, root: ViewGroup): LocalHistoryOldViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_search_history_old, root, false)
        return LocalHistoryOldViewHolder(view)
    }

    /**
     * Click on a keyword, tagged with the result-page path and the keyword.
     */
    private fun reportKeyClick(report: IReport, modId: String, action: String, key: String) {
        val bean = ReportBean()
        bean.setReporter(report)
        bean.setScene(modId)
        bean.setReportInfo(DyReportInfo(action, key))
        BeaconReportUtil.reportOnClick(bean)
    }

    /**
     * Button click, with the action id in the module field.
     */
    private fun reportButtonClick(report: IReport, modId: String, buttonId: String) {
        val bean = ReportBean()
        bean.setReporter(report)
        bean.setScene(modId)
        bean.setModule(buttonId)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * Module exposure, sent only when the host has not yet recorded this module id.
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
     * Keyword exposure, gated and recorded per module id and keyword pair.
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

    /**
     * The adapter is built from the view's context cast to Activity, which throws for any other
     * context.
     */
    class LocalHistoryOldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val historyListView: ListView = itemView.findViewById(R.id.history_listview)
        val emptyHistoryText: View = itemView.findViewById(R.id.empty_history_text)
        val historyAdapter = SearchHistoryAdapter(itemView.context as Activity)

        init {
            // The adapter is attached once at creation, so each bind only swaps its data.
            historyListView.adapter = historyAdapter
        }
    }

    /**
     * The host runs a search for a tapped keyword and is told once storage has been cleared.
     */
    interface OnOldHistoryItemClickListener {
        fun onHistoryItemClick(key: String)
        fun onClearAll()
    }


}
