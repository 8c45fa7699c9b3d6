/*
 * A debug screen for turning a floating overlay shortcut on and off, and for listing jump actions
 * in a two-column grid. onCreate first sets the switch icon and floatOn from
 * PubJumpFloatHelper.isFloatShowing. It then connects both the icon and its label to toggleFloat.
 * Next it creates the view model and builds the adapter and its observer, and only after that
 * calls loadData. The adapter reads the view model's LiveData value directly for item counts and
 * items; the observer only tells it to redraw.
 */
package com.qq.ac.android.view.activity.debug

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.library.common.CommonRecyclerAdapter
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomDecoration
import com.qq.ac.android.view.activity.debug.viewmodel.PubJumpViewModel
import com.qq.ac.android.view.activity.debug.viewmodel.PubJumpViewModelFactory
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

class PubJumpActivity : FragmentActivity() {

    private val pubJumpButton: ImageView by lazy {
        findViewById<ImageView>(R.id.pubjump_btn)
    }

    private val pubJumpText: View by lazy {
        findViewById<View>(R.id.pubjump_text)
    }

    private val backButton: View by lazy {
        findViewById<View>(R.id.back)
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler)
    }

    /**
     * This mirrors the switch icon and is set only through setSwitchOn and setSwitchOff, so it
     * decides whether the next toggle hides or shows the overlay.
     */
    private var floatOn = false

    private var viewModel: PubJumpViewModel? = null

    private fun setSwitchOn() {
        pubJumpButton.setImageResource(R.drawable.setting_selected)
        floatOn = true
    }

    private fun setSwitchOff() {
        pubJumpButton.setImageResource(R.drawable.setting_unselected)
        floatOn = false
    }

    private fun showFloat() {
        PubJumpFloatHelper.showFloat(this)
    }

    private fun hideFloat() {
        PubJumpFloatHelper.hideFloat()
    }

    /**
     * Settings.canDrawOverlays needs API 23, and the annotation suppresses that lint check.
     */
    @SuppressLint("NewApi")
    private fun toggleFloat() {
        // Without overlay permission, a tap opens the system permission page for this package and
        // leaves the switch unchanged, so the user must tap again after granting it.
        if (!Settings.canDrawOverlays(this)) {
            this.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
            )
        } else {
            // The icon and floatOn change before the overlay window is added or removed.
            if (floatOn) {
                setSwitchOff()
                hideFloat()
            } else {
                setSwitchOn()
                showFloat()
            }
        }
    }

    private fun setupRecycler() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The spacing is 12dp converted to pixels, and the span count of 2 matches the grid's
        // column count.
        recyclerView.addItemDecoration(CustomDecoration(ScreenUtils.dpToPx(12f), 2))

        // The adapter field stays null until initAdapter runs, so this must come before the
        // adapter is assigned.
        initAdapter()
        recyclerView.adapter = adapter
        // The observer is tied to this activity's lifecycle; if viewModel were null, no observer
        // would be registered.
        viewModel?.dataLiveData?.observe(this, object : Observer<ArrayList<DySubViewActionBase>> {
            override fun onChanged(dataList: ArrayList<DySubViewActionBase>) {
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private var adapter: CommonRecyclerAdapter<DySubViewActionBase?>? = null

    private fun initAdapter() {
        adapter = CommonRecyclerAdapter<DySubViewActionBase?>({
            onGetLayoutResource = { R.layout.item_pubjump }
            // The count is 0 while the view model or its value is null, so the grid stays empty
            // until data arrives.
            onGetItemCount = { viewModel?.dataLiveData?.value?.size ?: 0 }
            onBind = { _, pos, itemData, itemView, _ ->
                itemView.findViewById<TextView>(R.id.txt).apply {
                    // For example, position 0 with title "Home" shows "1.Home"; a null item or
                    // view gives "1.null" through the string template.
                    text = "${pos + 1}.${itemData?.view?.title}"
                    setOnClickListener {
                        // Items without an action still show, but tapping them does nothing.
                        itemData?.action?.let { action ->
                            PubJumpType.Companion.startToJump(this@PubJumpActivity, action, null)
                        }
                    }
                }
            }

            // get(pos) depends on pos staying below the size that onGetItemCount reported.
            onGetData = { pos ->
                viewModel?.dataLiveData?.value?.get(pos)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pub_jump)

        backButton.setOnClickListener {
            finish()
        }

        if (PubJumpFloatHelper.isFloatShowing()) {
            setSwitchOn()
        } else {
            setSwitchOff()
        }

        pubJumpButton.setOnClickListener {
            toggleFloat()
        }

        pubJumpText.setOnClickListener {
            toggleFloat()
        }

        // The view model must exist before setupRecycler, which observes its LiveData, and
        // loadData runs last so the observer is already in place.
        viewModel = ViewModelProvider(this, PubJumpViewModelFactory()).get(PubJumpViewModel::class.java)
        setupRecycler()
        viewModel?.loadData()
    }

}
