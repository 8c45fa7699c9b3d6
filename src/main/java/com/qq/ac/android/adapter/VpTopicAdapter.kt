/*
 * Adapts TopicAdapter's topic list for the user card screen and adds an empty state that replaces
 * all rows with one EmptyView. When emptyMode is set, getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder all short-circuit to a single empty row with tips and an
 * optional button. Otherwise they defer to TopicAdapter and only adjust the top margin of topic
 * rows. The loaded, emptyMode and emptyTips values are plain fields set by the caller, and none of
 * the setters notifies the RecyclerView, so a caller has to refresh the adapter after changing
 * them.
 */
package com.qq.ac.android.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.community.CommonTopicView
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.EmptyView
import com.qq.ac.android.view.activity.UserCardActivity
import com.qq.ac.android.view.interfacev.ITopic

/**
 * The init block casts activity4 to UserCardActivity to set report info under "topic", so it has
 * to be given that activity type; showLoginButton gates the empty-state button.
 */
class VpTopicAdapter(val activity4: Activity?, iView: ITopic, private val showLoginButton: Boolean, pageId: Int) : TopicAdapter(activity4, iView, pageId, null) {

    /**
     * Only stored and read back through isLoaded and setLoaded; nothing else in this adapter reads
     * it.
     */
    private var loaded = false

    private var emptyMode = false
    private var emptyTips: String? = null
    /**
     * Returned for every position while emptyMode is set.
     */
    private val EMPTY_VIEW_TYPE = 4

    init {
        setReportInfo2(activity4 as UserCardActivity, "topic")
    }

    override fun openLink(context: Context?, link: String?) {

    }

    override fun createTopicViewHolder(): RecyclerView.ViewHolder {
        val topicView = CommonTopicView(activity)
        return TopicHolder(topicView)
    }

    fun getHeaderCount(): Int {
        return if (footerView == null) 0 else 1
    }

    fun getHeaderViewCount(): Int {
        return if (headerView == null) 0 else 1
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    fun setEmptyMode(emptyMode: Boolean) {
        this.emptyMode = emptyMode
    }

    fun setEmptyTips(emptyTips: String?) {
        this.emptyTips = emptyTips
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /**
     * Outside empty mode the count adds getHeaderViewCount (1 if headerView is set),
     * getHeaderCount (1 if footerView is set) and the topics. With headerView set, footerView null
     * and 10 topics, it gives 1 + 0 + 10 = 11.
     */
    override fun getItemCount(): Int {
        return if (emptyMode) {
            1
        } else {
            var totalCount = 0
            totalCount = if (topicList == null) getHeaderViewCount() + getHeaderCount() else getHeaderViewCount() + getHeaderCount() + topicList!!.size
            totalCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (emptyMode) EMPTY_VIEW_TYPE else super<TopicAdapter>.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // In empty mode, any holder that is not an EmptyHolder is left untouched.
        if (emptyMode) {
            if (holder is EmptyHolder) {
                val emptyHolder = holder
                emptyHolder.emptyView.setTips(emptyTips)
                emptyHolder.emptyView.setButtonText(R.string.user_center_empty_btn_login_tips)
                // The button is shown only when the constructor flag allows it and the user is
                // logged in. Otherwise it is hidden, which also resets a recycled holder.
                if (showLoginButton && LoginManager.isLoggedIn()) {
                    emptyHolder.emptyView.setButtonVisibility(View.VISIBLE)
                    emptyHolder.emptyView.setButtonClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            UIHelper.goToMainTab(activity4, "GO_GROUND_INDOORSY")
                        }
                    })
                } else {
                    emptyHolder.emptyView.setButtonVisibility(View.GONE)
                }
            }
        } else {
            super<TopicAdapter>.onBindViewHolder(holder, position)
            // Only the first topic row gets a 5dp top margin; other rows get none. The existing
            // layoutParams are kept and only the top margin is changed.
            if (holder is TopicHolder && holder.topicView != null) {
                val lp = holder.topicView!!.layoutParams as? ViewGroup.MarginLayoutParams
                        ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topMargin = if (position == 0) ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 5f) else 0
                holder.topicView!!.layoutParams = lp
            }
        }
    }

    /**
     * Decides by the emptyMode flag rather than by viewType, so creation follows whatever the flag
     * is at that moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (emptyMode) {
            // Inflated from the application context without a parent; EmptyHolder then gives the
            // row MATCH_PARENT width.
            val view = LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.empty_layout, null)
            viewHolder = EmptyHolder(view)
        } else {
            viewHolder = super<TopicAdapter>.onCreateViewHolder(parent, viewType)
        }
        return viewHolder
    }

    /**
     * Configures the EmptyView once per holder, with fixed style and size values passed to
     * EmptyView.
     */
    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyView: EmptyView

        init {
            // The cast throws if empty_layout has no EmptyView with the id empty_view.
            emptyView = itemView.findViewById(R.id.empty_view) as EmptyView
            emptyView.setStyle(3)
            emptyView.setSize(1)
            itemView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
