/*
 * Specialises the refreshing web page as a home tab whose header appearance comes from arguments.
 * onCreate reads the tag bean and bar height from arguments and builds a DefaultHeaderStyle from
 * them. onCreateView then replaces the default top padding with that bar height before the parent
 * builds the view. The IHeaderStyle getters forward to that style and fall back to fixed values
 * when no arguments were set.
 */
package com.qq.ac.android.view.fragment.channel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qq.ac.android.bean.HomeTagBean
import com.qq.ac.android.bean.Style
import com.qq.ac.android.main.DefaultHeaderStyle
import com.qq.ac.android.main.IHeaderStyle
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.PageStateView

open class WebHomeFragment : RefreshAndCacheWebFragment(), PageStateView.PageStateClickListener, IHeaderStyle {
    private var homeTagBean: HomeTagBean? = null
    private var tabId: String? = null
    private var headerStyle: IHeaderStyle? = null
    private var comicBarHeight: Int = 0
    companion object {
        /**
         * Sets a 52 dp top padding, but onCreateView later replaces it with comicBarHeight, which
         * stays 0 when no arguments are set.
         */
        fun newInstance(url: String?): WebHomeFragment {
            val args = WebHomeFragment()
            args.setUrl(if (url == null) "" else url)
            args.setPaddingTopDefault(ScreenUtils.dpToPx(52f))
            return args
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            homeTagBean = requireArguments().getSerializable("home_tag_bean") as HomeTagBean
            // Read in onCreate so it is ready before onCreateView applies it as padding.
            comicBarHeight = requireArguments().getSerializable("comic_bar_height") as Int
            tabId = homeTagBean?.tabId
            headerStyle = DefaultHeaderStyle(tabId ?: "",homeTagBean?.styleInTag)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //顶部留出漫画栏高度
        setPaddingTop(comicBarHeight)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * Each getter falls back to a fixed default when headerStyle is null, which happens when the
     * fragment has no arguments.
     */
    override fun getChannelId(): String = headerStyle?.getChannelId() ?: ""
    override fun getReportPageId(): String = tabId ?: ""
    override fun getStatusBarType(): Int {
        return headerStyle?.getStatusBarType() ?: Style.STATUS_BAR_BLACK_TYPE
    }
    override fun getTitleAlpha(): Float {
        return headerStyle?.getTitleAlpha() ?: 1f
    }
    override fun getBackgroundColor(): Int {
        return headerStyle?.getBackgroundColor() ?: 0
    }
    override fun getBarAlpha(): Float {
        return headerStyle?.getBarAlpha() ?: 1f
    }
}
