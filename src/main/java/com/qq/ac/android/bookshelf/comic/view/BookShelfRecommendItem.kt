/*
 * Shows one recommended comic on the bookshelf as a cover, title, description, optional tag and
 * favourite icon, and sizes the cover so several items fit side by side. Callers bind it with
 * setData. That call wires the item click to a Beacon click report followed by the jump built from
 * the item's action. It also wires the favourite icon click to the RecommendViewClickListener
 * given through setRecommendViewClickListener. setItemCount only resizes the cover, and the
 * listener is read at click time, so it may be set after binding.
 */
package com.qq.ac.android.bookshelf.comic.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.ViewJumpAction
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TagView
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

class BookShelfRecommendItem : ConstraintLayout {
    /**
     * Receives add and remove favourite requests; while it is null, a favourite tap by a logged-in
     * user does nothing.
     */
    private var recommendListener: RecommendViewClickListener? = null

    /**
     * Cover height divided by cover width, used by setItemCount.
     */
    private val aspectRatio = 1.3333334f
    private var coverImage: RoundImageView? = null
    private var tagView: TagView? = null
    private var favIcon: ImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null

    /**
     * Both constructors inflate the same layout into this view and look up the same children, so
     * the view fields are null only if the layout lacks those ids; every later use goes through ?.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.bookshelf_recommend_item, this)
        coverImage = findViewById(R.id.cover_img)
        tagView = findViewById(R.id.tag_view)
        favIcon = findViewById(R.id.fav)
        titleView = findViewById(R.id.title)
        descView = findViewById(R.id.desc)

        coverImage?.setBorderRadiusInDP(4)
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.bookshelf_recommend_item, this)
        coverImage = findViewById(R.id.cover_img)
        tagView = findViewById(R.id.tag_view)
        favIcon = findViewById(R.id.fav)
        titleView = findViewById(R.id.title)
        descView = findViewById(R.id.desc)

        coverImage?.setBorderRadiusInDP(4)
    }

    /**
     * Binds one item; scene and status are not displayed but go into the click report and on to
     * the favourite callbacks. A null data leaves the texts empty and asks the loader for an empty
     * image path.
     */
    fun setData(data: DySubViewActionBase?, iReport: IReport, scene: String?, status: Int) {
        ImageLoaderHelper.getDefault().loadImage(context, data?.view?.pic ?: "", coverImage)
        titleView?.text = data?.view?.title
        descView?.text = data?.view?.description
        val tag = data?.view?.tag
        // TextUtils.isEmpty treats null and "" alike, so a missing tag hides the tag view.
        if (TextUtils.isEmpty(tag)) {
            tagView?.visibility = View.GONE
        } else {
            tagView?.visibility = View.VISIBLE
            tagView?.setTag(tag)
        }

        // 生成跳转对象
        val jumpAction = DynamicViewBase.toViewJumpAction(data?.action)
        // The report is sent before the jump. The jump casts context to Activity and to IReport,
        // so this item must sit in an Activity that implements IReport.
        setOnClickListener {
            val reportBean = ReportBean()
            reportBean.withReporter(iReport)
            reportBean.withScene(scene)
            reportBean.withReportInfo(data?.dyReportInfo)
            reportBean.withStatus(status)
            // The tag is the from-id the host gives for this scene, the same id later handed to
            // the jump.
            reportBean.withTag(iReport.getFromId(scene))
            reportBean.withExtraParams(data?.report)
            reportBean.withItemId(data?.view?.description)
            BeaconReportUtil.reportOnClick(reportBean)
            // 执行跳转操作
            jumpAction.startToJump(
                    context as Activity,
                    data,
                    (context as IReport).getFromId(scene)
            )
        }

        // Only items whose jump carries a comic id show the favourite icon; without one the icon
        // is hidden and no favourite click listener is set here.
        val comicId = jumpAction.params?.comicId
        if (TextUtils.isEmpty(comicId)) {
            favIcon?.visibility = View.GONE
            return
        }
        favIcon?.visibility = View.VISIBLE
        val target = jumpAction.params?.comicId
        // Favourite state is read once at bind time and captured by the click listener below, so
        // the icon and the choice between add and remove stay as bound until setData runs again.
        val fav = ComicFacade.hasFavorite(target)
        if (fav) {
            favIcon?.setImageResource(R.drawable.bookshelf_fav_icon)
        } else {
            favIcon?.setImageResource(R.drawable.bookshelf_un_fav_icon)
        }

        favIcon?.setOnClickListener {
            // Logged-out users are sent to login and neither callback fires.
            if (!LoginManager.isLoggedIn()) {
                UIHelper.openLogin(context)
                return@setOnClickListener
            }
            if (fav) {
                recommendListener?.onRemoveFav(this, data, scene, status)
            } else {
                recommendListener?.onAddFav(this, data, scene, status)
            }
        }
    }

    /**
     * Fits count covers, 32dp of outer margin and 12dp gaps into the real screen width; count must
     * be at least 1. Example: width 1080px at density 3 with count 3 gives margins 96 + 2 × 36 =
     * 168, width (1080 - 168) / 3 = 304 and height 304 × 1.3333334 → 405. The cast needs the cover
     * to be a direct child of a ConstraintLayout.
     */
    fun setItemCount(count: Int) {
        // 设置宽高
        // 根据屏宽适配
        // parentWidth = totalWidth - 总左右边距 - margin 12 * (count - 1)
        val margin = 12f
        val totalMargin = ScreenUtils.dpToPx(32f) + (count - 1) * ScreenUtils.dpToPx(margin)
        val parentWidth = (ScreenUtils.getRealScreenWidth() - totalMargin) / count
        val params = coverImage?.layoutParams as LayoutParams
        params.width = parentWidth
        params.height = (parentWidth * aspectRatio).toInt()
        coverImage?.layoutParams = params
    }

    fun setRecommendViewClickListener(listener: RecommendViewClickListener) {
        recommendListener = listener
    }

    /**
     * Implemented by the host to change favourite state; both methods get this item together with
     * the data, scene and status from its last setData.
     */
    interface RecommendViewClickListener {
        fun onRemoveFav(
                view: BookShelfRecommendItem,
                data: DySubViewActionBase?,
                scene: String?,
                status: Int
        )

        fun onAddFav(
                view: BookShelfRecommendItem,
                data: DySubViewActionBase?,
                scene: String?,
                status: Int
        )
    }
}
