/*
 * Adapts the base topic list for a tag detail page by inserting two extra row kinds among the base
 * rows: a notice list row and a talent ranking row that shows three users in fixed slots.
 * getItemViewType and getItemAt share the same position arithmetic: the header, an optional notice
 * row and an optional headerView2 each shift where topics start. Callers feed the extra rows
 * through setTalentRanking and setNoticeList, and neither setter notifies the RecyclerView itself.
 * A follow click on a talent slot goes to topicCallback with the button's hashCode. That hash
 * later returns through updateTopicStatus so refreshFollowStates can tell which button to animate.
 */
package com.qq.ac.android.tag.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.TopicAdapter
import com.qq.ac.android.bean.BaseTopic
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.httpresponse.TalentRankingUser
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.tag.view.TagNoticeListView
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.interfacev.ITopic

class TagDetailTopicAdapter(
    activity: Activity,
    iView: ITopic,
    pageType: Int,
    tagId: String
) : TopicAdapter(activity, iView, pageType, tagId) {
    /**
     * True only after a call to setTalentRanking that supplied at least three users; it decides
     * whether a position becomes the talent row.
     */
    private var hasTalentRanking: Boolean = false
    /**
     * Holds the list from the last accepted setTalentRanking call; a rejected call only clears the
     * flag and leaves this list as it was.
     */
    private var talentUsers: List<TalentRankingUser>? = null

    /**
     * Scene and module names passed to ReportBean for click and exposure reports.
     */
    private val headCardType: String = "headcard"
    private val talentType: String = "tagtalent"
    private val followType: String = "follow"
    private val picType: String = "pic"
    private val moreType: String = "more"
    private val noticeType: String = "notice"

    /**
     * View types added by this adapter, distinct from 1, 2, 3 and the 100/101 header/footer values
     * used in getItemViewType.
     */
    private val hotUserViewType = 4
    private val noticeViewType = 5

    /**
     * Its emptiness decides whether position 1 is the notice row, which pushes headerView2 and the
     * talent row down by one.
     */
    private var noticeTopics: MutableList<Topic> = ArrayList()

    /**
     * Fewer than three users, or a null list, turns the talent row off. For example, (true, two
     * users) leaves hasTalentRanking false.
     */
    fun setTalentRanking(hasTalentRanking: Boolean, talentUsers: List<TalentRankingUser>?) {
        if (!hasTalentRanking || (talentUsers?.size ?: 0) < 3) {
            this.hasTalentRanking = false
        } else {
            this.hasTalentRanking = hasTalentRanking
            this.talentUsers = talentUsers
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen here.
     */
    fun setNoticeList(list: List<Topic>) {
        this.noticeTopics.clear()
        this.noticeTopics.addAll(list)
    }

    /**
     * Header and footer are checked first so they win over every other rule. With notices the
     * layout is 0 header, 1 notices, 2 headerView2 (type 3) and 4 talent. Without notices it is 1
     * headerView2 and 3 talent. The talent check does not depend on headerView2 being present.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderPosition(position) -> 100
            isFooterPosition(position) -> 101
            noticeTopics.isNotEmpty() && position == 1 -> noticeViewType

            headerView2 != null && ((noticeTopics.isEmpty() && position == 1) || (noticeTopics.isNotEmpty() && position == 2)) -> 3
            hasTalentRanking && ((noticeTopics.isEmpty() && position == 3) || (noticeTopics.isNotEmpty() && position == 4)) -> hotUserViewType
            // Every other position falls through to the item lookup; non-Topic items, including a
            // null result, become type 2.
            getItemAt(position) is Topic -> 1
            else -> 2
        }
    }

    /**
     * clickQQ carries the clicked button's hashCode as text. It is converted to Int so
     * refreshFollowStates can compare it against each button's hashCode.
     */
    override fun updateTopicStatus(holder: RecyclerView.ViewHolder?, position: Int, clickQQ: String?) {
        if (holder is HotUserHolder) {
            holder.refreshFollowStates(talentUsers, clickQQ, DataTypeCastUtil.Companion.toInt(clickQQ))
        } else {
            super.updateTopicStatus(holder, position, clickQQ)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each user's index in talentUsers picks the slot: 0 fills the first views, 1 the second,
        // and any other index the third. Every slot follows the same steps: show, load the avatar,
        // set the nickname and counts, set the follow state, and attach the listeners.
        if (getItemViewType(position) == hotUserViewType) {
            talentUsers?.forEach {
                val index = talentUsers?.indexOf(it)
                if (index == null || index != 0) {
                    if (index == null || index != 1) {
                        val thirdHolder = holder as HotUserHolder
                        thirdHolder.thirdLayout.visibility = View.VISIBLE
                        ImageLoaderHelper.getDefault().loadImageWithPlaceholder(activity, it.avatar, thirdHolder.thirdHead, R.color.white)
                        val hostName = it.nickName
                        thirdHolder.thirdNick.text = hostName
                        val commentCount = it.lastWeekCommentCount
                        val praiseCount = it.lastWeekGoodCount
                        setCountTexts(commentCount, praiseCount, thirdHolder.thirdCommentCount, thirdHolder.thirdPraiseCount)

                        val uid = it.uid.toString()
                        updateFollowButton(uid, thirdHolder.thirdFollowBtn)
                        thirdHolder.thirdNick.setOnClickListener {
                            reportAndOpenUser(uid)
                        }
                        thirdHolder.thirdHead.setOnClickListener {
                            reportAndOpenUser(uid)
                        }
                        // Acts only when topicCallback is set. It passes a Topic carrying just the
                        // user's uid and this button's hashCode, which comes back as clickQQ in
                        // updateTopicStatus.
                        thirdHolder.thirdFollowBtn.setOnClickListener { view ->
                            topicCallback?.let {
                                val bean = ReportBean()
                                bean.withReporter(reporter)
                                bean.withScene(talentType)
                                bean.withModule(followType)
                                BeaconReportUtil.reportOnPageClick(bean)

                                val topic = Topic()
                                topic.hostQq = uid
                                topicCallback?.onTopicCountChanged(topic, view.hashCode())
                            }
                        }
                    } else {
                        val secondHolder = holder as HotUserHolder
                        secondHolder.secondLayout.visibility = View.VISIBLE
                        ImageLoaderHelper.getDefault().loadImageWithPlaceholder(activity, it.avatar, secondHolder.secondHead, R.color.white)
                        val hostName = it.nickName
                        secondHolder.secondNick.text = hostName
                        val commentCount = it.lastWeekCommentCount
                        val praiseCount = it.lastWeekGoodCount
                        setCountTexts(commentCount, praiseCount, secondHolder.secondCommentCount, secondHolder.secondPraiseCount)

                        val uid = it.uid.toString()
                        updateFollowButton(uid, secondHolder.secondFollowBtn)
                        secondHolder.secondNick.setOnClickListener {
                            reportAndOpenUser(uid)
                        }
                        secondHolder.secondHead.setOnClickListener {
                            reportAndOpenUser(uid)
                        }
                        secondHolder.secondFollowBtn.setOnClickListener { view ->
                            topicCallback?.let {
                                val bean = ReportBean()
                                bean.withReporter(reporter)
                                bean.withScene(talentType)
                                bean.withModule(followType)
                                BeaconReportUtil.reportOnPageClick(bean)

                                val topic = Topic()
                                topic.hostQq = uid
                                topicCallback?.onTopicCountChanged(topic, view.hashCode())
                            }


                        }
                    }
                } else {
                    val firstHolder = holder as HotUserHolder
                    firstHolder.firstLayout.visibility = View.VISIBLE
                    ImageLoaderHelper.getDefault().loadImageWithPlaceholder(activity, it.avatar, firstHolder.firstHead, R.color.white)
                    val hostName = it.nickName
                    firstHolder.firstNick.text = hostName
                    val commentCount = it.lastWeekCommentCount
                    val praiseCount = it.lastWeekGoodCount
                    setCountTexts(commentCount, praiseCount, firstHolder.firstCommentCount, firstHolder.firstPraiseCount)

                    val uid = it.uid.toString()
                    updateFollowButton(uid, firstHolder.firstFollowBtn)
                    firstHolder.firstNick.setOnClickListener {
                        reportAndOpenUser(uid)
                    }
                    firstHolder.firstHead.setOnClickListener {
                        reportAndOpenUser(uid)
                    }
                    firstHolder.firstFollowBtn.setOnClickListener { view ->
                        topicCallback?.let {
                            val bean = ReportBean()
                            bean.withReporter(reporter)
                            bean.withScene(talentType)
                            bean.withModule(followType)
                            BeaconReportUtil.reportOnPageClick(bean)

                            val topic = Topic()
                            topic.hostQq = uid
                            topicCallback?.onTopicCountChanged(topic, view.hashCode())
                        }
                    }
                }
                (holder as HotUserHolder).goRankList.setOnClickListener {
                    val bean = ReportBean()
                    bean.withReporter(reporter)
                    bean.withScene(talentType)
                    bean.withModule(moreType)
                    BeaconReportUtil.reportOnPageClick(bean)
                    UIHelper.openHotTopic(activity, sourceTag)
                }
            }

            // One module exposure report is sent each time the talent row is bound.
            val bean = ReportBean()
            bean.withReporter(reporter)
            bean.withScene(talentType)
            BeaconReportUtil.reportOnPageMod(bean)
        } else if (getItemViewType(position) == noticeViewType) {
            // The notice view is created in code without layout params, so it is given full width
            // and wrapped height here before binding.
            val params = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
            holder.itemView.layoutParams = params
            (holder as NoticeHolder).noticeListView.setData(noticeTopics,
                    object : TagNoticeListView.OnTagAdClickListener {
                        // Ad clicks are reported under the head card scene with the notice module,
                        // then open the topic detail.
                        override fun onAdClick(info: Topic) {
                            val bean = ReportBean()
                            bean.withReporter(reporter)
                            bean.withScene(headCardType)
                            bean.withModule(noticeType)
                            BeaconReportUtil.reportOnPageClick(bean)

                            UIHelper.openTopicDetailNoComment(activity, info.topicId, false)
                        }
                    })
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * A count is shown only when it is 10 or more. Example: comment 25 and praise 3 puts the
     * comment text in the first view and the home page prompt in the second. When only praise
     * qualifies, the praise text moves into the comment view. When neither qualifies, the prompt
     * goes in the first view and the second is made INVISIBLE, which keeps its space.
     */
    private fun setCountTexts(commentCount: Long, praiseCount: Long, commentCountView: TextView, praiseCountView: TextView) {
        praiseCountView.visibility = View.VISIBLE
        if (commentCount >= 10 && praiseCount >= 10) {
            commentCountView.text = "收到${StringUtil.formatCountWan(commentCount)}评论"
            praiseCountView.text = "获${StringUtil.formatCountWan(praiseCount)}赞"
        } else if (commentCount >= 10) {
            commentCountView.text = "收到${StringUtil.formatCountWan(commentCount)}评论"
            praiseCountView.text = "去ta主页逛逛"
        } else if (praiseCount >= 10) {
            commentCountView.text = "获${StringUtil.formatCountWan(praiseCount)}赞"
            praiseCountView.text = "去ta主页逛逛"
        } else {
            commentCountView.text = "去ta主页逛逛"
            praiseCountView.visibility = View.INVISIBLE
        }
    }

    /**
     * Progress 1 shows the animation's final, followed frame and disables the button. Progress 0
     * shows the start frame and allows a click.
     */
    private fun updateFollowButton(uid: String, button: LottieAnimationView) {
        if (RelationshipUtil.isFollowed(uid)) {
            button.isEnabled = false
            button.progress = 1f
        } else {
            button.isEnabled = true
            button.progress = 0f
        }
    }

    /**
     * The notice row is built directly as a TagNoticeListView rather than inflated, and
     * NoticeHolder depends on that.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            hotUserViewType -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_tag_talent, parent, false)
                HotUserHolder(view)
            }
            noticeViewType -> {
                val view = TagNoticeListView(activity)
                NoticeHolder(view)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Maps an adapter position to a topicList index by subtracting one for each row shown before
     * the topics: the header, headerView2 and the notice row. Example: with all three, position 3
     * gives index 0. The talent row is not subtracted. A position past the list's end returns
     * null.
     */
    override fun getItemAt(position: Int): BaseTopic? {
        var mutablePosition = position
        var item: BaseTopic? = null
        // The headerView2 position has no topic behind it; it uses the same position test as
        // getItemViewType.
        if (isHeaderPosition(position) || isFooterPosition(position) ||
                (headerView2 != null && ((noticeTopics.isEmpty() && position == 1) || (noticeTopics.isNotEmpty() && position == 2)))) {
            return null
        }
        if (headerView != null) {
            mutablePosition--
        }
        if (headerView2 != null) {
            mutablePosition--
        }
        if (noticeTopics.isNotEmpty()) {
            mutablePosition--
        }
        // Keeps the index from going negative when fewer rows precede it than were subtracted.
        if (mutablePosition < 0) {
            mutablePosition = 0
        }
        if (topicList != null && mutablePosition < topicList!!.size) {
            item = topicList!![mutablePosition]
        }
        return item
    }

    /**
     * Avatar and nickname clicks share this path: a click report with the pic module, then the
     * user card opens.
     */
    private fun reportAndOpenUser(uid: String) {
        val bean = ReportBean()
        bean.withReporter(reporter)
        bean.withScene(talentType)
        bean.withModule(picType)
        BeaconReportUtil.reportOnPageClick(bean)
        UIHelper.openUserCardDefault(activity, false, uid)
    }

    /**
     * Holds the three fixed user slots from layout_tag_talent plus the link to the full ranking
     * list.
     */
    internal class HotUserHolder(item: View) : RecyclerView.ViewHolder(item) {

        var goRankList: View = itemView.findViewById(R.id.go_rank_list)
        var firstLayout: ConstraintLayout = itemView.findViewById(R.id.first_layout)
        var firstHead: RoundImageView = itemView.findViewById(R.id.first_head)
        var firstNick: TextView = itemView.findViewById(R.id.first_nick)
        var firstCommentCount: TextView = itemView.findViewById(R.id.first_comment_count)
        var firstPraiseCount: TextView = itemView.findViewById(R.id.first_praise_count)
        var firstFollowBtn: LottieAnimationView = itemView.findViewById(R.id.first_follow_btn)

        var secondLayout: ConstraintLayout = itemView.findViewById(R.id.second_layout)
        var secondHead: RoundImageView = itemView.findViewById(R.id.second_head)
        var secondNick: TextView = itemView.findViewById(R.id.second_nick)
        var secondCommentCount: TextView = itemView.findViewById(R.id.second_comment_count)
        var secondPraiseCount: TextView = itemView.findViewById(R.id.second_praise_count)
        var secondFollowBtn: LottieAnimationView = itemView.findViewById(R.id.second_follow_btn)

        var thirdLayout: ConstraintLayout = itemView.findViewById(R.id.third_layout)
        var thirdHead: RoundImageView = itemView.findViewById(R.id.third_head)
        var thirdNick: TextView = itemView.findViewById(R.id.third_nick)
        var thirdCommentCount: TextView = itemView.findViewById(R.id.third_comment_count)
        var thirdPraiseCount: TextView = itemView.findViewById(R.id.third_praise_count)
        var thirdFollowBtn: LottieAnimationView = itemView.findViewById(R.id.third_follow_btn)

        /**
         * Every index above 1 maps to the third button.
         */
        fun getFollowBtnAt(index: Int): LottieAnimationView {
            return when (index) {
                0 -> firstFollowBtn
                1 -> secondFollowBtn
                else -> thirdFollowBtn
            }
        }

        /**
         * Recomputes every slot's follow button after a follow change. A followed user's button is
         * disabled, and only the button whose hashCode equals clickQQ plays the animation. Every
         * other followed button jumps straight to the end frame.
         */
        fun refreshFollowStates(talentUsers: List<TalentRankingUser>?,
                                currentQQ: String?, clickQQ: Int?) {
            talentUsers?.forEach {
                val index = talentUsers.indexOf(it)
                val button = getFollowBtnAt(index)
                val uid = it.uid
                // A user counts as followed only while someone is logged in. Otherwise the button
                // is reset to its clickable, unfollowed state.
                if (LoginManager.isLoggedIn() && RelationshipUtil.isFollowed(uid.toString())) {
                    // only the button that was just clicked plays the follow animation
                    if (clickQQ == null || clickQQ != button.hashCode()) {
                        button.progress = 1f
                        button.visibility = View.VISIBLE
                    } else {
                        // Posting queues the animation on the view's message queue, so it starts
                        // after the current work on the main thread.
                        button.post {
                            button.playAnimation()
                        }
                    }
                    button.isEnabled = false
                } else {
                    button.setProgress(0f)
                    button.visibility = View.VISIBLE
                    button.isEnabled = true
                }
            }
        }
    }


    /**
     * The cast depends on onCreateViewHolder passing a TagNoticeListView for the notice view type.
     */
    internal class NoticeHolder(item: View) : RecyclerView.ViewHolder(item) {
        val noticeListView: TagNoticeListView = item as TagNoticeListView
    }
}
