/*
 * Renders a Weex template, read from an app asset, into a frame below a top bar, and answers the
 * host's header-style queries for one home tab. newInstance stores the asset path and bundle URL.
 * onCreate reads the tag bean and bar height from the arguments. onCreateView inflates the layout
 * and starts rendering. The Weex SDK then calls back through IWXRenderListener, and onViewCreated
 * attaches the rendered view, while pause, resume and destroy are forwarded to the current Weex
 * instance.
 */
package com.qq.ac.android.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.HomeTagBean
import com.qq.ac.android.bean.Style
import com.qq.ac.android.main.DefaultHeaderStyle
import com.qq.ac.android.main.IHeaderStyle
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import org.apache.weex.IWXRenderListener
import org.apache.weex.WXSDKInstance
import org.apache.weex.common.WXRenderStrategy
import org.apache.weex.utils.WXFileUtils

class WeexHomeFragment : ComicBaseFragment(), PageStateView.PageStateClickListener, IWXRenderListener,
        IHeaderStyle {

    private var tagBean: HomeTagBean? = null
    private var tabId: String? = null
    private var rootView: View? = null
    private var weexFrame: FrameLayout? = null
    /**
     * Built in onCreate from the tab id and the tag's styleInTag; every IHeaderStyle getter below
     * delegates to it and falls back to a fixed default while it is null.
     */
    private var headerStyle: IHeaderStyle? = null
    /**
     * Top padding for the root view, read from the "comic_bar_height" argument; it stays 0 when
     * the fragment has no arguments.
     */
    private var barHeight = 0
    private var weexInstance: WXSDKInstance? = null
    private var assetPath: String? = null
    private var bundleUrl: String? = null

    override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
        LogUtil.error("onRefreshSuccess")
    }

    override fun getTitleAlpha(): Float {
        return headerStyle?.getTitleAlpha() ?: 1f
    }

    override fun getReportPageId(): String {
        return tabId ?: ""
    }

    override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
        LogUtil.error("onRenderSuccess")
    }

    /**
     * The Weex SDK calls this once the render produces a root view, and the view only lands on
     * screen if initView has already looked up weexFrame.
     */
    override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
        weexFrame?.addView(view)
    }

    override fun getChannelId(): String {
        return headerStyle?.getChannelId() ?: ""
    }

    override fun getStatusBarType(): Int {
        return headerStyle?.getStatusBarType() ?: Style.STATUS_BAR_BLACK_TYPE
    }

    override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {
        LogUtil.error("onException")
    }

    override fun getBarAlpha(): Float {
        return headerStyle?.getBarAlpha() ?: 1f
    }

    override fun getBackgroundColor(): Int {
        return headerStyle?.getBackgroundColor() ?: 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity ?: return
    }

    fun initView() {
        // The frame lookup must come before renderWeex, because onViewCreated adds the rendered
        // view to whatever weexFrame holds at that moment.
        weexFrame = rootView?.findViewById(R.id.weex_frame)
        // Leave room for the comic bar above the weex content
        rootView?.setPadding(0, barHeight, 0, 0)
        renderWeex()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments is only reached inside this non-null block, so a fragment without
        // arguments keeps tabId null and barHeight 0, and its header style gets an empty tab id.
        arguments?.run {
            tagBean = requireArguments().getSerializable("home_tag_bean") as HomeTagBean
            barHeight = requireArguments().getSerializable("comic_bar_height") as Int
            tabId = tagBean?.tabId
        }

        headerStyle = DefaultHeaderStyle(tabId ?: "", tagBean?.styleInTag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_weex_home, container, false)
        initView()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        weexInstance?.onActivityDestroy()
    }

    override fun onPause() {
        super.onPause()
        weexInstance?.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        weexInstance?.onActivityResume()
    }

    fun setAssetPath(assetPath: String?) {
        this.assetPath = assetPath
    }

    fun setBundleUrl(bundleUrl: String?) {
        this.bundleUrl = bundleUrl
    }

    fun renderWeex() {
        // Destroying the previous instance first means a repeated call replaces the page instead
        // of leaving a second live instance.
        weexInstance?.onActivityDestroy()
        weexInstance = WXSDKInstance(context)
        // The listener is registered before render, so onViewCreated, onRenderSuccess and
        // onException reach this fragment.
        weexInstance?.registerRenderListener(this@WeexHomeFragment)

        val options = HashMap<String, Any?>()
        options["bundleUrl"] = bundleUrl

        // The template is read from the app's assets
        weexInstance?.render(
                "WeexHome",
                WXFileUtils.loadAsset(assetPath, context),
                options,
                null,
                WXRenderStrategy.APPEND_ASYNC
        )
    }

    companion object {
        /**
         * The asset path and bundle URL are plain fields, not arguments, so they must be set here
         * before onCreateView triggers renderWeex.
         */
        fun newInstance(assetPath: String?, bundleUrl: String?) : WeexHomeFragment {
            val fragment = WeexHomeFragment()
            fragment.setAssetPath(assetPath)
            fragment.setBundleUrl(bundleUrl)
            return fragment
        }
    }
}
