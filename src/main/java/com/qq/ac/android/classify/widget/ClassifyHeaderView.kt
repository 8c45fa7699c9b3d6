package com.qq.ac.android.classify.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.ClassifyTypeResponse
import com.qq.ac.android.classify.adapter.ClassifyBaseTypeAdapter
import com.qq.ac.android.classify.adapter.ClassifyBrandTypeAdapter
import com.qq.ac.android.classify.adapter.ClassifyCustomTypeAdapter
import com.qq.ac.android.classify.adapter.ClassifyTagTypeAdapter
import com.qq.ac.android.classify.adapter.ClassifyTypeAdapter
import com.qq.ac.android.classify.data.ClassifyType
import com.qq.ac.android.view.ClassifyIndicatorView

/**
 * The classify page's filter header: the tag grid (seven a row, one shared selection indicator)
 * and one row per other filter type. Folded, only the tags and the hot row show; the expand
 * button unfolds the rest.
 */
class ClassifyHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val indicator = ClassifyIndicatorView(context)
    private val adapters = LinkedHashMap<ClassifyType, ClassifyBaseTypeAdapter<*>>()
    private val foldRows = ArrayList<View>()
    private val expandView = TextView(context)
    private var expanded = false

    init {
        orientation = VERTICAL
        val tagLayout = FrameLayout(context)
        val tagAdapter = ClassifyTagTypeAdapter(indicator)
        adapters[ClassifyType.TAG] = tagAdapter
        tagLayout.addView(RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 7)
            adapter = tagAdapter
        })
        tagLayout.addView(indicator, FrameLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.classify_indicator_width),
            resources.getDimensionPixelSize(R.dimen.classify_indicator_height)))
        indicator.visibility = View.GONE
        addView(tagLayout)
        for (type in ClassifyType.values()) {
            if (type == ClassifyType.TAG) continue
            val typeAdapter = when (type) {
                ClassifyType.BRAND -> ClassifyBrandTypeAdapter()
                ClassifyType.CUSTOM -> ClassifyCustomTypeAdapter()
                else -> ClassifyTypeAdapter(type)
            }
            adapters[type] = typeAdapter
            val row = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = typeAdapter
            }
            addView(row)
            if (type != ClassifyType.HOT) foldRows.add(row)
        }
        expandView.gravity = Gravity.CENTER
        addView(expandView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        applyExpanded()
    }

    fun setData(response: ClassifyTypeResponse?) {
        val data = response?.data
        adapters[ClassifyType.TAG]?.setItems(data?.tagList ?: ArrayList())
        adapters[ClassifyType.HOT]?.setItems(data?.hotCondition ?: ArrayList())
        adapters[ClassifyType.FINISH]?.setItems(data?.finishCondition ?: ArrayList())
        adapters[ClassifyType.PAY]?.setItems(data?.payCondition ?: ArrayList())
        adapters[ClassifyType.NATION]?.setItems(data?.nationCondition ?: ArrayList())
        adapters[ClassifyType.BRAND]?.setItems(data?.brandCondition ?: ArrayList())
        adapters[ClassifyType.CUSTOM]?.setItems(data?.customCondition ?: ArrayList())
    }

    fun setSelectedIndex(type: ClassifyType, index: Int) {
        adapters[type]?.setSelectedPosition(index)
    }

    fun setItemClickListener(listener: ClassifyBaseTypeAdapter.OnItemClickListener) {
        adapters.values.forEach { it.setItemClickListener(listener) }
    }

    fun setOnExpandClickListener(listener: OnClickListener) {
        expandView.setOnClickListener(listener)
    }

    fun isExpanded() = expanded

    fun toggle() {
        expanded = !expanded
        applyExpanded()
    }

    private fun applyExpanded() {
        foldRows.forEach { it.visibility = if (expanded) View.VISIBLE else View.GONE }
        expandView.text = if (expanded) "收起" else "展开"
    }
}
