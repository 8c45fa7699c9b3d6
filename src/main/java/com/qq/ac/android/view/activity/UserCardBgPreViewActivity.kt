/*
 * Shows a preview of a profile background. The image from the "vp_bg" extra fills bgContainer, and
 * the user card above it is filled from the "vp_detail" extra. onNewCreate reads both extras,
 * binds the card, wires the buttons and then registers the activity with UserCardPresenter as its
 * IUserBackground view. Tapping the use button sends the background's imgId to the presenter. The
 * presenter answers through showBackgroundLoading, which broadcasts the chosen data and closes the
 * page, or through showBackgroundError, which only shows a warning toast.
 */
package com.qq.ac.android.view.activity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.qq.ac.android.R
import com.qq.ac.android.bean.VCenterResponse
import com.qq.ac.android.bean.httpresponse.UserBackgroundData
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.presenter.UserCardPresenter
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.LevelNumView
import com.qq.ac.android.view.UserHeadView
import com.qq.ac.android.view.interfacev.IUserBackground
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView

class UserCardBgPreViewActivity : BaseActionBarActivity(), IUserBackground {
    private val viewPager: View by bindView<View>(R.id.view_pager)
    private val appBar: View by bindView<View>(R.id.app_bar)
    private val collapseToolbar: View by bindView<View>(R.id.collapse_toolbar)
    private val bgContainer: ThemeImageView by bindView<ThemeImageView>(R.id.bg_container)
    private val attentionContainer: View by bindView<View>(R.id.attention_container)
    private val cardView: View by bindView<View>(R.id.card_view)
    private val title1: ThemeTextView by bindView<ThemeTextView>(R.id.title1)
    private val title2: ThemeTextView by bindView<ThemeTextView>(R.id.title2)
    private val authenticate: ThemeTextView by bindView<ThemeTextView>(R.id.authenticate)
    private val loginDays: TScanTextView by bindView<TScanTextView>(R.id.login_days)
    private val watchCount: TScanTextView by bindView<TScanTextView>(R.id.watch_count)
    private val fansCount: TScanTextView by bindView<TScanTextView>(R.id.fans_count)
    private val topicGoodCount: TScanTextView by bindView<TScanTextView>(R.id.topic_good_count)
    private val actionBarView: View by bindView<View>(R.id.action_bar)
    private val briefEdit: ThemeTextView by bindView<ThemeTextView>(R.id.brief_edit)
    private val back: View by bindView<View>(R.id.back)
    private val backIcon: View by bindView<View>(R.id.back_icon)
    private val moreIcon: View by bindView<View>(R.id.more_icon)
    private val morePoint: View by bindView<View>(R.id.more_point)
    private val headContainer: View by bindView<View>(R.id.head_container)
    private val userHeadView: UserHeadView? by bindView<UserHeadView>(R.id.user_qqhead)
    private val actionBarTitle: View by bindView<View>(R.id.action_bar_title)
    private val msgFrame: View by bindView<View>(R.id.msg_frame)
    private val vClubIconView: ImageView? by bindView<ImageView>(R.id.v_club_icon)
    private val detailLevelView: LevelNumView by bindView<LevelNumView>(R.id.detailLevel)
    private val actionBarMsgContainer: View by bindView<View>(R.id.action_bar_msg_container)
    private val indicator: View by bindView<View>(R.id.indicator)
    private val toolbar: View by bindView<View>(R.id.toolbar)
    private val useView: View by bindView<View>(R.id.use)
    /**
     * Both are read once from the launching intent in onNewCreate and stay null when the extra is
     * absent; every later read goes through ?. and so tolerates null.
     */
    private var vCenterResponse : VCenterResponse? = null
    private var userBackgroundData : UserBackgroundData? = null
    /**
     * Created with the activity, but it learns its view only at the end of onNewCreate, after the
     * card is bound and the click listeners are set.
     */
    var userCardPresenter = UserCardPresenter()


    override fun getReportPageId(): String {
        return "UserBgPreviewPage"
    }

    /**
     * Posts the selected UserBackgroundData as RxBus event 33, then finishes the page 100 ms later
     * rather than at once.
     */
    override fun showBackgroundLoading() {
        RxBus.getInstance().post(33, userBackgroundData)
        Handler().postDelayed({ finish() }, 100)
    }

    override fun showBackgroundError() {
        ToastHelper.showWarningToast(this, "设置失败")
    }

