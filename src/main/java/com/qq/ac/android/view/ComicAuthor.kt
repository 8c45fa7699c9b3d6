/*
 * Shows a creator's card inside a comic page: avatar, name, publish text, a topic post, a follow
 * button and a horizontal strip of the creator's works and recommendations. Callers hand in a
 * CreatorInfData with setData and the reporter with setIMta, then call bindData, which fills each
 * child view from that data and passes the works to the nested WorkAdapter. Follow taps go out
 * through IAuthorFollowClick. The outcome comes back as a FollowRefreshEvent on the EventBus,
 * which the view receives only while attached and uses to update the fan count and button state.
 * Draw listeners on the view and on each work cover send exposure reports, gated by the reporter's
 * checkIsNeedReport.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.bean.httpresponse.CreatorComicInf
import com.qq.ac.android.bean.httpresponse.CreatorComicInfBase
import com.qq.ac.android.bean.httpresponse.CreatorComicInfFooter
import com.qq.ac.android.bean.httpresponse.CreatorComicInfType
import com.qq.ac.android.bean.httpresponse.CreatorInfData
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.eventbus.event.FollowRefreshEvent
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every constructor inflates R.layout.comic_author into this layout and wires the same listeners,
 * so a change to one constructor body has to be made in all three.
 */
class ComicAuthor : ConstraintLayout {
    /**
     * Tags used as scene, module or already-reported keys in the beacon reports; authorTag is the
     * scene for both exposure and click reports.
     */
    private val authorTag = "author"
    private val picTag = "pic"
    private val followTag = "follow"
    private val nameTag = "name"
    private val topicTag = "topic"

