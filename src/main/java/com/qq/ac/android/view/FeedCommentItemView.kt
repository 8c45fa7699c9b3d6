/*
 * Shows one feed comment as a list row: the author's avatar and nickname, the comment text, a like
 * counter and a short nested list of replies that can be expanded page by page. setData stores the
 * comment, its reply list, the topic id, the presenter and the listener, then updateViews binds
 * everything and setReply configures the reply area. Expanding goes through loadMore, which sets
 * the loading flag and asks the presenter for the next page; appendReplies or finishLoading clears
 * the flag and refreshes the expand row. Likes are written to the local counter database before
 * the presenter is told about them.
 */
package com.qq.ac.android.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.bean.CommentInfo
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.ReplyInfo
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.presenter.FeedCommentPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.text.T13TextView

import org.apache.commons.lang3.StringEscapeUtils

class FeedCommentItemView : LinearLayout, View.OnClickListener {
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    /**
     * Guards loadMore against overlapping requests; it is set in loadMore and cleared only by
     * appendReplies or finishLoading.
     */
    private var loading = false

    private var report: IReport? = null
    private var listener: OnFeedCommentViewListener? = null
    private var headView: UserHeadView? = null
    private var headFrame: View? = null
    private var nickView: UserNick? = null
    private var contentContainer: ThemeRelativeLayout? = null
    private var contentView: TextView? = null
    private var dateView: TextView? = null
    private var goodContainer: RelativeLayout? = null
    private var praiseIcon: ThemeIcon? = null
    private var goodCountView: ThemeTextView? = null

    private var replyContainer: ThemeRelativeLayout? = null

    private var replyRecycler: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var replyAdapter: FeedReplyAdapter? = null

    private var replyCountLayout: View? = null
    private var replyCountView: TextView? = null
    private var replyCountIcon: ImageView? = null
    private var loadMoreLottie: LottieAnimationView? = null

    /**
     * The comment being shown; it is replaced on each setData call, and the reply adapter and
     * click handlers read it when they run.
     */
    var info: CommentInfo? = null
    private var replyList: MutableList<ReplyInfo>? = null
    private var presenter: FeedCommentPresenter? = null
    private var topicId: String? = null

    /**
     * These three strings become the scene and module values of every click report sent from this
     * view.
     */
    private val commentTag = "comment"
    private val userTag = "user"
    private val likeTag = "like"

    /**
     * Holds local like state, so isPraised can report a comment as liked and the like count can be
     * updated before the server replies.
     */
    var counterDb: CounterDBImpl = CounterDBImpl()

    /**
     * Inflates the row layout into this view and caches its children; both constructors call it,
     * so every other method can assume the lookups are done.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_feed_comment_item, this)
        headView = findViewById(R.id.qqhead)
        headFrame = findViewById(R.id.head_frame)
        nickView = findViewById(R.id.user_nick)
        nickView?.getNickname()?.setTypeface(null, Typeface.BOLD)

        contentContainer = findViewById(R.id.content_container)
        contentView = findViewById(R.id.content)
        contentView?.setTextSize(15f)
        dateView = findViewById(R.id.date)
        goodContainer = findViewById(R.id.good_container)
        praiseIcon = findViewById(R.id.icon_praise)
        goodCountView = findViewById(R.id.good_count)

        replyContainer = findViewById(R.id.reply_container)
        replyRecycler = findViewById(R.id.reply_recycler)

        replyCountLayout = findViewById(R.id.reply_count_layout)
        replyCountView = findViewById(R.id.reply_count)
        replyCountIcon = findViewById(R.id.reply_count_icon)
        loadMoreLottie = findViewById(R.id.load_more_lottie)

        goodContainer?.setOnClickListener(this)
        contentContainer?.setOnClickListener(this)
        headView?.setOnClickListener(this)
        // The nickname is wired with its own lambda rather than the shared onClick, but it opens
        // the same user card and sends the same user report as the avatar.
        nickView?.getNickname()?.setOnClickListener {
            UIHelper.openUserCardDefault(context, false, info?.hostQq)

            val bean = ReportBean()
            bean.withReporter(report)
            bean.withScene(commentTag)
            bean.withModule(userTag)
            bean.withItemId(topicId)
            BeaconReportUtil.reportOnPageClick(bean)
        }
        replyCountLayout?.setOnClickListener(this)
    }

    /**
     * How many replies arrive with the comment as a preview. setReply compares the list size to it
     * to choose between the counted expand label and the generic one.
     */
    private var previewCount = 2