    /**
     * Fills the card from a VCenterResponse; a null response or null data leaves every field on
     * its fallback, so the counters show the formatted value of 0 and the hint replaces the brief.
     * The introduction gets three trailing spaces and is cut to its first 38 characters: a
     * 50-character text shows characters 0 to 37 plus the spaces, and a 20-character text shows in
     * full.
     */
    fun bindUserInfo(response: VCenterResponse?) {
        if (StringUtil.isNullOrEmpty(response?.data?.introduce)) {
            briefEdit.hint = "天啦噜，什么都没有，可能是神秘的外星人"
            briefEdit.setHintTextColor(resources.getColor(R.color.text_color_9))
        } else {
            var introduce = response?.data?.introduce + "   "
            // 简介最多显示 38 个字符
            if ((response?.data?.introduce?.length ?: 0) > 38) {
                introduce = response?.data?.introduce?.substring(0, 38) + "   "
            }
            briefEdit.text = introduce
        }

        // The loaders are chained with ?., so a null userHeadView skips all three calls; a missing
        // userType becomes 0.
        userHeadView?.loadUserHead(response?.data?.qqHead)
            ?.loadHeadBox(response?.data?.avatarBox)
            ?.setVIconType(response?.data?.userType ?: 0)

        title1.text = response?.data?.nickName
        loginDays.text = StringUtil.formatCountWithUnit(response?.data?.loginDays ?: 0)
        watchCount.text = StringUtil.formatCountWithUnit(response?.data?.watchCount ?: 0)
        fansCount.text = StringUtil.formatCountWithUnit(response?.data?.fansCount ?: 0)
        topicGoodCount.text = StringUtil.formatCountWithUnit(response?.data?.goodCount ?: 0)

        // title2 is written only when there is an authentication text; otherwise it keeps its
        // previous text and only the authenticate view is hidden.
        if (!TextUtils.isEmpty(response?.data?.authentication)) {
            title2.text = response?.data?.authentication
            authenticate.visibility = View.VISIBLE
        } else {
            authenticate.visibility = View.GONE
        }

        // The yearly check comes first, so a user for whom both checks are true gets the yearly
        // icon.
        if (response?.data?.isYearVClub() == true) {
            vClubIconView?.visibility = View.VISIBLE
            vClubIconView?.setImageResource(R.drawable.v_club_year_icon)
        } else if (response?.data?.isVClub() == true) {
            vClubIconView?.visibility = View.VISIBLE
            vClubIconView?.setImageResource(R.drawable.v_club_icon)
        } else {
            vClubIconView?.visibility = View.GONE
        }

        detailLevelView.visibility = View.VISIBLE
        detailLevelView.setLevelBig(response?.data?.grade, response?.data?.level)
    }

    fun hideMorePoint() {
        morePoint.visibility = View.GONE
    }

    /**
     * The status-bar height stays 0 below KITKAT, so the toolbar margin grows only where the
     * window flag is also added.
     */
    override fun onNewCreate(bundle: Bundle?) {
        var statusBarheight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarheight = BarUtils.getStatusBarHeight(this)
            window.addFlags(67108864)
        }

        setContentView(R.layout.activity_bg_preview)

        // The toolbar is read only after setContentView so the view exists. Its top margin is
        // pushed down by the status-bar height: a 10 px margin with a 63 px bar becomes 73 px.
        val marginLayoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.topMargin = marginLayoutParams.topMargin + statusBarheight
        toolbar.layoutParams = marginLayoutParams

        // A missing extra gives null here, which bindUserInfo and refreshUI accept.
        vCenterResponse = intent?.getSerializableExtra("vp_detail") as VCenterResponse?
        userBackgroundData = intent?.getSerializableExtra("vp_bg") as UserBackgroundData?

        bindUserInfo(vCenterResponse)

        hideMorePoint()
        refreshUI()

        userCardPresenter.setUserBackgroundView(this)
    }

    /**
     * Loads the preview image into bgContainer and wires two buttons: back closes the page, and
     * use sends imgId, possibly null, to the presenter.
     */
    private fun refreshUI() {
        ImageLoaderHelper.getDefault().loadImage(this, userBackgroundData?.imgUrl, bgContainer)

        back.setOnClickListener({ finish() })

        useView.setOnClickListener({
            userCardPresenter.applyBackground(userBackgroundData?.imgId)
        })
    }
}