    /**
     * Set through setAuthorFollowClickListener. When it is null, a follow tap still reports and
     * may animate, but nothing here starts a follow request.
     */
    private var followClickListener: IAuthorFollowClick? = null
    private var data: CreatorInfData? = null
    /**
     * Kept by setWorkHidden so that bindData skips bindWorks while the work strip is hidden.
     */
    private var workHidden = false
    private val authorHead: UserHeadView
    private val publishTimeView: TextView
    private val postView: TextView
    private val authorNameView: TextView
    private val followView: LottieAnimationView
    private val workList: RecyclerView
    /**
     * Receives the reporter from setIMta. When it is null, this view sends neither exposure nor
     * click reports, and bindWorks hands the null on to the adapter.
     */
    private var report: IReport? = null
    private val layoutManager: LinearLayoutManager
    private val workAdapter: WorkAdapter

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.comic_author, this)
        authorHead = this.findViewById(R.id.author_head)
        publishTimeView = this.findViewById(R.id.publish_time)
        // Tapping the publish text shows an explanatory dialog; a non-Activity context passes null
        // to the dialog helper.
        publishTimeView.setOnClickListener {
            DialogHelper.showMessageDialog(context as? Activity, context.getString(R.string.comic_author_post_tip))
        }

        postView = this.findViewById(R.id.post)
        authorNameView = this.findViewById(R.id.author_name)
        followView = this.findViewById(R.id.author_follow)
        workList = this.findViewById(R.id.author_work)
        layoutManager = LinearLayoutManager(context)
        // The adapter gets the Activity, or null when the context is not one.
        workAdapter = WorkAdapter(context as? Activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        workList.layoutManager = layoutManager
        workList.adapter = workAdapter

        // Acts only while the creator is known and not yet followed; a followed or missing creator
        // makes the tap do nothing. The button's hash code goes out with the uin, so the
        // FollowRefreshEvent that comes back can tell this button apart from other cards for the
        // same creator.
        followView.setOnClickListener {
            if (data?.creatorInfo?.hasFollow() == false) {
                followClickListener?.onFollowClick(data?.creatorInfo?.creatorUin, followView.hashCode())
                reportClick(followTag)
                // The animation plays only for a logged-in user; setFollow resets progress to 0
                // whenever the held follow flag is not true.
                if (LoginManager.isLoggedIn()) {
                    followView.playAnimation()
                }
            }
        }
        // The topic post jumps through the creator's action, which is the receiver inside run and
        // is passed as the jump target; without an action the tap does nothing.
        postView.setOnClickListener {
            data?.creatorInfo?.action?.run {
                val topicId = data?.creatorInfo?.action?.params?.topicId
                reportClick(topicTag, topicId)
                PubJumpType.Companion.startToJump(context as Activity, this, null)
            }
        }
        // Runs on every draw of this view's tree. The reporter's checkIsNeedReport gate is checked
        // first. On the first frame in which the card's top edge is below 0 and, with the offset
        // added, above the real screen height, addAlreadyReportId records authorTag and then the
        // exposure is sent.
        viewTreeObserver.addOnDrawListener {
            report?.run {
                if (!checkIsNeedReport(authorTag)) {
                    return@run
                }
                val loc = IntArray(2)
                this@ComicAuthor.getLocationOnScreen(loc)
                // When the reporter is the comic detail page, the top must sit 68dp above the
                // screen bottom before it counts; for any other reporter the offset is 0.
                val offset = if (this is ComicDetailActivity) {
                    ScreenUtils.dpToPx(68F)
                } else {
                    0
                }
                // Example: screen height 2340 px and 68dp as 204 px. A card top at 2200 gives
                // 2404, so no report yet; at a top of 2000 the sum is 2204 and the exposure is
                // sent.
                if (loc[1] > 0 && (loc[1] + offset < ScreenUtils.getRealScreenHeight())) {
                    addAlreadyReportId(authorTag)
                    ReportBean().run {
                        withReporter(report!!)
                        withScene(authorTag)
                        BeaconReportUtil.reportOnPageMod(this)
                    }
                }
            }
        }
    }

    /**
     * Same body as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.comic_author, this)
        authorHead = this.findViewById(R.id.author_head)
        publishTimeView = this.findViewById(R.id.publish_time)
        publishTimeView.setOnClickListener {
            DialogHelper.showMessageDialog(context as? Activity, context.getString(R.string.comic_author_post_tip))
        }

        postView = this.findViewById(R.id.post)
        authorNameView = this.findViewById(R.id.author_name)
        followView = this.findViewById(R.id.author_follow)
        workList = this.findViewById(R.id.author_work)
        layoutManager = LinearLayoutManager(context)
        workAdapter = WorkAdapter(context as? Activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        workList.layoutManager = layoutManager
        workList.adapter = workAdapter

        followView.setOnClickListener {
            if (data?.creatorInfo?.hasFollow() == false) {
                followClickListener?.onFollowClick(data?.creatorInfo?.creatorUin, followView.hashCode())
                reportClick(followTag)
                if (LoginManager.isLoggedIn()) {
                    followView.playAnimation()
                }
            }
        }
        postView.setOnClickListener {
            data?.creatorInfo?.action?.run {
                val topicId = data?.creatorInfo?.action?.params?.topicId
                reportClick(topicTag, topicId)
                PubJumpType.Companion.startToJump(context as Activity, this, null)
            }
        }
        viewTreeObserver.addOnDrawListener {
            report?.run {
                if (!checkIsNeedReport(authorTag)) {
                    return@run
                }
                val loc = IntArray(2)
                this@ComicAuthor.getLocationOnScreen(loc)
                val offset = if (this is ComicDetailActivity) {
                    ScreenUtils.dpToPx(68F)
                } else {
                    0
                }
                if (loc[1] > 0 && (loc[1] + offset < ScreenUtils.getRealScreenHeight())) {
                    addAlreadyReportId(authorTag)
                    ReportBean().run {
                        withReporter(report!!)
                        withScene(authorTag)
                        BeaconReportUtil.reportOnPageMod(this)
                    }
                }
            }
        }
    }

    /**
     * Same body again, for a given default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.comic_author, this)
        authorHead = this.findViewById(R.id.author_head)
        publishTimeView = this.findViewById(R.id.publish_time)
        publishTimeView.setOnClickListener {
            DialogHelper.showMessageDialog(context as? Activity, context.getString(R.string.comic_author_post_tip))
        }

        postView = this.findViewById(R.id.post)
        authorNameView = this.findViewById(R.id.author_name)
        followView = this.findViewById(R.id.author_follow)
        workList = this.findViewById(R.id.author_work)
        layoutManager = LinearLayoutManager(context)
        workAdapter = WorkAdapter(context as? Activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        workList.layoutManager = layoutManager
        workList.adapter = workAdapter

        followView.setOnClickListener {
            if (data?.creatorInfo?.hasFollow() == false) {
                followClickListener?.onFollowClick(data?.creatorInfo?.creatorUin, followView.hashCode())
                reportClick(followTag)
                if (LoginManager.isLoggedIn()) {
                    followView.playAnimation()
                }
            }
        }
        postView.setOnClickListener {
            data?.creatorInfo?.action?.run {
                val topicId = data?.creatorInfo?.action?.params?.topicId
                reportClick(topicTag, topicId)
                PubJumpType.Companion.startToJump(context as Activity, this, null)
            }
        }
        viewTreeObserver.addOnDrawListener {
            report?.run {
                if (!checkIsNeedReport(authorTag)) {
                    return@run
                }
                val loc = IntArray(2)
                this@ComicAuthor.getLocationOnScreen(loc)
                val offset = if (this is ComicDetailActivity) {
                    ScreenUtils.dpToPx(68F)
                } else {
                    0
                }
                if (loc[1] > 0 && (loc[1] + offset < ScreenUtils.getRealScreenHeight())) {
                    addAlreadyReportId(authorTag)
                    ReportBean().run {
                        withReporter(report!!)
                        withScene(authorTag)
                        BeaconReportUtil.reportOnPageMod(this)
                    }
                }
            }
        }
    }

    /**
     * For a followed creator, hides the button unless the event came from a tap on this very
     * button, so the tapped button keeps its finished animation while other cards for that creator
     * hide theirs. For an unfollowed or unknown creator, the button shows again with its animation
     * rewound to the start.
     */
    private fun setFollow(clickBtnHashCode: Int?) {
        if (data?.creatorInfo?.hasFollow() == true) {
            val followHashCode = followView.hashCode()
            // bindData and refreshFollowState pass 0, which hides a followed creator's button
            // whenever 0 differs from this button's hash code.
            if (clickBtnHashCode == null || clickBtnHashCode != followHashCode) {
                followView.visibility = View.GONE
            }
        } else {
            followView.visibility = View.VISIBLE
            followView.progress = 0F
        }
    }

    /**
     * Applies a follow change to the held creator info. True adds one fan, false removes one but
     * keeps the count at 0 or more, and null leaves everything unchanged. A null fan count stays
     * null while the follow flag still changes. Example: 0 fans and an unfollow give -1, which is
     * clamped back to 0.
     */
    fun updateFollowAndFans(event: FollowRefreshEvent) {
        val follow = event.follow
        if (follow == true) {
            data?.creatorInfo?.run {
                if (fansCount != null) {
                    fansCount = fansCount!! + 1
                }
            }
            data?.creatorInfo?.setFollow(true)
        } else if (follow == false) {
            data?.creatorInfo?.run {
                if (fansCount != null) {
                    fansCount = fansCount!! - 1
                    if (fansCount!! < 0) {
                        fansCount = 0
                    }
                }
            }
            data?.creatorInfo?.setFollow(false)
        }
    }

    /**
     * Hard cast: the context must be an Activity, or the tap throws.
     */
    private fun jumpToCreatorPageInner() {
        val activity = this.context as Activity
        UIHelper.openUserCard(activity, data?.creatorInfo?.creatorUin)
    }

    /**
     * Only toggles visibility; the list keeps its items, and bindData stops rebinding them while
     * the strip is hidden.
     */
    fun setWorkHidden(hidden: Boolean) {
        workHidden = hidden
        if (hidden) {
            workList.visibility = View.GONE
        } else {
            workList.visibility = View.VISIBLE
        }
    }

    /**
     * Click report under the author scene; module tells which part was tapped, and only the topic
     * post passes an id.
     */
    private fun reportClick(module: String, id: String? = null) {
        report?.run {
            ReportBean().run {
                withReporter(report!!)
                withScene(authorTag)
                withModule(module)
                withItemId(id)
                BeaconReportUtil.reportOnPageClick(this)
            }

        }
    }

    /**
     * The avatar listener is attached only when creator info exists, while the name listener is
     * always attached. Both open the user card for the current uin and report pic or name.
     */
    fun bindUserInfo() {
        data?.creatorInfo?.run {
            authorNameView.text = nickName
            authorHead.setVIconType(userType)
            authorHead.loadHeadBox(avatarBox)
            authorHead.loadUserHead(qqHead)
            authorHead.setOnClickListener {
                jumpToCreatorPageInner()
                reportClick(picTag)
            }
        }
        authorNameView.setOnClickListener {
            jumpToCreatorPageInner()
            reportClick(nameTag)
        }
    }

    /**
     * topicContent may be null, and run is called on the nullable value, so a null hides the post
     * and returns from bindTopic. Otherwise the text is built with emotion rendering at content
     * size.
     */
    fun bindTopic() {
        data?.creatorInfo?.topicContent.run {
            if (this == null) {
                postView.visibility = View.GONE
                return
            }
            postView.text = StringUtil.buildEmotionText(context, ContentSize.CONTENT, this!!)
            postView.visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread while the view is attached; events for another creator uin are
     * ignored. Fans and flag are updated first, so setFollow reads the new follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followSuccess(event: FollowRefreshEvent) {
        if (event.uin != data?.creatorInfo?.creatorUin) {
            return
        }
        updateFollowAndFans(event)
        setFollow(event.clickBtnHashCode)
    }

    fun bindPublishTime() {
        publishTimeView.text = data?.creatorInfo?.publishText
    }

    /**
     * The strip shows only when checkAndShow is true and getWorkData holds at least one entry;
     * otherwise it is hidden without touching the adapter. The reporter is set before the data, so
     * the new items bind with it.
     */
    fun bindWorks() {
        if (data?.checkAndShow() == true) {
            val size = data?.getWorkData()?.size ?: 0
            if (size > 0) {
                workList.visibility = View.VISIBLE
                workAdapter.setReport(report)
                workAdapter.setData2(data)
            } else {
                workList.visibility = View.GONE
            }
        } else {
            workList.visibility = View.GONE
        }
    }

    /**
     * Rebinds every part from the currently held data. Call it after setData and setIMta, since
     * bindWorks hands the current reporter to the adapter.
     */
    fun bindData() {
        bindUserInfo()
        setFollow(0)
        bindPublishTime()
        bindTopic()
        if (!workHidden) {
            bindWorks()
        }
    }

    /**
     * Re-reads the held follow flag without an event, hiding the button for a followed creator.
     */
    fun refreshFollowState() {
        setFollow(0)
    }

    /**
     * Registering on attach means followSuccess only runs while the view is in a window;
     * unregistering on detach keeps the bus from holding a detached view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun setAuthorFollowClickListener(listener: IAuthorFollowClick) {
        followClickListener = listener
    }

    /**
     * A null argument keeps the previous data, so this call cannot clear the view.
     */
    fun setData(c: CreatorInfData?) {
        if (c != null) {
            data = c
        }
    }

    fun setIMta(report: IReport?) {
        this.report = report
    }


    /**
     * Holder for the header row that marks the start of works or recommendations.
     */
    class WorkTypeHolder(view: View) : RecyclerView.ViewHolder(view) {
        var icon: ImageView = view.findViewById(R.id.img)
    }

    /**
     * Holder for the footer that opens the creator's full work list.
     */
    class FootMoreHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holder for one work: cover, title and tags. drawListener remembers the exposure listener
     * added at the last bind, so the next bind can remove it before adding a new one.
     */
    class WorkHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val maxTags = 6
        val cover: RoundImageView = view.findViewById(R.id.work_img)
        val title: TextView = view.findViewById(R.id.work_title)
        val tagView: TagView = view.findViewById(R.id.work_tag)
        var drawListener: ViewTreeObserver.OnDrawListener? = null

        init {
            cover.setCorner(3)
            cover.setBorderRadiusInDP(6)
        }
    }

    /**
     * Implemented by the host to start the follow request. clickBtnHashCode has to come back in
     * the FollowRefreshEvent for setFollow to keep the tapped button visible.
     */
    interface IAuthorFollowClick {
        fun onFollowClick(uin: String?, clickBtnHashCode: Int?)
    }

    /**
     * Builds a flat list of headers, works, recommendations and an optional footer in setData2,
     * maps each entry to a view type, and binds works with click and exposure reports.
     */
    class WorkAdapter(val activity: Activity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var workType = 0
        private var workCount = 0
        private var creatorUin: String? = null
        /**
         * 0 when empty, 1 after works were added, 2 once any recommendation was added; the
         * reported position of recommendations depends on it.
         */
        private var listType = 0
        /**
         * View types: typeMore for the footer, typeTitle for a header, and workType (0) for any
         * other entry.
         */
        private val typeMore = 1
        private val typeTitle = 2
        /**
         * Cap on works plus recommendations shown; headers and the footer are not counted.
         */
        private val maxCount = 10
        private var report: IReport? = null
        private val items = ArrayList<CreatorComicInfBase>()
        private val reportPosition = "author"
        private val moreTag = "more"
        private var reportId: String? = null
        private var data: CreatorInfData? = null
        private val reportIdValue: String?
            get() = reportId

        fun getListType(): Int {
            return listType
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Any entry that is neither footer nor header gets workType, which onCreateViewHolder
         * serves through its else branch with a WorkHolder.
         */
        override fun getItemViewType(position: Int): Int {
            if (items[position] is CreatorComicInfFooter) {
                return typeMore
            }
            if (items[position] is CreatorComicInfType) {
                return typeTitle
            }
            return workType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder) {
                is WorkHolder -> {
                    // Only work entries reach this holder, so the cast matches what setData2
                    // added.
                    val element = items[position] as CreatorComicInf?
                    holder.view.setOnClickListener {
                        // Without an action the tap does nothing. When the action lacks a comicId,
                        // the jump still happens but no report is sent. activity!! throws when the
                        // adapter was built without an Activity.
                        val action = element?.action ?: return@setOnClickListener
                        PubJumpType.Companion.startToJump(activity!!, action, "")
                        val comicId = action.params?.comicId ?: return@setOnClickListener
                        // A recommendation in a list with listType 2 reports its position minus
                        // one. Example: 3 works give a header, 3 works and a second header, so the
                        // first recommendation sits at 5 and reports 4.
                        if (listType == 2 && data?.creatorRecommendList != null && data?.creatorRecommendList!!.contains(element)) {
                            reportExposure("comic/detail", comicId, position - 1)
                        } else {
                            reportExposure("comic/detail", comicId, position)
                        }
                    }
                    element?.run {
                        ImageLoaderHelper.getDefault().loadImage(activity, coverUrl, holder.cover)
                        holder.title.text = comicTitle
                        holder.tagView.setTag(tagInfo)
                    }
                    // The cast assumes the adapter's activity is a BaseActionBarActivity; it
                    // throws otherwise. Each comicId is gated by checkIsNeedReport and recorded
                    // before reporting.
                    // A recycled holder is detached, so its own observer is no longer the window's
                    // one that holds the old listener; it is removed from both.
                    holder.drawListener?.let {
                        holder.cover.viewTreeObserver.removeOnDrawListener(it)
                        activity?.window?.decorView?.viewTreeObserver?.removeOnDrawListener(it)
                    }
                    // Each draw of the cover's tree checks the reporter's gate for the item's
                    // comicId. It then checks that the item's top is below 0 and sits 68dp above
                    // the bottom of the window's decor view. On the first such frame it records
                    // the id and sends the view report.
                    val drawListener = ViewTreeObserver.OnDrawListener {
                        (activity as BaseActionBarActivity).run {
                            if (!checkIsNeedReport(element?.action?.params?.comicId)) {
                                return@run
                            }
                            val loc = IntArray(2)
                            holder.view.getLocationOnScreen(loc)
                            if (loc[1] > 0 && (loc[1] + ScreenUtils.dpToPx(68F)) < window.decorView.height) {
                                // The id is recorded before the null check, so a missing comicId
                                // is recorded as null and nothing is sent.
                                addAlreadyReportId(element?.action?.params?.comicId)
                                val comicId = element?.action?.params?.comicId ?: return@run
                                if (listType == 2 && data?.creatorRecommendList != null && data?.creatorRecommendList!!.contains(element)) {
                                    reportClick("comic/detail", comicId, position - 1)
                                } else {
                                    reportClick("comic/detail", comicId, position)
                                }
                            }
                        }
                    }
                    holder.drawListener = drawListener
                    holder.cover.viewTreeObserver.addOnDrawListener(drawListener)
                }
                is WorkTypeHolder -> {
                    // Header type 1 gets the works icon and 2 the recommendation icon; other
                    // values leave the image unchanged.
                    val type = items[position] as CreatorComicInfType?
                    when(type?.type) {
                        1 -> holder.icon.setImageResource(R.drawable.author_work)
                        2 -> holder.icon.setImageResource(R.drawable.author_recommend)
                    }
                }
            }
        }

        /**
         * The footer click reads report, reportIdValue and creatorUin at tap time, so it follows
         * the latest setReport and setData2.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType) {
                typeMore -> {
                    val v = LayoutInflater.from(activity).inflate(R.layout.author_work_more, parent, false)
                    v.setOnClickListener {
                        ReportBean().run {
                            withReporter(report)
                            withScene(reportPosition)
                            withModule(moreTag)
                            withItemId(reportIdValue)
                            BeaconReportUtil.reportOnPageClick(this)
                        }
                        UIHelper.openUserCardWithWork(activity, false, creatorUin, true)
                    }
                    FootMoreHolder(v)
                }
                typeTitle -> {
                    val v = LayoutInflater.from(activity).inflate(R.layout.author_work_type, parent, false)
                    return WorkTypeHolder(v)
                }
                else -> {
                    val v = LayoutInflater.from(activity).inflate(R.layout.author_work, parent, false)
                    WorkHolder(v)
                }
            }
        }

        /**
         * Called on a work tap and sent through reportOnClick; the draw listener's reportClick
         * below is sent through reportOnView. Both need a reporter, tag the event with the
         * reporter's from-id for the author position, and store the position as status.
         */
        private fun reportExposure(type: String, id: String?, position: Int) {
            report?.run {
                ReportBean().run {
                    withReporter(report!!)
                    withScene(reportPosition)
                    withReportInfo(DyReportInfo(type, id))
                    withStatus(position)
                    withTag(this@WorkAdapter.report!!.getFromId(reportPosition))
                    withItemId(reportIdValue)
                    BeaconReportUtil.reportOnClick(this)
                }
            }

        }

        private fun reportClick(type: String, id: String?, position: Int) {
            report?.run {
                ReportBean().run {
                    withReporter(report!!)
                    withScene(reportPosition)
                    withReportInfo(DyReportInfo(type, id))
                    withStatus(position)
                    withTag(this@WorkAdapter.report!!.getFromId(reportPosition))
                    withItemId(reportIdValue)
                    BeaconReportUtil.reportOnView(this)
                }
            }
        }


        /**
         * Resets the counters along with the list so setData2 starts from zero; it does not notify
         * the adapter by itself.
         */
        fun clearItems() {
            items.clear()
            listType = 0
            workCount = 0
        }

        // Works come first, then recommendations, up to maxCount entries; a footer follows when more exist
        fun setData2(info: CreatorInfData?) {
            clearItems()
            data = info
            // Only the first list entry adds header 1, and the cap stops entries beyond maxCount.
            data?.creatorComicList?.forEachIndexed { index, element ->
                if (workCount < maxCount) {
                    if (index == 0) {
                        items.add(CreatorComicInfType(1))
                    }
                    listType = 1
                    items.add(element)
                    workCount++
                }
            }

            // Recommendations are added only if works left room; once ten works are in, none are
            // shown and no header 2 appears.
            if (workCount < maxCount) {
                data?.creatorRecommendList?.forEachIndexed { index, element ->
                    if (workCount < maxCount) {
                        if (index == 0) {
                            items.add(CreatorComicInfType(2))
                        }
                        items.add(element)
                        workCount++
                        listType = 2
                    }
                }
            }

            // The footer appears only when the cap was reached and the two lists together hold
            // more than maxCount. Example: 7 works and 5 recommendations give a header, 7 works, a
            // header, 3 recommendations and a footer, 13 items. The local workCount here shadows
            // the field and counts the full work list.
            if (workCount == maxCount) {
                val recommendCount = data?.creatorRecommendList?.size ?: 0
                val workCount = data?.creatorComicList?.size ?: 0
                if (recommendCount + workCount > maxCount) {
                    items.add(CreatorComicInfFooter())
                }
            }
            // Kept for the footer's user-card jump.
            creatorUin = data?.creatorInfo?.creatorUin
            notifyDataSetChanged()
        }

        /**
         * Set before setData2, so the items bound after it report with this reporter.
         */
        fun setReport(report: IReport?) {
            this.report = report
        }
    }
}