    /**
     * Hides the whole reply area when there are no replies. Otherwise it shows the expand row only
     * while the total count exceeds the loaded count. For example, total 10 with 2 loaded and a
     * preview of 2 gives "展开8条回复"; after 5 more load, the size is 7, so the generic label shows.
     * The adapter is created lazily on first use.
     */
    private fun setReply(update: Boolean) {
        if (replyList == null || replyList?.size == 0) {
            replyContainer?.setVisibility(View.GONE)
        } else {
            replyContainer?.setVisibility(View.VISIBLE)
            replyRecycler?.setVisibility(View.VISIBLE)


            if ((info?.replyCount ?: 0) > (replyList?.size ?: 0)) {
                replyCountLayout?.setVisibility(View.VISIBLE)
                if (replyList?.size == previewCount) {
                    replyCountView?.setText("展开" + ((info?.replyCount ?: 0) - (replyList?.size ?: 0)) + "条回复")
                } else {
                    replyCountView?.setText("展开更多回复")
                }
            } else {
                replyCountLayout?.setVisibility(View.GONE)
            }

            // The adapter reads replyList directly, so it only needs to be built once per view,
            // even when setData later swaps in a different comment.
            if (replyAdapter == null) {
                layoutManager = CustomLinearLayoutManager(getContext())
                layoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
                replyAdapter = FeedReplyAdapter()
                replyRecycler?.layoutManager = layoutManager
                replyRecycler?.adapter = replyAdapter
            }
            if (update) {
                replyAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Adds a fetched page to the end of the list and notifies only the new range. For example, 2
     * existing plus 5 new gives size 7 and an insert at position 2 for 5 items. Clearing the
     * loading flag then restores the expand row through updateLoadingState.
     */
    fun appendReplies(data: ArrayList<ReplyInfo>) {
        loading = false
        replyList?.addAll(data)
        replyAdapter?.notifyItemRangeInserted((replyList?.size ?: 0) - data.size, data.size)
        updateLoadingState()
    }

    /**
     * Puts a new reply on top and raises both the total and previewCount. With total 10, 2 loaded
     * and preview 2, the result is 11, 3 and 3, so the size still equals the preview and the label
     * still shows 8 hidden replies.
     */
    fun addReply(reply: ReplyInfo) {
        info?.replyCount = info?.replyCount?.plus(1) ?: 0
        previewCount++
        replyList?.add(0, reply)
        replyAdapter?.notifyItemInserted(0)
        setReply(false)
    }

    fun updateViews() {
        /**
         * QQ头像
         */
        if (info?.qqhead != null) {
            // Swaps the "s=640" token in the avatar address for "s=100". A missing address loads
            // an empty string instead.
            headView?.loadUserHead(info?.qqhead?.replace("s=640", "s=100"))
        } else {
            headView?.loadUserHead("")
        }

        // When no report has been set, the method returns here, and nothing after this line is
        // bound.
        nickView?.setMtaInfo(report ?: return, commentTag)
        headView?.loadHeadBox(info?.avatarBox)

        headView?.setVIconType(info?.userType?: 0)

        nickView?.setNickName(StringEscapeUtils.unescapeHtml4(info?.nickName))
        nickView?.setLevel(info?.grade, info?.level)

        nickView?.setPrivilegeIcon(info?.isVClub == true, info?.isYearVClub == true, info?.isComicFans == true,
                info?.comicFansAction)
        dateView?.setText(info?.date)


        contentView?.setText(StringUtil.buildEmotionText(context, ContentSize.CONTENT, info?.content ?: ""))

        // The liked and unliked states differ in drawable, icon type and text type. onClick
        // repeats the liked values so that a tap matches a rebind.
        if (info?.isPraised(counterDb, null) == true) {
            praiseIcon?.setImageResource(R.drawable.praise_disable)
            praiseIcon?.setIconType(1)
            goodCountView?.setTextType(2)
        } else {
            praiseIcon?.setImageResource(R.drawable.praise_enable)
            praiseIcon?.setIconType(0)
            goodCountView?.setTextType(5)
        }
        // INVISIBLE rather than GONE keeps the counter's space, so the like icon does not move
        // when the count goes from 0 to 1.
        if ((info?.goodCount ?: 0) > 0) {
            goodCountView?.setText((info?.goodCount).toString())
            goodCountView?.visibility = View.VISIBLE
        } else {
            goodCountView?.visibility = View.INVISIBLE
        }

        // A full rebind uses notifyDataSetChanged because the list may belong to a different
        // comment than before.
        setReply(true)
    }

    /**
     * While loading, the expand text and arrow give way to a playing animation. When loading ends,
     * the animation stops and setReply recomputes whether the expand row is still needed and what
     * it says.
     */
    private fun updateLoadingState() {
        if (loading) {
            replyCountView?.setVisibility(View.GONE)
            replyCountIcon?.setVisibility(View.GONE)
            loadMoreLottie?.setVisibility(View.VISIBLE)
            loadMoreLottie?.playAnimation()
        } else {
            replyCountView?.setVisibility(View.VISIBLE)
            replyCountIcon?.setVisibility(View.VISIBLE)
            loadMoreLottie?.setVisibility(View.GONE)
            loadMoreLottie?.cancelAnimation()

            setReply(false)
        }
    }

    fun finishLoading() {
        loading = false

        updateLoadingState()
    }

    /**
     * Clicks from the like area, the content area, the avatar and the expand row all come here by
     * view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.good_container -> {
                if (LoginManager.isLoggedIn()) {
                    info?.apply {
                        // A like is only added when the comment is not already liked, so repeated
                        // taps never count twice. The local counter and the on-screen count change
                        // before the presenter request.
                        if (!isPraised(counterDb, null)) {
                            goodCount++
                            counterDb.updateCounter("1", commentId, goodCount,
                                    replyCount, true, CounterBean.Type.COMMENT)
                            praiseIcon?.setImageResource(R.drawable.praise_disable)
                            praiseIcon?.setIconType(1)
                            goodCountView?.setTextType(2)
                            goodCountView?.setText(goodCount.toString())
                            goodCountView?.visibility = View.VISIBLE
                            presenter?.addCommentGood(topicId, commentId ?: "")
                        }
                    }
                } else {
                    UIHelper.openLogin(context)
                }

                // This report is sent for every tap on the like area, whether the user is logged
                // in or not and whether the comment was already liked.
                val bean = ReportBean()
                bean.withReporter(report)
                bean.withScene(commentTag)
                bean.withModule(likeTag)
                bean.withItemId(topicId)
                BeaconReportUtil.reportOnPageClick(bean)
            }
            R.id.content_container -> {
                // If no comment is bound, the tap is ignored.
                listener?.onContentClick(topicId, info ?: return)
            }
            R.id.qqhead -> {
                UIHelper.openUserCardDefault(context, false, info?.hostQq)

                val bean = ReportBean()
                bean.withReporter(report)
                bean.withScene(commentTag)
                bean.withModule(userTag)
                bean.withItemId(topicId)
                BeaconReportUtil.reportOnPageClick(bean)
            }
            R.id.reply_count_layout -> {
                loadMore()
            }
        }
    }

    /**
     * Requests the next page of replies, using the commentId of the last loaded reply as the
     * cursor. An empty or null list sends an empty string. The loading flag is set first, so a
     * second tap during the request returns at once.
     */
    fun loadMore() {
        if (loading) {
            return
        }

        loading = true
        updateLoadingState()

        var lastId = ""
        if (replyList != null && replyList?.size!! > 0) {
            lastId = replyList?.get(replyList?.size!! - 1)?.commentId ?: ""
        }
        presenter?.loadReplyList(topicId ?: "", info?.commentId ?: "", lastId)
    }

    /**
     * Binds a new comment and its context. previewCount goes back to 2 because addReply may have
     * raised it while this view showed an earlier comment.
     */
    fun setData(iMta: IReport,
                info: CommentInfo,
                topicId: String,
                present: FeedCommentPresenter,
                listener: OnFeedCommentViewListener) {
        this.report = iMta
        this.info = info
        this.listener = listener
        this.replyList = info.replyList
        this.topicId = topicId
        this.presenter = present
        this.previewCount = 2
        updateViews()
    }

    /**
     * Builds each reply row as a text line that begins with a highlighted nickname and reads from
     * the enclosing view's replyList and info.
     */
    inner class FeedReplyAdapter : RecyclerView.Adapter<FeedReplyAdapter.FeedReplyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedReplyHolder {
            // Rows are created in code rather than from a layout, so FeedReplyHolder casts its
            // item view straight to T13TextView.
            val textView = T13TextView(context)
            textView.setPadding(ScreenUtils.dpToPx(8f), 0, ScreenUtils.dpToPx(8f), 0)
            textView.setLineSpacing(0f, 1.2f)
            textView.setTextType(4)
            return FeedReplyHolder(textView)
        }

        override fun getItemCount(): Int {
            return replyList?.size ?: 0
        }

        override fun onBindViewHolder(holder: FeedReplyHolder, position: Int) {
            val replyInfo = replyList?.get(position) ?: return

            val colorSpan: SpannableString

            // A reply to the comment's author shows as "from: content" with only the sender
            // coloured. Any other reply shows as "from 回复 to: content" with both names coloured.
            if (info?.hostQq == replyInfo.toUin) {
                val contentStr = StringEscapeUtils.unescapeHtml4(replyInfo.fromNick + ": ")
                val nickLength = StringEscapeUtils.unescapeHtml4(replyInfo.fromNick).length
                colorSpan = SpannableString(StringUtil.buildEmotionText(context, ContentSize.COMMENT_REPLY, contentStr + StringEscapeUtils.unescapeHtml4(replyInfo.content)))
                colorSpan.setSpan(ForegroundColorSpan(ThemeColorUtil.getNickNameColor()), 0, nickLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                val contentStr = StringEscapeUtils.unescapeHtml4(replyInfo.fromNick + " 回复 " + replyInfo.toNick + ": ")
                val nickLength = StringEscapeUtils.unescapeHtml4(replyInfo.fromNick).length
                colorSpan = SpannableString(StringUtil.buildEmotionText(context, ContentSize.COMMENT_REPLY, contentStr + StringEscapeUtils.unescapeHtml4(replyInfo.content)))
                colorSpan.setSpan(ForegroundColorSpan(ThemeColorUtil.getNickNameColor()), 0, nickLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                // skip past " 回复 " (4 characters) to the start of the target nick
                val toNickStart = StringEscapeUtils.unescapeHtml4(replyInfo.fromNick).length + 4
                // For example, with the sender "Ann" and the target "Bo", the text begins "Ann 回复
                // Bo: ". The first span covers 0 to 3 and the target span covers 7 to 9. Both
                // offsets come from the unescaped nickname lengths.
                val toNickEnd = toNickStart + StringEscapeUtils.unescapeHtml4(replyInfo.toNick).length
                colorSpan.setSpan(ForegroundColorSpan(ThemeColorUtil.getNickNameColor()), toNickStart, toNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.textView.text = colorSpan
            holder.textView.setOnClickListener {
                // The click passes the parent comment and this reply to the listener, or does
                // nothing when no comment is bound.
                listener?.onReplyClick(topicId, info ?: return@setOnClickListener, replyInfo)
            }
        }

        inner class FeedReplyHolder(item: View) : RecyclerView.ViewHolder(item) {
            var textView: T13TextView = item as T13TextView
        }
    }

    /**
     * Lets the host screen handle taps on the comment body or on a single reply; this view handles
     * likes, profile opens and loading more replies itself.
     */
    interface OnFeedCommentViewListener {
        fun onReplyClick(topicId: String?, commentInfo: CommentInfo, replyInfo: ReplyInfo)
        fun onContentClick(topicId: String?, commentInfo: CommentInfo)
    }
}
