/*
 * Fills and wires up a month-ticket ranking panel inside ComicLastRecommendView from a
 * MonthTicketUserRankInfo. bind stores the info, makes the panel visible and calls refreshView.
 * refreshView sets the visibility of the event link, rank number and fan list, and picks the
 * background, all from that stored value, then attaches the click handlers. hide only collapses
 * the panel. The jump, fan avatar, more-rank and vote handlers send a Beacon page-click report
 * with MONTH_TICKET_TAG as scene, a module tag for each control and the chapter id from lastView.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qq.ac.android.R
import com.qq.ac.android.bean.MonthTicketUserRankInfo
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.view.ComicLastRecommendView.Companion.MONTH_TICKET_TAG
import com.qq.ac.android.view.ComicLastRecommendView.Companion.RANK_TAG
import com.qq.ac.android.view.ComicLastRecommendView.Companion.TICKET_PIC_TAG
import com.qq.ac.android.view.ComicLastRecommendView.Companion.TICKET_SEND_TAG
import com.qq.ac.android.view.ComicLastRecommendView.Companion.TICKET_TAG
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.uistandard.text.T12TextView
import com.qq.ac.android.view.uistandard.text.T16TextView

import org.json.JSONObject

class ComicLastRecommendMonthTicket(
    private val lastView: ComicLastRecommendView,
    private val itemView: View,
    private val activity: Activity,
    private val comicId: String,
    private val pageId: String,
    private val comicTitle: String
) : View.OnClickListener {

    /**
     * Every lookup is nullable, so a layout lacking one of these ids skips that part of the panel
     * instead of crashing; every use below goes through a safe call.
     */
    private val jumpArrow = itemView.findViewById<ImageView?>(R.id.jump_arrow)
    private val jumpBtn = itemView.findViewById<TextView?>(R.id.jump_btn)
    private val numText = itemView.findViewById<TextView?>(R.id.num_text)
    private val rankNum = itemView.findViewById<TextView?>(R.id.rank_num)
    private val noRank = itemView.findViewById<TextView?>(R.id.no_rank)
    private val weekTicketCount = itemView.findViewById<TextView?>(R.id.week_ticket_count)
    private val rankMsg = itemView.findViewById<TextView?>(R.id.rank_msg)
    private val voteBtn = itemView.findViewById<T16TextView?>(R.id.vote_btn)
    /**
     * Unlike the lookups, itemView is cast directly, so passing anything other than a LinearLayout
     * throws ClassCastException at construction.
     */
    private val rootLayout = itemView as LinearLayout
    private val fansLayout = itemView.findViewById<LinearLayout?>(R.id.fans_layout)
    private val fansListLayout = itemView.findViewById<LinearLayout?>(R.id.fans_list_layout)
    private val moreMtRank = itemView.findViewById<T12TextView?>(R.id.more_mt_rank)

    /**
     * Holds the info from the last bind; the jump handler reads this field when clicked, so a
     * later bind changes what an already attached handler opens.
     */
    private var rankInfo: MonthTicketUserRankInfo? = null

    /**
     * Null is accepted: the panel is first made visible, then refreshView hides it again because
     * rankInfo is null.
     */
    fun bind(rankInfo: MonthTicketUserRankInfo?) {
        this.rankInfo = rankInfo
        itemView.visibility = View.VISIBLE
        refreshView()
    }

    fun hide() {
        itemView.visibility = View.GONE
    }

    fun refreshView() {
        if (rankInfo != null) {
            // The event link row shows only when an ad is present; on click it resolves a jump
            // type from the ad's action through DynamicViewBase and passes lastView's from-id for
            // MONTH_TICKET_TAG.
            if (rankInfo?.mtEventAd != null) {
                jumpBtn?.visibility = View.VISIBLE
                jumpArrow?.visibility = View.VISIBLE
                // A missing title gives an empty label rather than null.
                jumpBtn?.text = rankInfo?.mtEventAd?.view?.title ?: ""
                jumpBtn?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val type =
                            DynamicViewBase.toViewJumpAction(rankInfo?.mtEventAd?.action);
                        type.startToJump(
                            activity,
                            rankInfo?.mtEventAd,
                            lastView.getFromId(MONTH_TICKET_TAG)
                        );

                        val bean = ReportBean()
                        bean.withReporter(lastView)
                        bean.withScene(MONTH_TICKET_TAG)
                        bean.withModule(TICKET_TAG)
                        bean.withItemId(lastView.getChapterId())
                        BeaconReportUtil.reportOnPageClick(bean);
                    }

                })
            } else {
                jumpBtn?.visibility = View.GONE
                jumpArrow?.visibility = View.GONE
            }
            // A rankNo of 0 is shown as unranked through noRank; a null comicDetail makes this
            // comparison false, so the ranked branch runs and rankNum gets an empty string.
            if (rankInfo?.comicDetail?.rankNo == 0) {
                numText?.visibility = View.GONE;
                rankNum?.visibility = View.GONE;
                noRank?.visibility = View.VISIBLE
            } else {
                numText?.visibility = View.VISIBLE;
                rankNum?.visibility = View.VISIBLE;
                noRank?.visibility = View.GONE;
                rankNum?.text =
                    rankInfo?.comicDetail?.rankNo?.toString() ?: ""
            }

            // Description entries 0 and 1 fill the weekly count and the rank message.
            weekTicketCount?.text = rankInfo?.comicDetail?.getDescriptions(0)
            rankMsg?.text = rankInfo?.comicDetail?.getDescriptions(1)

            // The fan list and the large background appear only for ranks 1 to 100 with exactly
            // three top fans. For example, rank 57 with 3 fans shows the list, while rank 57 with
            // 2 fans, or rank 0, gets the small background with the list hidden. A null rankNo
            // becomes 0 and fails the range.
            if ((rankInfo?.comicDetail?.rankNo ?: 0) in 1..100 && rankInfo?.topList?.size == 3) {
                fansLayout?.visibility = View.VISIBLE;

                rootLayout.setBackgroundResource(R.drawable.month_ticket_bg)

                // Cleared before re-adding so that repeated refreshView calls don't stack
                // duplicate fan views.
                fansListLayout?.removeAllViews()
                rankInfo?.topList?.forEach { rank ->
                    val view = MonthticketFansView(activity)
                    view.setFansListener(object : MonthticketFansView.OnMonthTicketFansClickListener {
                        override fun onFansClicked() {
                            val bean = ReportBean()
                            bean.withReporter(lastView)
                            bean.withScene(MONTH_TICKET_TAG)
                            bean.withModule(TICKET_PIC_TAG)
                            bean.withItemId(lastView.getChapterId())
                            BeaconReportUtil.reportOnPageClick(bean);
                        }

                    })
                    // Each fan view gets the same extra info, a JSON string holding only comic_id,
                    // rebuilt for every fan by buildExtInfo.
                    view.setMsg(
                        rank?.uid,
                        rank.rankNo,
                        rank?.avatar,
                        rank?.nickName,
                        rank.mtCount,
                        buildExtInfo()
                    )
                    fansListLayout?.addView(view)
                }
                // Tapping the list area opens the full month-ticket page without sending a report;
                // any exception from the open call is printed and swallowed.
                fansListLayout?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        try {
                            UIHelper.openMonthTicketById(activity, comicId, comicTitle, "")
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                })
            } else {
                fansLayout?.visibility = View.GONE;

                rootLayout.setBackgroundResource(R.drawable.month_ticket_bg_small)
            }

            // Attached on every refresh whatever the rank, replacing any listener set by an
            // earlier refresh.
            moreMtRank?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        UIHelper.openMonthTicketById(activity, comicId, comicTitle, "")

                        /** 上报 */
                        val bean = ReportBean()
                        bean.withReporter(lastView)
                        bean.withScene(MONTH_TICKET_TAG)
                        bean.withModule(RANK_TAG)
                        bean.withItemId(lastView.getChapterId())
                        BeaconReportUtil.reportOnPageClick(bean)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            })
            voteBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The network is checked first, then login. Offline shows a toast, online but
                    // logged out opens login, and only a logged-in user gets the vote dialog and
                    // the TICKET_SEND_TAG report.
                    if (NetWorkManager.getInstance().isNetworkAvailable()) {
                        if (LoginManager.isLoggedIn()) {
                            DialogHelper.showMonthTicketVoteDialog(activity, lastView, comicId, pageId)

                            /** 上报 */
                            try {
                                val bean = ReportBean();
                                bean.withReporter(lastView)
                                bean.withScene(MONTH_TICKET_TAG)
                                bean.withModule(TICKET_SEND_TAG)
                                bean.withItemId(lastView.getChapterId())
                                BeaconReportUtil.reportOnPageClick(bean);
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        } else {
                            UIHelper.openLogin(activity)
                        }
                    } else {
                        ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
                    }
                }
            })
        } else {
            itemView.visibility = View.GONE
        }
    }

    /**
     * For comicId 123 this returns {"comic_id":"123"}; if building the JSON throws, it prints the
     * error and returns an empty string.
     */
    fun buildExtInfo(): String {
        try {
            var extraInfo = JSONObject()
            extraInfo.put("comic_id", comicId)
            return extraInfo.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    override fun onClick(v: View?) {

    }

    fun getComicId(): String {
        return comicId
    }

    fun getComicTitle(): String {
        return comicTitle
    }

    fun getActivity(): Activity {
        return activity
    }

    fun getLastView(): ComicLastRecommendView {
        return lastView
    }

    fun getPageId(): String {
        return pageId
    }
}
