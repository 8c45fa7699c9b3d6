/*
 * Lets a subclass defer building its content until the fragment becomes visible, when the
 * arguments set the flag under getIsLazyKey(). onCreateView reads that flag and a height from the
 * arguments and keeps the inflater, container and saved state. In lazy mode it returns an empty
 * FrameLayout. setUserVisibleHint later calls createLazyView with the saved inputs and attaches
 * the result. The built view is cached in lazyView and reused whenever the container is recreated.
 */
package com.qq.ac.android.view.fragment.dialog.effects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.qq.ac.android.view.fragment.base.HomeBaseFragment

abstract class LazyFragment : HomeBaseFragment() {
    /**
     * Saved by onCreateView so that a later setUserVisibleHint can call createLazyView with the
     * same inputs.
     */
    open var lazyInflater: LayoutInflater? = null
    open var container: ViewGroup? = null

    open var savedState: Bundle? = null
    private var isLoaded = false

    private lateinit var rootContainer: ViewGroup
    /**
     * Survives view recreation; onCreateView reuses it instead of building it again.
     */
    var lazyView: View? = null
        private set
    private var isLazy = false
    private var topMargin = 0



    /**
     * isLazyLoad is true when called from the deferred path and false when built directly in
     * onCreateView.
     */
    protected abstract fun createLazyView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?, isLazyLoad: Boolean): View?


    protected open fun applyFixedHeight(viewGroup: View) {
        // A topMargin of 0 or less, including a missing argument, leaves the layout params
        // untouched.
        if (this.topMargin <= 0) {
            return
        }
        // The cast requires MarginLayoutParams. The value sets the height, not a margin: topMargin
        // 120 gives a 120 px tall view.
        val margin = viewGroup.layoutParams as ViewGroup.MarginLayoutParams
        margin.height = this.topMargin
        viewGroup.layoutParams = margin
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With no arguments, or the keys absent, the flag is false and topMargin is 0, so the
        // fragment behaves eagerly.
        this.isLazy = arguments?.getBoolean(getIsLazyKey()) ?: false
        this.topMargin = arguments?.getInt(getTopMarginKey()) ?: 0
        this.lazyInflater = inflater
        this.container = container
        this.savedState = savedInstanceState
        // In lazy mode an empty container is returned; the real content is attached on first visibility
        return if (this.isLazy) {
            rootContainer = FrameLayout(context)
            // -1 is MATCH_PARENT for both width and height.
            rootContainer.layoutParams = ViewGroup.LayoutParams(-1, -1)
            // A new container starts empty, so content is attached again when already visible.
            this.isLoaded = userVisibleHint
            if (this.isLoaded) {
                if (lazyView == null) {
                    lazyView = this.createLazyView(inflater, container, savedInstanceState, true)
                }
                attachLazyView(lazyView!!)
            }
            rootContainer
        } else {
            lazyView = createLazyView(inflater, container, savedInstanceState, false)
            // In eager mode createLazyView must return non-null, or this throws.
            lazyView!!
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isLoaded is set first, so content is attached at most once per container. Before
        // onCreateView, isLazy is still false, so an early hint is ignored and rootContainer is
        // never touched.
        if (this.isLazy && isVisibleToUser && !this.isLoaded) {
            this.isLoaded = true
            if (lazyView == null) {
                lazyView = this.createLazyView(lazyInflater, container, savedState, true)
            }
            attachLazyView(lazyView!!)
        }
    }

    private fun attachLazyView(view: View) {
        // Removing the old parent is required because a reused lazyView may still sit in the
        // previous container, and addView throws when the child already has a parent.
        rootContainer.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        rootContainer.addView(view)
    }


    companion object {
        private const val IS_LAZY_KEY = "isLazy"
        private const val TOP_MARGIN_KEY = "topMargin"

        fun getTopMarginKey(): String {
            return TOP_MARGIN_KEY
        }

        fun getIsLazyKey(): String {
            return IS_LAZY_KEY
        }
    }

}
