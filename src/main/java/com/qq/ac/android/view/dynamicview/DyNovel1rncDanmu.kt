/*
 * Shows a module's children as a danmu strip. setData turns each child into a DanmuEntity with its
 * index and title, and gives them to DanmuView through a DanMuHelper whose touch listener leads
 * back to sendNovelClick. A touched DanMuModel's position indexes the same children list, so
 * entity order and children order must stay aligned. The constructors inflate the layout and then
 * subscribe to two RxBus events: one pauses or resumes the danmu, and one tears the view down.
 * onDestroyView resets the danmu and drops both subscriptions.
 */
package com.qq.ac.android.view.dynamicview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.bean.NovelClickMsg
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.danmu.DanMuHelper
import com.qq.ac.android.view.dynamicview.danmu.DanMuModel
import com.qq.ac.android.view.dynamicview.danmu.DanmuEntity
import com.qq.ac.android.view.dynamicview.danmu.DanmuView
import com.qq.ac.android.view.dynamicview.danmu.OnDanMuTouchCallBackListener
import com.qq.ac.android.view.interfacev.IView
import com.qq.ac.android.view.themeview.ThemeRelativeLayout

import rx.functions.Action1

class DyNovel1rncDanmu : ThemeRelativeLayout, DynamicViewBase {

    /* 数据 */
    private var dynamicViewData: DynamicViewData? = null
    override fun getData(): DynamicViewData? {
        return dynamicViewData
    }

    /* 样式控件 */
    private lateinit var danMuView: DanmuView

    /**
     * Handed to every DanMuHelper created in setData, so a touch on any danmu item ends in
     * sendNovelClick.
     */
    private val onDanMuTouchCallBackListener: OnDanMuTouchCallBackListener = object : OnDanMuTouchCallBackListener {
        override fun onDanMuTouch(model: DanMuModel) {
            sendNovelClick(model)
        }
    }

    /**
     * danMuView is lateinit and assigned only here, so this must run before setData or either
     * RxBus handler touches it.
     */
    fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dynamic_1rnc_danmu, this)
        danMuView = view.findViewById(R.id.danmu_container)
    }

    /**
     * Looks up the child at model.position and posts a NovelClickMsg on RxBus event 9 with this
     * view, the module id (or an empty string), that position and the child. For example, touching
     * the entity built from index 2 posts children[2]. It requires a non-null model whose position
     * lies within children.
     */
    fun sendNovelClick(model: DanMuModel?) {
        var info: DySubViewActionBase? = null
        if (dynamicViewData?.children != null && dynamicViewData?.children != null) {
            info = dynamicViewData!!.children!![model!!.position]
        }
        info!!
        info?.let {
            val pos: Int = model!!.position
            val msg = NovelClickMsg(this, dynamicViewData?.moduleId ?: "", pos, info)
            RxBus.getInstance().post(9, msg)
        }
    }

    /**
     * Both subscriptions are registered against this view, and onDestroyView unsubscribes the same
     * two ids for it.
     */
    fun registerRxBus() {

        /* 暂停/恢复弹幕 */
        RxBus.getInstance().subscribe(this, 12, Action1<Boolean> { b ->
            if (b) {
                danMuView.resumeDanmu()
            } else {
                danMuView.pauseDanmu()
            }
        })

        /* 释放数据*/
        RxBus.getInstance().subscribe(this, 29, Action1<Boolean> {
            // A false payload is ignored; only true triggers the release below.
            if (!it) return@Action1

            onDestroyView()
        })
    }

    /* 卸载 */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.debugWithTag("DanMuConsumer", "onDestroyView release")
        // Clears the danmu state, then removes both subscriptions made in registerRxBus, so events
        // 12 and 29 no longer reach this instance.
        danMuView.resetDanmu()
        RxBus.getInstance().unsubscribeNoOther(this, 12)
        RxBus.getInstance().unsubscribeNoOther(this, 29)
    }


    /* 布局参数 */
    override fun getGoneLayoutParams(): RecyclerView.LayoutParams {
        return super.getGoneLayoutParams()
    }

    override fun getNormalLayoutParams(): RecyclerView.LayoutParams {
        return super.getNormalLayoutParams()
    }

    /* 可见子项 */
    override fun getVisiableChildList(): ArrayList<DySubViewActionBase> {
        return super.getVisiableChildList()
    }

    /**
     * A Boolean overload beside View.setVisibility(Int) that always installs fresh params. Visible
     * gives MATCH_PARENT width and WRAP_CONTENT height. Hidden gives a 0x0 size, so the
     * RecyclerView row takes no space.
     */
    fun setVisibility(visibility: Boolean) {
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (visibility) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            setVisibility(View.VISIBLE)
        } else {
            setVisibility(View.GONE)
            params.height = 0
            params.width = 0
        }
        layoutParams = params

    }

    /**
     * Runs only when children is non-null and non-empty; otherwise the row collapses through
     * getGoneLayoutParams. Each child becomes DanmuEntity(index, title), so three children give
     * entities 0, 1 and 2, the positions sendNovelClick later reads. A new DanMuHelper is built on
     * every call. The sequence ends in stopDanmu, and event 12 with true later calls resumeDanmu.
     */
    override fun setData(data: DynamicViewData) {
        dynamicViewData = data //刷新数据

        if (dynamicViewData!!.children != null && (dynamicViewData?.children == null || dynamicViewData?.children?.size != 0)) {
            val children = dynamicViewData!!.children!!
            val list = ArrayList<DanmuEntity>(children.size)
            children.forEachIndexed { index, dySubViewActionBase ->
                list.add(DanmuEntity(index, dySubViewActionBase.view?.title))
            }
            val danMuHelper = DanMuHelper(context)
            danMuHelper.setOnDanMuTouchCallBackListener(onDanMuTouchCallBackListener)

            danMuView.setDanmuHelper(danMuHelper)
            danMuView.setData(list)
            danMuView.stopDanmu()
        } else {
            layoutParams = getGoneLayoutParams()
        }
    }

    override fun setIView(v: IView) {
        super.setIView(v)
    }

    /**
     * Inflation comes before subscription, so danMuView is assigned before any RxBus handler can
     * use it.
     */
    constructor(context: Context) : super(context) {
        initView()
        registerRxBus()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        registerRxBus()

    }
}
