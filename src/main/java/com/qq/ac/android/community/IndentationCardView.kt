/*
 * Provides a generic, abstract community card for a data item of type T. It inflates a user
 * header, a content area and a praise widget, then sends every tap on them to abstract or open
 * hooks, most of them after a beacon report. setMsg binds an item: it stores the item, gives the
 * stored reporting info to the header, lets the subclass fill the header and content, and
 * refreshes praise. Reports go out only after setMtaInfo has supplied a non-null reporter. The
 * scene and item ids come from the last setMtaInfo call, and the list position comes from
 * reportAtPosition. A nested Config holds text styling and visibility flags; the view applies the
 * styling at construction and again in setConfig.
 */
package com.qq.ac.android.community

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import com.qq.ac.android.R
import com.qq.ac.android.bean.Tag
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.view.ComplexTextView

@Suppress("UNCHECKED_CAST")
abstract class IndentationCardView<T>(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        RelativeLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var userInfoView: CardUserInfoView
    private lateinit var contentView: CardContentView
    private lateinit var praiseView: PraiseWidget

    private var reportInfo: IReport? = null
    private var mtaId: String? = null
    private var mtaSource: String? = null

    /**
     * This holds the item from the last setMsg call; every click handler hands it to the subclass
     * hooks.
     */
    private var msg: T? = null

    var tagId: String? = null
        private set

    var counterModel: CounterDBImpl = CounterDBImpl()
    private var config = Config()

    /**
     * This holds the list index, zero-based; reports send position + 1, so they send 0 until
     * reportAtPosition sets the position.
     */
    private var position = -1

    /**
     * Kotlin runs initializers in declaration order. config is already assigned above, so the
     * default Config styles the header and content here.
     */
    init {
        LayoutInflater.from(this.context).inflate(R.layout.community_indentation_card_view, this)
        userInfoView = findViewById(R.id.user_info_view)
        contentView = findViewById(R.id.card_content_view)
        praiseView = findViewById(R.id.praise_view)
        userInfoView.setNickNameStyle(
                config.getTextSize(),
                resources.getColor(config.getTextColorRes()),
                config.isShowTitle()
        )
        contentView.setContentTextSize(config.getContentSize())
        // A tap on the card body itself first sends a click report carrying the item type and
        // content text, then calls onItemClick.
        setOnClickListener {
            reportExposure()
            onItemClick(msg as T)
        }
    }

    private val contentElementClickListener = object : CardContentView.Callback {
        override fun onLinkClick() {
            onReplyClick(msg as T, reportInfo?.getFromId(mtaId))
        }

        override fun onMoreCommentClick() {
            reportEvent("reply_content")
            onReplyContentClick(msg as T)
        }

        override fun onCommentUserClick(commentUserId: String?) {
            reportEvent("reply_name")
            UIHelper.openUserCardDefault(this@IndentationCardView.context, false, commentUserId)
        }

        override fun onVoteClick() {
        }

        override fun onPicClick(index: Int, pics: ArrayList<Parcelable>?, isGif: Boolean) {
            if (isGif) {
                reportEvent("gif")
            } else {
                reportEvent("pic")
            }
            onImageClick(index, pics, msg as T)
        }

        // The return value tells the content view whether the long press was consumed. It is true
        // only when the subclass's canManage allows managing the item, and only then is a "manage"
        // event reported.
        override fun onContentLongClick(): Boolean {
            val manageable = canManage(msg as T)
            if (manageable) {
                reportEvent("manage")
            }
            return manageable
        }

        override fun onVideoClick(index: Int) {
            onMoreClick(msg as T)
        }

        override fun onHyperlinkClick(data: ComplexTextView.Hyperlink) {
            if (data.type == ComplexTextView.HyperType.Type_Comic) {
                reportEvent("book")
                // A null dataSource turns into "" here, so a missing source skips the comic
                // search.
                if (!TextUtils.isEmpty(data.dataSource?.toString() ?: "")) {
                    val source = data.dataSource!!.toString()
                    // The first and last characters are stripped, so "[abc]" becomes "abc". A
                    // source of length 2 gives an empty search string. The length check keeps
                    // substring from throwing on a one-character source.
                    if (source.length >= 2) {
                        val comicStr = source.substring(1, source.length - 1)
                        UIHelper.openComicSearchAuto(this@IndentationCardView.context, comicStr, true)
                    }
                }
            } else if (data.type == ComplexTextView.HyperType.Type_User) {
                reportEvent("name")
                onUserClick(msg as T)
            } else if (data.type == ComplexTextView.HyperType.Type_Show_All) {
                reportExposure()
                onItemClick(msg as T)
            }
        }

        override fun onContentClick() {
            reportExposure()
            onItemClick(msg as T)
        }

        override fun onTagClick(tag: Tag, position: Int) {

        }

        override fun onCommentAreaClick() {
            reportEvent("reply_content")
            onReplyContentClick(msg as T)
        }
    }

    /**
     * This block has to stay below contentElementClickListener. initListeners passes that field
     * on, and before its initializer has run the field would still be null.
     */
    init {
        initListeners()
    }

    fun initListeners() {
        userInfoView.setOnElementClickListener(object : CardUserInfoView.OnElementClickListener {
            override fun onElementClick() {
                reportEvent("user")
                onHeaderClick(msg as T)
            }
        })

        // The content view's resetViews runs before its callback is set in this method.
        contentView.resetViews()
        praiseView.setOnPraiseBtnClickListener(object : PraiseWidget.OnPraiseBtnClickListener {
            // Praise taps are reported as "like" or "unlike" from the new state, and then the new
            // state and count go to the subclass.
            override fun onPraiseChanged(isPraised: Boolean, count: Int) {
                if (isPraised) {
                    reportEvent("like")
                } else {
                    reportEvent("unlike")
                }
                onPraiseClick(msg as T, isPraised, count)
            }
        })
        contentView.setCallback(contentElementClickListener)
    }

    abstract fun onItemClick(cardData: T)

    abstract fun onReplyClick(cardData: T, itemId: String?)

    open fun onUserClick(cardData: T) {

    }

    abstract fun onHeaderClick(cardData: T)

    abstract fun onImageClick(index: Int, pics: ArrayList<Parcelable>?, cardData: T)

    open fun canManage(cardData: T): Boolean {
        return false
    }

    abstract fun onReplyContentClick(cardData: T)

    abstract fun onMoreClick(cardData: T)

    abstract fun onPraiseClick(cardData: T, isPraised: Boolean, count: Int)

    abstract fun getContentText(data: T): String

    abstract fun hasReply(cardData: T): Boolean

    abstract fun setUserInfo(cardData: T, userInfoView: CardUserInfoView)

    abstract fun setContentInfo(cardData: T, contentView: CardContentView)

    abstract fun isPraised(data: T): Boolean

    abstract fun isAuthorPraised(cardData: T): Boolean

    abstract fun getPraiseCount(data: T): Int

    abstract fun getItemType(): String?

    fun refreshPraiseView() {
        // The praise state and count are read from the bound item on each call, so callers invoke
        // this after the item's praise data changes.
        if (config.isShowPraise()) {
            praiseView.visibility = View.VISIBLE
            praiseView.setPraiseState(isPraised(msg as T), getPraiseCount(msg as T))
        } else {
            praiseView.visibility = View.GONE
        }
    }

    /**
     * Sends a click report where the caller chooses the module, the extra info and the status. The
     * scene, tag and item id come from the stored reporting fields, and nothing is sent without a
     * reporter.
     */
    fun reportClick(event: String?, extra: DyReportInfo?, statusIndex: Int?) {
        reportInfo?.let { report ->
            BeaconReportUtil.reportOnClick(
                    ReportBean().apply {
                        reporter = report
                        scene = mtaId
                        module = event
                        reportInfo = extra
                        status = statusIndex
                        tag = report.getFromId(mtaId)
                        itemId = mtaSource
                    })
        }
    }

    /**
     * The report goes through reportOnClick with no module set. It describes the item by type and
     * content text, and its status is the one-based list position.
     */
    private fun reportExposure() {
        reportInfo?.let { report ->
            BeaconReportUtil.reportOnClick(
                    ReportBean().apply {
                        reporter = report
                        scene = mtaId
                        reportInfo = DyReportInfo(getItemType(), getContentText(msg as T))
                        status = position + 1
                        tag = report.getFromId(mtaId)
                        itemId = mtaSource
                    })
        }
    }

    /**
     * This is a lighter page-click report that carries only the module name plus the stored scene
     * and item id.
     */
    fun reportEvent(event: String?){
        reportInfo?.let { report ->
            BeaconReportUtil.reportOnPageClick(
                    ReportBean().apply {
                        reporter = report
                        scene = mtaId
                        module = event
                        itemId = mtaSource
                    })
        }
    }

    val isShowBottom: Boolean
        get() = config.isShowBottom()

    val isShowTime: Boolean
        get() = config.isShowTime()

    val isShowReply: Boolean
        get() = config.isShowReply()

    val isShowAuthor: Boolean
        get() = config.isShowAuthor()

    val isShowFooter: Boolean
        get() = config.isShowFooter()

    /**
     * The header gets the reporter only when an item is already bound and the reporter isn't null.
     * Otherwise setMsg passes it on when it binds an item.
     */
    fun setMtaInfo(reporter: IReport?, fromPage: String?, fromItem: String?) {
        reportInfo = reporter
        mtaId = fromPage
        mtaSource = fromItem
        msg?.let {
            if (reporter != null) {
                userInfoView.setReportInfo(reporter, mtaId, mtaSource)
            }
        }
    }

    /**
     * fromPage becomes tagId. The subclass fill hooks always run, even for a null cardData, and
     * the praise refresh runs after them.
     */
    fun setMsg(cardData: T?, fromPage: String?) {
        msg = cardData
        tagId = fromPage
        msg?.let {
            reportInfo?.let { userInfoView.setReportInfo(it, mtaId, mtaSource) }
        }
        setUserInfo(cardData as T, userInfoView)
        setContentInfo(cardData, contentView)
        refreshPraiseView()
    }

    /**
     * The stored reporter, scene and item id are used here, and this@IndentationCardView reaches
     * the fields whose names the parameters shadow. With no reporter it sends nothing and returns
     * "". Otherwise it sends a view report, sends a "reply" module report when the item has
     * replies, and returns the content text.
     */
    open fun reportAndGetContent(mtaId: String?, report: IReport?, data: T?): String {
        var contentName: String = ""
        reportInfo?.let {
            BeaconReportUtil.reportOnView(
                    ReportBean().apply {
                        reporter = it
                        scene = this@IndentationCardView.mtaId
                        reportInfo = DyReportInfo(getItemType(), getContentText(msg as T))
                        status = position + 1
                        tag = it.getFromId(this@IndentationCardView.mtaId)
                        itemId = mtaSource
                    })
            if (hasReply(msg as T)){
                BeaconReportUtil.reportOnPageMod(
                        ReportBean().apply {
                            reporter = it
                            scene = this@IndentationCardView.mtaId
                            module = "reply"
                            itemId = mtaSource
                        })
            }
            contentName = getContentText(msg as T)
        }
        return contentName
    }

    /**
     * Only the styling is applied here. The visibility flags take effect when refreshPraiseView
     * runs or when the isShow getters are read, so a praise refresh is needed to apply a new
     * praise flag.
     */
    fun setConfig(config: Config) {
        this.config = config
        userInfoView.setNickNameStyle(
                config.getTextSize(),
                resources.getColor(config.getTextColorRes()),
                config.isShowTitle())
        contentView.setContentTextSize(config.getContentSize())
    }

    /**
     * The content view gets a tag only when the subclass's isAuthorPraised returns true, and null
     * otherwise.
     */
    fun refreshAuthorTag() {
        refreshPraiseView()
        contentView.setTags(if (isAuthorPraised(msg as T)) { Tag("", "作者赞过") } else null, null, 1)
    }

    /**
     * The position is stored before the report, so index 0 is reported with status 1.
     */
    fun reportAtPosition(index: Int): String {
        position = index
        return reportAndGetContent(mtaId, reportInfo, msg)
    }

    /**
     * Each setter returns the same Config, so calls can be chained. A new Config shows every part,
     * hides the title, and uses size 12 with the text_color_9 resource.
     */
    class Config {
        private var showAuthor: Boolean = true
        private var showTime: Boolean = true
        private var showBottom: Boolean = true
        private var showReply: Boolean = true
        private var showPraise: Boolean = true
        private var showFooter: Boolean = true
        private var contentSize: ContentSize = ContentSize.COMMENT
        private var textSize: Int = 12
        /**
         * This holds a color resource id, not a color. The view resolves it with
         * resources.getColor when applying the style.
         */
        @ColorRes
        private var textColorRes: Int = R.color.text_color_9
        private var showTitle: Boolean = false

        fun getContentSize(): ContentSize {
            return contentSize
        }

        @ColorRes
        fun getTextColorRes(): Int {
            return textColorRes
        }

        fun getTextSize(): Int {
            return textSize
        }

        fun isShowTitle(): Boolean {
            return showTitle
        }

        fun setContentSize(contentTextSize: ContentSize) : Config{
            this.contentSize = contentTextSize
            return this
        }

        fun setShowTitle(isShowTitle: Boolean) : Config{
            this.showTitle = isShowTitle
            return this
        }

        fun setTextColorRes(@ColorRes textColorRes: Int) : Config{
            this.textColorRes = textColorRes
            return this
        }

        fun setTextSize(textSize: Int) : Config{
            this.textSize = textSize
            return this
        }

        fun setDummyFlag(dummyFlag: Boolean) : Config{
            return this
        }

        fun setShowAuthor(showAuthor: Boolean) : Config{
            this.showAuthor = showAuthor
            return this
        }

        fun setShowBottom(showBottom: Boolean) : Config{
            this.showBottom = showBottom
            return this
        }

        fun setShowPraise(show: Boolean) : Config{
            this.showPraise = show
            return this
        }

        fun setShowReply(showReply: Boolean) : Config{
            this.showReply = showReply
            return this
        }

        fun setShowTime(showTime: Boolean) : Config{
            this.showTime = showTime
            return this
        }

        fun isShowBottom(): Boolean {
            return showBottom
        }

        fun isShowTime(): Boolean {
            return showTime
        }

        fun isShowReply(): Boolean {
            return showReply
        }

        fun isShowPraise(): Boolean {
            return showPraise
        }

        fun isShowAuthor(): Boolean {
            return showAuthor
        }

        fun isShowFooter(): Boolean {
            return showFooter
        }
    }
}
