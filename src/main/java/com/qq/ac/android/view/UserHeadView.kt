/*
 * Shows a round user avatar with an optional frame image over it and an optional badge icon,
 * sizing the avatar and badge in proportion to the view's own measured size. The constructors
 * inflate the layout and keep references to the child views and their RelativeLayout layout
 * params. They also register a pre-draw listener, which rewrites those params from the ratio
 * fields once the view has a nonzero size. The loader and setter methods each return the view
 * itself so calls can be chained.
 */
package com.qq.ac.android.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper

class UserHeadView : RelativeLayout, ViewTreeObserver.OnPreDrawListener {
    /**
     * Avatar width and height as fractions of this view's width and height. For a 100x100 view the
     * avatar becomes 70x70 and the badge 20x20.
     */
    private val headWidthRatio = 0.7
    private val vIconWidthRatio = 0.2
    /**
     * The badge's right margin is 18% of the width and its bottom margin is 10% of the height, so
     * a 100x100 view gives margins of 18 and 10.
     */
    private val vIconRightMarginRatio = 0.18
    private val vIconBottomMarginRatio = 0.1

    private var userHeadPic: RoundImageView? = null
    /**
     * Kept so onPreDraw can mutate the same params object and then reassign it to trigger a
     * relayout.
     */
    private var headPicParams: LayoutParams? = null

    private var headBox: ImageView? = null

    private var vIcon: ImageView? = null
    private var vIconParams: LayoutParams? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_user_head_view, this)
        userHeadPic = findViewById(R.id.user_head_pic)
        headPicParams = userHeadPic?.layoutParams as LayoutParams
        headBox = findViewById(R.id.head_box)
        vIcon = findViewById(R.id.head_v_icon)
        vIconParams = vIcon?.layoutParams as LayoutParams
        viewTreeObserver.addOnPreDrawListener(this)
    }

    private var loadEnabled = true

    /**
     * 加载头像框，地址为空或未启用时清空头像框
     */
    fun loadHeadBox(url: String?): UserHeadView {
        // The frame is loaded only when the URL is non-empty and loading is enabled. Otherwise
        // resource 0 clears any frame left from an earlier call.
        if (!TextUtils.isEmpty(url) && loadEnabled) {
            ImageLoaderHelper.getDefault().loadBitmapNoPlaceholder(context, url, headBox)
        } else {
            headBox?.setImageResource(0)
        }
        return this
    }

    fun loadUserHead(url: String?): UserHeadView {
        // An empty or null URL shows the logged-out placeholder directly. Otherwise the same
        // drawable is passed as the loader's fallback.
        if (TextUtils.isEmpty(url)) {
            userHeadPic?.setImageResource(R.drawable.header_unlogin)
        } else {
            ImageLoaderHelper.getDefault()
                    .loadImageWithFallback(context, url, userHeadPic, R.drawable.header_unlogin)
        }
        return this
    }

    fun setVIconType(vType: Int?): UserHeadView {
        // Null is treated as 0. Only 1, 2 and 3 map to a badge drawable, and any other value hides
        // the badge.
        val id = when (vType ?: 0) {
            1 -> R.drawable.v_for_yellow
            2 -> R.drawable.v_for_red
            3 -> R.drawable.v_for_grey
            else -> 0
        }
        if (id == 0) {
            vIcon?.visibility = View.GONE
        } else {
            vIcon?.visibility = View.VISIBLE
            vIcon?.setImageResource(id)
        }
        return this
    }

    override fun onPreDraw(): Boolean {
        // Before layout the size is zero, so the listener stays registered and this check runs
        // again on the next pre-draw.
        if (width > 0 && height > 0) {
            headPicParams?.width = (width * headWidthRatio).toInt()
            headPicParams?.height = (height * headWidthRatio).toInt()
            userHeadPic?.layoutParams = headPicParams
            vIconParams?.width = (width * vIconWidthRatio).toInt()
            vIconParams?.height = (height * vIconWidthRatio).toInt()
            vIconParams?.rightMargin = (width * vIconRightMarginRatio).toInt()
            vIconParams?.bottomMargin = (height * vIconBottomMarginRatio).toInt()
            vIcon?.layoutParams = vIconParams

            // Sizing is applied once: the listener is removed after the first pass with a real
            // size, so later size changes are not followed.
            viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning true lets the current frame draw.
        return true
    }
}
