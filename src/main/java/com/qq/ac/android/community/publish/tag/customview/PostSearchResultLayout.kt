/*
 * Shows the results of a tag search while composing a post, and offers to create a new tag when
 * the search has no exact match. It reads everything from a PostTagSelectModel: keyedTagList holds
 * a pair of query and matching tags, and publishResult holds a pair of flag and tag name.
 * bindModel must run once before use: it looks up the views, wires the create-tag click, observes
 * publishResult and builds an adapter that reads the model on every bind. Clicks and exposures are
 * reported only after setIMta has supplied a reporter.
 */
package com.qq.ac.android.community.publish.tag.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.community.publish.tag.repository.PostTagSelectRepository
import com.qq.ac.android.community.publish.tag.viewmodel.PostTagSelectModel
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.CommonRecyclerAdapter
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport

class PostSearchResultLayout : ConstraintLayout {
    var recycle: RecyclerView? = null

    var adapter: CommonRecyclerAdapter<TagDetail>? = null

    var postTagSelectModel: PostTagSelectModel? = null

    var createTagGroup: Group? = null

    var tagCreateClick: View? = null

    var newTagSelect: PostTagSelectView? = null

    var createNewTag: TextView? = null

    private var repository: PostTagSelectRepository? = null

    private var report: IReport? = null

    /**
     * These four strings are the scene and module values passed to the report methods below.
     */
    private val searchType = "search"

    private val newType = "new"

    private val tagType = "tag"

    private val emptyType = "empty"

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tag_search_result, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_tag_search_result, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_tag_search_result, this)
    }


    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    fun setIMta(report: IReport?) {
        this.report = report
    }

    /**
     * Making the view visible scrolls the list back to its first item, and hiding it also hides
     * the create-tag row, so an old suggestion does not reappear on the next show.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            val layoutManager = recycle?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
        } else {
            createTagGroup?.visibility = View.GONE
        }
    }

    fun bindModel(model: PostTagSelectModel?) {
        this.postTagSelectModel = model
        // The `!!` means a null model throws here, before any view is wired.
        repository = PostTagSelectRepository(model!!)
        recycle = findViewById(R.id.recycle)
        createTagGroup = findViewById(R.id.create_tag_group)
        tagCreateClick = findViewById(R.id.tag_create_click)
        newTagSelect = findViewById(R.id.new_tag)
        createNewTag = findViewById(R.id.create_tag)
        newTagSelect?.setShowHashPrefix(false)
        createTagGroup?.visibility = View.GONE

        tagCreateClick?.setOnClickListener {
            // The label is set only by the publishResult observer, as "# " followed by the name.
            val tagName = createNewTag?.text
            if (tagName != null) {
                // the label text starts with the "# " prefix
                if (NetWorkManager.getInstance().isNetworkAvailable()) {
                    // `substring(2)` drops the two-character "# " prefix, so "# cats" becomes
                    // "cats".
                    repository?.addTag(tagName.substring(2))
                } else {
                    ToastHelper.showCurrentAlertRes(R.string.net_error)
                }
                // The click is reported whether or not the network was available.
                reportClick(newType, tagType, tagName.substring(2))
            }
        }

        // The observer is bound to the lifecycle of the hosting activity, so this view's context
        // must be an AppCompatActivity.
        model.publishResult?.observe(context as AppCompatActivity, {
            if (it.first == false) {
                val value = postTagSelectModel?.keyedTagList?.value
                // The create row appears only when the result's name equals the query currently
                // stored in keyedTagList, so a result for an earlier query has no effect.
                if (it.second == value?.first) {
                    createTagGroup?.visibility = View.VISIBLE
                    newTagSelect?.setTextColor(context.resources.getColor(R.color.text_color_9))
                    createNewTag?.text = "# ${it.second}"

                    // Exposure of the empty search is reported only when there is no tag list or
                    // the list is empty.
                    if (value == null || value.second?.isEmpty() == true) {
                        reportExposure(searchType, emptyType, it.second)
                    }
                }
            } else {
                createTagGroup?.visibility = View.GONE
            }
        })

        adapter = CommonRecyclerAdapter<TagDetail> {
            onGetLayoutResource {
                R.layout.item_tag_search
            }

            onGetItemCount {
                // The count is zero whenever the model, the LiveData, its value or the list is
                // null.
                postTagSelectModel?.keyedTagList?.value?.second?.size ?: 0
            }

            onBind { position, t, view, holder ->
                val tag = view.findViewById<TextView>(R.id.tag)
                val participate = view.findViewById<TextView>(R.id.participate)
                val work = view.findViewById<TextView>(R.id.work)

                tag.text = "# ${t?.title}"
                // A count of exactly "0" hides the participant line; any other value, including
                // null, shows it with the "参与" suffix.
                if (t?.userCountText == "0") {
                    participate.visibility = View.GONE
                } else {
                    participate.visibility = View.VISIBLE
                    participate.text = "${t?.userCountText}参与"
                }
                if (t?.isComic == true) {
                    work.visibility = View.VISIBLE
                } else {
                    work.visibility = View.GONE
                }

                view.setOnClickListener {
                    if (t != null) {
                        postTagSelectModel?.addTag(t)
                        // The reported item id is the name currently held in publishResult, not
                        // the title of the tapped tag.
                        reportClick(searchType, tagType, postTagSelectModel?.publishResult?.value?.second)
                    }
                }
            }

            onGetData {
                // The item is read from the live list at bind time, so refreshAdapter is enough to
                // show a new list once the model holds it.
                postTagSelectModel?.keyedTagList?.value?.second?.get(it)
            }
        }
        recycle?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycle?.adapter = adapter
    }

    /**
     * This does nothing when no reporter has been set, and it reports through reportOnPageMod.
     */
    private fun reportExposure(scene: String?, module: String?, itemId: String?) {
        val iReport = report
        if (iReport != null) {
            val reportBean = ReportBean()
            reportBean.withReporter(iReport)
            reportBean.withScene(scene)
            reportBean.withModule(module)
            reportBean.withItemId(itemId)
            BeaconReportUtil.reportOnPageMod(reportBean)
        }
    }

    /**
     * This has the same build and guard as reportExposure but sends through reportOnPageClick.
     */
    private fun reportClick(scene: String?, module: String?, itemId: String?) {
        val iReport = report
        if (iReport != null) {
            val reportBean = ReportBean()
            reportBean.withReporter(iReport)
            reportBean.withScene(scene)
            reportBean.withModule(module)
            reportBean.withItemId(itemId)
            BeaconReportUtil.reportOnPageClick(reportBean)
        }
    }
}
