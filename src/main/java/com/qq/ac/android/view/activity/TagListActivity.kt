/*
 * Shows a vertical list of tags loaded through TagPresenter, drawing the first tag as a large
 * header and fading the title bar in as that header scrolls away. onNewCreate inflates the layout,
 * wires the views and presenter in initView, then requests data. The presenter answers through
 * showSuperTopicTypes, which refills the shared tagList the adapter reads directly, or through
 * onSuperTopicCountChanged, which shows the error state. The scroll listener turns the first row's
 * offset into a title-bar alpha using headerHeight and scrollRange from initView.
 */
package com.qq.ac.android.view.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.presenter.TagPresenter
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.ShareBtnView
import com.qq.ac.android.view.interfacev.ISuperTopicType
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * Serves as the page-state listener for retry and back, the ISuperTopicType view the presenter
 * reports to, and the back button's click handler.
 */
class TagListActivity : BaseActionBarActivity(), PageStateView.PageStateClickListener, ISuperTopicType,
        View.OnClickListener {
    private var actionBarView: View? = null
    private var backButton: View? = null
    private var backIcon: ThemeIcon? = null
    private var titleView: ThemeTextView? = null
    private var recyclerView: RecyclerView? = null

    private var pageStateView: PageStateView? = null

    private var adapter: TagAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var presenter: TagPresenter? = null

    /**
     * Pixel height of the header picture, set to 40% of the real screen width; a 1080 px wide
     * screen gives 432.
     */
    private var headerHeight: Int = 0
    /**
     * Scroll distance over which the title bar fades from transparent to opaque: headerHeight
     * minus the action bar height.
     */
    private var scrollRange: Int = 0

    /**
     * Top padding applied to the action bar and title; it stays 0 before KitKat.
     */
    private var statusBarHeight = 0

    /**
     * The adapter indexes this list directly, so it is cleared and refilled in place rather than
     * replaced.
     */
    private var tagList = ArrayList<IndoorsyListResponse.TagInfo>()
    private val pageIds = ArrayList<String>()

    override fun getReportPageId(): String {
        return "SuperTopicListPage"
    }

    /**
     * Order matters: initView creates the presenter, and requestData only reaches loadTags through
     * a null-safe call, so calling it first would load nothing.
     */
    override fun onNewCreate(bundle: Bundle?) {
        setContentView(R.layout.activity_tag_list)
        initView()
        requestData()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back -> finish()
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscribe()
    }

    override fun onResume() {
        super.onResume()
        pageIds.clear()
    }

    /**
     * A retry runs the full load again, which shows the loading state again.
     */
    override fun onRetry() {
        super.onRetry()
        requestData()
    }

    /**
     * Backing out of the error state closes the page instead of only hiding the error.
     */
    override fun onErrorBack() {
        super.onErrorBack()
        finish()
    }

    override fun onLoadingBack() {
        super.onLoadingBack()
        finish()
    }

    private fun initView() {
        actionBarView = findViewById(R.id.action_bar)
        backButton = findViewById(R.id.btn_back)
        backIcon = findViewById<View>(R.id.iv_back) as ThemeIcon
        titleView = findViewById<View>(R.id.action_bar_title) as ThemeTextView
        recyclerView = findViewById<View>(R.id.recycler) as RecyclerView
        pageStateView = findViewById<View>(R.id.page_state) as PageStateView
        val shareButton = findViewById<View>(R.id.view_share) as ShareBtnView

        // Pads the action bar and title by the status bar height so their content starts below the
        // status bar.
        statusBarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) BarUtils.getStatusBarHeight(this) else 0
        (actionBarView as? View)?.setPadding(0, statusBarHeight, 0, 0)
        titleView?.setPadding(0, statusBarHeight, 0, 0)

        headerHeight = (ScreenUtils.getRealScreenWidth() * 0.4f).toInt()

        // The action bar's height is only known after layout, so scrollRange is set in a posted
        // runnable and stays 0 until that runs.
        actionBarView?.post {
            scrollRange = headerHeight - (actionBarView?.height ?: 0)
        }

        // The bar starts fully transparent because the list opens with the header at the top.
        setTitleBarAlpha(0)
        pageStateView?.setPageStateClickListener(this)
        initRecyclerView()
        presenter = TagPresenter(this)
        backButton?.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        // The null check makes this run once, so the scroll listener is never added twice.
        if (adapter == null) {
            adapter = TagAdapter()
            layoutManager = LinearLayoutManager(this)
            layoutManager?.orientation = LinearLayoutManager.VERTICAL
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = layoutManager
            recyclerView?.addOnScrollListener(scrollListener)
        }
    }

    /**
     * While row 0 is visible and its top is scrolled up by no more than scrollRange, alpha =
     * offset / scrollRange * 255; otherwise the bar is fully opaque. Example: scrollRange 300 and
     * first child top -150 give y 150, value 0.5 and alpha 127.
     */
    private var scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            layoutManager ?: return
            if (layoutManager?.findFirstVisibleItemPosition() == 0) {
                val offset = layoutManager?.getChildAt(0)?.top ?: 0
                if (offset * -1.0f <= scrollRange) {
                    val y = (layoutManager?.getChildAt(0)?.top ?: 0) * -1.0f
                    val value = y / scrollRange
                    setTitleBarAlpha((value * 255).toInt())
                } else {
                    setTitleBarAlpha(255)
                }
            } else {
                setTitleBarAlpha(255)
            }
        }
    }

    /**
     * Applies alpha (0 to 255) to the action bar background and, scaled to 0 to 1, to the title
     * text. mutate() gives the background its own state, so the alpha change does not reach other
     * views that share the drawable.
     */
    private fun setTitleBarAlpha(alpha: Int) {
        actionBarView?.background?.mutate()?.alpha = alpha
        titleView?.alpha = alpha / 255f
        // The back icon switches between two icon types at the alpha-200 threshold, so the icon
        // variant changes once the bar is mostly opaque.
        if (alpha < 200) {
            backIcon?.setIconType(4)
        } else {
            backIcon?.setIconType(8)
        }
    }

    /**
     * Shows the loading state first; the result comes back through showSuperTopicTypes or
     * onSuperTopicCountChanged.
     */
    private fun requestData() {
        showLoading()
        presenter?.loadTags()
    }

    /**
     * Success callback: clears every page state and then swaps in the new tags. An empty list
     * leaves an empty RecyclerView, because no empty view is shown here.
     */
    override fun showSuperTopicTypes(list: ArrayList<IndoorsyListResponse.TagInfo>) {
        resetPageState()
        tagList.clear()
        tagList.addAll(list)
        adapter?.notifyDataSetChanged()
    }


    /**
     * The count argument is not used; this callback always ends in the error state.
     */
    override fun onSuperTopicCountChanged(sttCount: Int) {
        resetPageState()
        showError()
    }

    /**
     * Hides the loading, error and empty layouts together, so a later show call leaves only one
     * state visible.
     */
    private fun resetPageState() {
        hideLoading()
        hideErrorView()
        hideEmptyView()
    }

    private fun hideLoading() {
        pageStateView?.hideLoadingCat()
    }

    private fun hideErrorView() {
        pageStateView?.hideErrorLayout()
    }

    private fun hideEmptyView() {
        pageStateView?.hideEmptyLayout()
    }

    private fun showLoading() {
        pageStateView?.showLoading(true)
    }

    private fun showError() {
        pageStateView?.showError(true)
    }

    /**
     * Each position maps to the tagList entry with the same index. Position 0 draws the first tag
     * with the header layout, so the header is not an extra row and the item count equals
     * tagList.size.
     */
    inner class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val headerViewType = 1
        private val itemViewType = 2
        fun getItem(position: Int): IndoorsyListResponse.TagInfo {
            return tagList[position]
        }

        override fun getItemCount(): Int {
            return tagList.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                headerViewType
            } else {
                itemViewType
            }
        }

        /**
         * Both branches bind the same picture, "#"-prefixed title, intro and click target. The
         * holder type check skips binding when a holder does not match the view type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            val item = getItem(position)
            if (viewType == headerViewType && holder is HeaderMsgHolder) {
                ImageLoaderHelper.getDefault().loadImage(getActivity(), item.getTagPic(), holder.getPicView())
                holder.getTitleView().text = "#${item.getTagTitle()}"
                holder.getDescView().text = item.getSuperIntro()

                val itemView = holder.getItemView()
                itemView.setOnClickListener(OnTagClickListener(getActivity(), item))
            } else if (viewType == itemViewType && holder is TagHolder) {
                ImageLoaderHelper.getDefault().loadImage(getActivity(), item.getTagPic(), holder.getPicView())
                holder.getTitleView().text = "#${item.getTagTitle()}"
                holder.getDescView().text = item.getSuperIntro()

                val itemView = holder.getItemView()
                itemView.setOnClickListener(OnTagClickListener(getActivity(), item))
            }
        }

        /**
         * Only the header type gets the layout with the large picture; every other type gets the
         * plain item layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == headerViewType) {
                val view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_super_topic_type_header, null)
                holder = HeaderMsgHolder(view)
            } else {
                val view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_super_topic_type_item, null)
                holder = TagHolder(view)
            }
            return holder
        }

        /**
         * Sizes the header picture to headerHeight and places the icon so its vertical centre sits
         * on the picture's bottom edge. For example, height 432 and a 100 px icon give topMargin
         * 382. Clicks go to the inner item layout, not the whole row.
         */
        inner class HeaderMsgHolder(item: View) : RecyclerView.ViewHolder(item) {
            private val headerPic = item.findViewById<ThemeImageView>(R.id.header_pic)
            private val headerIcon = item.findViewById<ThemeImageView>(R.id.header_icon)
            private val itemLayout = item.findViewById<View>(R.id.item)
            private val picView = item.findViewById<ThemeImageView>(R.id.pic)
            private val titleView = item.findViewById<ThemeTextView>(R.id.title)
            private val descView = item.findViewById<ThemeTextView>(R.id.desc)

            init {
                val layoutParams = headerPic.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = headerHeight
                headerPic.layoutParams = layoutParams

                val iconLayoutParams = headerIcon.layoutParams as RelativeLayout.LayoutParams
                iconLayoutParams.topMargin = (layoutParams.height - iconLayoutParams.height * 0.5f).toInt()
                headerIcon.layoutParams = iconLayoutParams
            }

            fun getPicView(): ThemeImageView {
                return picView
            }

            fun getDescView(): ThemeTextView {
                return descView
            }

            fun getTitleView(): ThemeTextView {
                return titleView
            }

            fun getItemView(): View {
                return itemLayout
            }

        }

        /**
         * Unlike the header, the whole row view is the click target.
         */
        inner class TagHolder(item: View) : RecyclerView.ViewHolder(item) {
            private val picView = item.findViewById<ThemeImageView>(R.id.pic)
            private val titleView = item.findViewById<ThemeTextView>(R.id.title)
            private val descView = item.findViewById<ThemeTextView>(R.id.desc)

            fun getPicView(): ThemeImageView {
                return picView
            }

            fun getDescView(): ThemeTextView {
                return descView
            }

            fun getTitleView(): ThemeTextView {
                return titleView
            }

            fun getItemView(): View {
                return itemView
            }

        }

        /**
         * Opens the tag detail page for the bound tag's id; a null tagInfo passes a null id.
         */
        inner class OnTagClickListener(val context: Context, val tagInfo: IndoorsyListResponse.TagInfo?) : View.OnClickListener {
            override fun onClick(view: View?) {
                UIHelper.openTagDetail(context, tagInfo?.getTagId())
            }
        }
    }
}
