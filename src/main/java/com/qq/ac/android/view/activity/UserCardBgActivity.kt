/*
 * Lists the user card backgrounds in a two-column grid built in code. onNewCreate builds a title
 * bar that closes the page, a status line and the grid, registers this activity with the presenter
 * and starts the load. The presenter's callbacks then set the status text or fill the list.
 * Tapping a tile starts the preview page with the card data received in "vp_detail" and the tapped
 * background in "vp_bg". The presenter subscription is released in onDestroy.
 */
package com.qq.ac.android.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.bean.VCenterResponse
import com.qq.ac.android.bean.httpresponse.UserBackgroundData
import com.qq.ac.android.bean.httpresponse.UserBackgroundResponse
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.presenter.UserCardPresenter
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.interfacev.IUserBackground

/**
 * The user card backgrounds to choose from, two per row; a tap opens the preview of the user's card
 * with that background (UserCardBgPreViewActivity), where it can be set.
 */
class UserCardBgActivity : BaseActionBarActivity(), IUserBackground {
    private val presenter = UserCardPresenter()
    private var vCenterResponse: VCenterResponse? = null
    private val backgrounds = ArrayList<UserBackgroundData>()
    private lateinit var tipText: TextView
    private lateinit var list: RecyclerView

    override fun onNewCreate(savedInstanceState: Bundle?) {
        // May be null when the extra is absent; it is only passed on to the preview page.
        vCenterResponse = intent?.getSerializableExtra("vp_detail") as VCenterResponse?
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(this).apply {
            text = "更换背景"
            textSize = 17f
            gravity = Gravity.CENTER
            setOnClickListener { finish() }
        }
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxWithContext(this, 48f))
        tipText = TextView(this).apply { gravity = Gravity.CENTER }
        root.addView(tipText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        list = RecyclerView(this)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = BackgroundAdapter()
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        // The view is registered before loading so the presenter's results have a target.
        presenter.setUserBackgroundView(this)
        showBackgroundLoading()
        presenter.loadUserBackgrounds()
    }

    override fun showBackgroundLoading() {
        tipText.text = "加载中…"
    }

    override fun showUserBackground(data: UserBackgroundResponse) {
        tipText.text = ""
        backgrounds.clear()
        // Replaces the whole list; a null list in the response leaves it empty.
        backgrounds.addAll(data.backgroundList ?: emptyList())
        list.adapter?.notifyDataSetChanged()
    }

    override fun showBackgroundEmpty() {
        tipText.text = "暂无背景"
    }

    override fun showBackgroundError() {
        tipText.text = "加载失败"
    }

    override fun onDestroy() {
        // Pairs with the loadUserBackgrounds call started in onNewCreate.
        presenter.unSubscribe()
        super.onDestroy()
    }

    override fun getReportPageId(): String = "UserBgListPage"

    private inner class BackgroundAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Tile size is fixed from the grid's width when the holder is created: a 1080 px grid
            // gives 540x960 tiles, 16:9 tall.
            val width = parent.width / 2
            val image = ImageView(parent.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = RecyclerView.LayoutParams(width, width * 16 / 9)
            }
            // The holder keeps no fields of its own; binding reads the ImageView from itemView.
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val background = backgrounds[position]
            ImageLoaderHelper.getDefault().loadImage(this@UserCardBgActivity, background.imgUrl, holder.itemView as ImageView)
            // The listener is set on every bind, so a recycled tile opens the background now at
            // its position.
            holder.itemView.setOnClickListener {
                val intent = Intent(this@UserCardBgActivity, UserCardBgPreViewActivity::class.java)
                intent.putExtra("vp_detail", vCenterResponse)
                intent.putExtra("vp_bg", background)
                startActivity(intent)
            }
        }

        override fun getItemCount() = backgrounds.size
    }
}
