/*
 * Runs the screen where tags are picked for a post just before it is published, and sends the post
 * once the user confirms. initData builds a PostTagSelectModel and a repository over it, and every
 * list here reads the model's LiveData values directly, so the adapters keep no lists of their
 * own. Taps on a chip call addTag or removeTag on the model. The selectedTags observer then
 * repaints all three lists and locks the search box at six tags. Send joins the chosen ids and
 * either queues a video topic locally for upload or asks the repository to add the topic; the
 * server's answer comes back through addTopicResult, which sets the activity result, clears drafts
 * and closes the activity.
 */
package com.qq.ac.android.community.publish.tag.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.TopicAddResponse
import com.qq.ac.android.community.publish.data.PublishEditDraft
import com.qq.ac.android.community.publish.data.PublishTopicParams
import com.qq.ac.android.community.publish.edit.viewmodel.PublishEditViewModel
import com.qq.ac.android.community.publish.tag.customview.PostSearchResultLayout
import com.qq.ac.android.community.publish.tag.customview.PostTagSearchEditText
import com.qq.ac.android.community.publish.tag.customview.PostTagSelectView
import com.qq.ac.android.community.publish.tag.customview.TagLayout
import com.qq.ac.android.community.publish.tag.repository.PostTagSelectRepository
import com.qq.ac.android.community.publish.tag.viewmodel.PostTagSelectModel
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail
import com.qq.ac.android.community.publish.viewmodel.PublishViewModel
import com.qq.ac.android.community.publish.viewmodel.PublishViewModelFactory
import com.qq.ac.android.eventbus.event.TopicPublishEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.CommonRecyclerAdapter
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.db.facade.TopicBoxFacade
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.service.VideoUploadService
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.tencent.mm.opensdk.utils.Log
import org.greenrobot.eventbus.EventBus
import kotlin.Pair
import kotlin.Triple

/**
 * Keyboard-aware touch and back handling live in dispatchTouchEvent and canInterceptTouch. Both
 * treat the soft keyboard as open when the visible window frame ends above two thirds of the decor
 * view's height.
 */
class PostTagSelectFragment : ComicBaseFragment(), IFragmentTouch {
    /**
     * Activity-scoped, so it is shared with the other publish screens. Here it supplies the preset
     * tag (tagId/tagTitle), the topicParams that get submitted, originalTopic for the model, and
     * resultLiveData, which receives every publish outcome.
     */
    private val publishViewModel: PublishViewModel by activityViewModels {
        PublishViewModelFactory(arguments ?: Bundle())
    }

    //退出时是否需要保存草稿
    var needsRefresh = true;
    /**
     * Taken from the "PUBLISH_TYPE" argument, or "1" when it is absent. It is compared with the
     * type echoed in addTopicResult and with "2" in clearPublishCache.
     */
    lateinit var publishType: String
    /**
     * Only its image paths and ids are used, when a video topic is stored locally.
     */
    private var draft: PublishEditDraft? = null
    private var navController: NavController? = null
    /**
     * Built at the end of initData from tagModel, so it is null until onViewCreated has run
     * initData.
     */
    private var repository: PostTagSelectRepository? = null

    private var cacheMap: HashMap<Any, Any>? = null


    private var titleView: TextView? = null

    //=====================search view=========================
    private var searchEditText: PostTagSearchEditText? = null
    private var delSearchView: View? = null
    private var backButton: View? = null
    private var sendButton: View? = null
    /**
     * Mirrors whether six or more tags are selected. While it is true, the search box's touch
     * listener swallows touches so the field cannot get focus.
     */
    private var maxTagReached = false
    //=====================search view end=========================


    //=====================top layout=========================
    private var selectedRecycler: TagLayout? = null
    private var selectedAdapter: CommonRecyclerAdapter<TagDetail>? = null


    /**
     * Obtained in initData. Its LiveData (selectedTags, searchTags, recommendTags, keyedTagList,
     * addTopicResult, publishResult) is the single source for everything this screen shows.
     */
    private var tagModel: PostTagSelectModel? = null

    private var recentTitle: TextView? = null
    private var recentRecycler: TagLayout? = null
    private var recentAdapter: CommonRecyclerAdapter<TagDetail>? = null

    //=====================select layout=========================
    private var recommendTitle: TextView? = null
    private var recommendRecycler: TagLayout? = null
    private var recommendAdapter: CommonRecyclerAdapter<TagDetail>? = null

    //=====================select layout end=========================
    private var searchResultLayout: PostSearchResultLayout? = null


    init {
        Log.d("PostTagSelectFragment", "constructor")
    }

    /**
     * Y position of the last ACTION_DOWN. dispatchTouchEvent uses it to measure how far a drag has
     * moved.
     */
    private var touchY = 0.0f
    /**
     * Returns false only when a vertical drag of more than 10dp happens while the keyboard is
     * judged open; in that case it also hides the keyboard. Every other event, including a null
     * one, returns true.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (ev != null) {
                    // Uses the absolute distance, so dragging up or down past 10dp both count.
                    if (Math.abs(ev.y - touchY) > ScreenUtils.dpToPx(10f)) //滑动距离超过阈值
                    {
                        val activity = requireActivity()
                        //弹出软键盘的布局高度   最外层布局的大小
                        val r = Rect()
                        val decorView = activity.window.decorView
                        val displayHeight = decorView.height
                        activity.window.decorView.getWindowVisibleDisplayFrame(r)
                        // Keyboard test, for example: with a 2400px decor view the limit is
                        // 1600px. An open keyboard that pulls the visible bottom up to 1400px
                        // passes the test, while a closed one (bottom 2400px) does not.
                        if (displayHeight * (2.0f / 3) > r.bottom) {
                            // 键盘收起
                            searchEditText?.run {
                                windowToken?.let {
                                    val manager =
                                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    manager.hideSoftInputFromWindow(
                                        windowToken,
                                        InputMethodManager.HIDE_NOT_ALWAYS
                                    )
                                }
                            }
                            return false
                        }
                    }

                }
            }


        }
        return true
    }

    /**
     * Passed as the module of click reports. The source values below become the scene.
     */
    private val actionPublish = "publish"
    private val actionTag = "tag"
    private val actionDelete = "delete"

    /**
     * Sends a click report whose scene is the source, whose module is the action, and whose item
     * id is optional, such as the search text being deleted.
     */
    private fun reportEventWithExtra(
        scene: String,
        module: String,
        eventId: String?
    ) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(scene)
        reportBean.withModule(module)
        reportBean.withItemId(eventId)
        BeaconReportUtil.reportOnPageClick(reportBean)
    }


    /**
     * The source strings also serve as keys for checkIsNeedReport/addAlreadyReportId, so each
     * section's exposure is reported only once.
     */
    private val sourcePublish = "publish"

    private val sourceHistory = "history"

    private val sourceRecommend = "recommend"

    private val sourceSearch = "search"

    private val sourceNew = "new"
    /**
     * Like reportEventWithExtra but without a module, and sent through reportOnPageMod rather than
     * reportOnPageClick. Used when a section first shows and when a search session ends.
     */
    private fun reportEvent(scene: String, eventId: String? = null) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(scene)
        reportBean.withItemId(eventId)
        BeaconReportUtil.reportOnPageMod(reportBean)
    }

    /**
     * Must run after initData, because bindModel hands tagModel to the search result layout.
     * Called any earlier, it would bind null.
     */
    private fun initView(view: View) {
        navController = NavHostFragment.findNavController(this)
        selectedRecycler = view.findViewById(R.id.selected_recycler)

        recentRecycler = view.findViewById(R.id.recent_recycler)
        recentTitle = view.findViewById(R.id.recent_txt)

        recommendRecycler = view.findViewById(R.id.recommend_recycler)
        recommendTitle = view.findViewById(R.id.recommend_txt)

        searchResultLayout = view.findViewById(R.id.search_result)
        searchResultLayout?.setIMta(this)
        searchResultLayout?.bindModel(tagModel)

        titleView = view.findViewById(R.id.title)
        backButton = view.findViewById(R.id.back)
        sendButton = view.findViewById(R.id.send)
        searchEditText = view.findViewById(R.id.edt_search)
        delSearchView = view.findViewById(R.id.del_search)
        // A missing "STR_MSG_PAGE_TITLE" argument leaves the title empty.
        titleView?.text = arguments?.getString("STR_MSG_PAGE_TITLE")
        // Back goes through canInterceptTouch, so one press first closes the keyboard, then the
        // search results, and only then leaves the screen.
        backButton?.setOnClickListener {
            canInterceptTouch()
        }
        delSearchView?.setOnClickListener {

            reportEventWithExtra(
                sourceSearch,
                actionDelete,
                searchEditText?.text?.toString()
            )
            // Clearing the text makes the watcher post null to keyedTagList, and that null is what
            // hides the results and triggers the search report.
            searchEditText?.setText("")
        }

        // Consuming the touch (returning true) stops the field from gaining focus and opening the
        // keyboard. The toast appears once per tap, on ACTION_UP only.
        searchEditText?.setOnTouchListener(OnTouchListener { v, event ->
            if (maxTagReached) {
                if (event.action == MotionEvent.ACTION_UP) {
                    ToastHelper.showCurrentCenterToast(getString(R.string.max_tag_select))
                }
                return@OnTouchListener true
            } else {
                return@OnTouchListener false
            }
        })


        searchEditText?.addTextChangedListener(createSearchTextWatcher())
        // The topic is only submitted while the network is connected, but the publish click is
        // reported either way.
        sendButton?.setOnClickListener {
            if (NetWorkManager.getInstance().isConnected) {
                val tagList = joinTagIds()
                submitTags(tagList)
            } else {
                ToastHelper.showCurrentWarningRes(R.string.net_error)
            }

            reportEventWithExtra(
                sourcePublish,
                actionPublish,
                null
            )
        }
    }

    private fun createSearchTextWatcher() = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // The work is done here rather than in afterTextChanged. Empty text hides the delete icon
        // and clears the results; any other text starts a repository search with the full current
        // string, once per change.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.isEmpty()) {
                delSearchView?.visibility = View.GONE
                tagModel?.keyedTagList?.postValue(null)
            } else {
                delSearchView?.visibility = View.VISIBLE
                // The answer arrives later on keyedTagList, tagged with the query it belongs to.
                repository?.searchTag(s!!.toString())
            }
        }
    }

    /**
     * The base implementation is called for its side effects only; its returned view is ignored in
     * favour of the inflated tag layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tag_select, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Setting the current values again re-runs the observers, so the adapters refresh their
        // selected state after returning to this screen. (Posting them would replace a list that a
        // load has just posted and not yet delivered with the old value.)
        tagModel?.searchTags?.run {
            setValue(value)
        }
        tagModel?.recommendTags?.run {
            setValue(value)
        }
    }

    /**
     * Saves the current tag choice as a draft each time the screen stops, unless a publish has
     * already cleared the draft.
     */
    override fun onStop() {
        super.onStop()
        if (needsRefresh) {
            tagModel?.writeDraft()
        }
    }

    /**
     * Order matters. Each step relies on the one before it: the model first, then views bound to
     * it, then observers, then adapters. The default/draft tags and the recommend request come
     * last so their first values reach registered observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView(view)
        observeSearchResults()
        observeSelectedTags()
        observeRecommendTags()
        observeRecentTags()

        initSelectedAdapter()
        initRecentAdapter()
        initRecommendAdapter()
        //所有观察者都注册好之后，再读草稿
        var defaultTagDetail: TagDetail? = null
        // The preset tag is used only when both its id and title are non-empty. canDel = false
        // keeps it from being removed in the selected list.
        if (requirePublishViewModel().tagId.isNullOrEmpty() || requirePublishViewModel().tagTitle.isNullOrEmpty()) {

        } else {
            defaultTagDetail = TagDetail().apply {
                tagId = requirePublishViewModel().tagId
                title = requirePublishViewModel().tagTitle
                canDel = false
            }
        }
        // The "STR_TOPIC_EDIT_LOAD_DRAFT" argument defaults to false and tells
        // checkDefaultAndDraftTag whether to load the saved draft.
        val editFlag = arguments?.getBoolean("STR_TOPIC_EDIT_LOAD_DRAFT") ?: false
        // The local copy and the property refer to the same repository; both calls below go to it.
        val repository = this.repository
        repository?.checkDefaultAndDraftTag(defaultTagDetail, editFlag)
        this.repository?.getRecommendTag()
    }


    private fun requirePublishViewModel(): PublishViewModel {
        return publishViewModel
    }

    override fun getReportPageId(): String {
        return "TopicTagPage"
    }

    fun clearCacheMap() {
        cacheMap?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCacheMap()
    }


    /**
     * Works in three steps. If the keyboard is open, it is hidden. Otherwise, visible search
     * results are closed and the query cleared. Otherwise the fragment navigates up and removes
     * itself. It returns true only when navigateUp fails.
     */
    override fun canInterceptTouch(): Boolean {
        val activity = requireActivity()
        //弹出软键盘的布局高度   最外层布局的大小
        val r = Rect()
        val decorView = activity.window.decorView
        val displayHeight = decorView.height
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        if (displayHeight * (2.0f / 3) > r.bottom) {
            // 键盘收起
            searchEditText?.run {
                windowToken?.let {
                    val manager =
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    manager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        } else {
            if (searchResultLayout?.visibility == View.VISIBLE) {
                searchResultLayout?.visibility = View.GONE
                searchEditText?.setText("")
            } else {
                // Treats a null navController the same as a failed navigateUp.
                val backToUpSuccess = navController?.navigateUp() == true
                if (backToUpSuccess) {
                    // After a successful navigateUp this fragment is also removed explicitly;
                    // fragmentManager may be null, in which case nothing is committed.
                    val transaction: FragmentTransaction? = fragmentManager?.beginTransaction()
                    transaction?.remove(this)
                    transaction?.commit()

                }
                return !backToUpSuccess
            }
        }


        return false
    }


    private fun initData() {
        // The same "1" default applies if arguments are missing entirely.
        publishType = arguments?.getString("PUBLISH_TYPE") ?: 1.toString()
        draft = arguments?.getSerializable("publish_edit_draft") as PublishEditDraft?

        val publishEditViewModel = ViewModelProvider(
            requireActivity(),
            PublishViewModelFactory(arguments ?: Bundle())
        ).get(PublishEditViewModel::class.java)


        val topic = requirePublishViewModel().originalTopic


        // The model is seeded with the topic held in the shared publish view model, along with
        // publishType.
        tagModel = PostTagSelectModel.obtainModel(this, topic, publishType)
        // The Triple is (success, server response, publish type). Success or failure is first
        // forwarded to the activity's resultLiveData as (success, type), whatever the type.
        tagModel?.addTopicResult?.observe(viewLifecycleOwner, Observer {
            it.let { itResult ->
                if (itResult.first) {
                    handleAddTopicSuccess(itResult)
                    requirePublishViewModel().resultLiveData?.postValue(Pair(true, itResult.third))
                } else {
                    handleAddTopicError(itResult)
                    requirePublishViewModel().resultLiveData?.postValue(Pair(false, itResult.third))
                }
                // Only a success whose type equals this screen's publishType closes the flow. A
                // failure, or a result for another type, leaves needsRefresh true, so the draft is
                // saved again on stop.
                if (itResult.first && itResult.third == publishType) {
                    needsRefresh = false
                    // Must read selectedTags before it is set to null a few lines below; otherwise
                    // the recent-tag history would receive null.
                    repository?.saveRecentUseTag(tagModel?.selectedTags?.value)

                    requirePublishViewModel().topicParams = null
                    tagModel?.selectedTags?.value = null
                    clearPublishCache()
                    // If the fragment is no longer attached, drafts are still cleared, but no
                    // event is posted and the activity is not finished.
                    if (isAdded) {
                        val topicPublishEvent = TopicPublishEvent(false, false).apply {
                            shareToFriends = true
                            // The event's topicTitle field is filled with the new topic id from
                            // the response.
                            topicTitle = itResult.second?.data?.topicId
                        }
                        EventBus.getDefault().post(topicPublishEvent)
                        requireActivity().finish()
                    }
                } else {
                    needsRefresh = true
                }
            }
        })

        // The non-null assertion makes initData throw if obtainModel yields null.
        repository = PostTagSelectRepository(tagModel!!)
    }


    /**
     * Writes the "|"-joined ids into the shared topicParams. Video topics are queued locally;
     * everything else goes to the repository with this screen's publishType.
     */
    private fun submitTags(tagList: java.lang.StringBuilder) {
        val topicParams = requirePublishViewModel().topicParams
        topicParams?.tagId = tagList.toString()
        if (topicParams?.isVideo == true) {
            submitVideoTopic(topicParams)
        } else {
            repository?.addTopic(topicParams, publishType)
        }
    }

    /**
     * Posts nothing to the server here. The topic is saved to the local topic box under an id made
     * from the current time in milliseconds, and the upload service takes it from there. The
     * activity then closes with RESULT_OK.
     */
    private fun submitVideoTopic(topicParams: PublishTopicParams) {
        needsRefresh = false
        clearPublishCache()
        val selectedTags: java.util.ArrayList<TagDetail>? = tagModel?.selectedTags?.value
        val currTime = System.currentTimeMillis()
        val originId = currTime.toString()
        // Tags are stored as JSON only when at least one is selected; an empty selection is stored
        // as null.
        val tags = if (selectedTags?.isNotEmpty() == true) {
            GsonUtil.toJson(selectedTags)
        } else {
            null
        }
        // Image paths are stored only when the draft has a non-empty list. Image ids are stored
        // whenever a draft exists.
        val imgPath =
            if (draft != null && draft?.imagePath?.isNotEmpty() == true) GsonUtil.toJson(draft?.imagePath) else null
        val imgId = if (draft != null) GsonUtil.toJson(draft?.imageId) else null
        TopicBoxFacade.saveTopic(
            originId,
            topicParams.content,
            imgPath,
            imgId,
            topicParams.videoBoxPath,
            topicParams.videoBoxId,
            tags, topicParams.extraType, 4.toString(),
            topicParams.contentType
        )
        val service = VideoUploadService.getInstance(context)
        // A new upload is started only when none is running. The same flag goes into the posted
        // event and into the result intent as "STR_MSG_VIDEO_IS_WAITING_TO_UPLOAD".
        val isVideoUploading = service.isUploading()
        if (!isVideoUploading) {
            service.startUpload(originId)
        }
        clearPublishCache()

        val topicPublishEvent = TopicPublishEvent(isVideoUploading)
        EventBus.getDefault().post(topicPublishEvent)

        val intent = Intent()
        intent.putExtra("STR_MSG_TOPIC_TYPE", 4)
        intent.putExtra("STR_MSG_VIDEO_IS_WAITING_TO_UPLOAD", isVideoUploading)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * The publish-edit draft is kept when publishType is "2". The tag draft is deleted for every
     * type.
     */
    private fun clearPublishCache() {
        if (publishType != 2.toString()) {
            PublishEditViewModel.deleteDraft()
        }
        tagModel?.deleteDraft()
    }

    /**
     * 添加话题失败
     */
    private fun handleAddTopicError(publishResult: Triple<Boolean, TopicAddResponse?, String?>) {
        // The activity result is still RESULT_OK; failure is signalled by
        // "STR_MSG_ADD_TOPIC_SUCCESS" = false.
        val intent = Intent()
        intent.putExtra("STR_MSG_ADD_TOPIC_SUCCESS", false)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        val response: TopicAddResponse? = publishResult.second
        if (response != null) {
            // The listed codes and -117 are handled the same way. A non-blank getMsg() opens a
            // report dialog together with free_msg; otherwise a non-blank msg opens a dialog on
            // its own; otherwise a generic deny toast is shown.
            when (response.errorCode) {
                -116, -118, -126, -127 -> {
                    val originMsg = response.getMsg()
                    val msg = response.msg
                    if (!StringUtil.isBlank(originMsg)) {
                        DialogHelper.showReportDialog(
                            requireActivity(),
                            arrayOf(originMsg, response.free_msg)
                        )
                    } else if (!StringUtil.isBlank(msg)) {
                        DialogHelper.showReportDialog(requireActivity(), arrayOf(msg))
                    } else {
                        ToastHelper.showAlertRes(requireActivity(), R.string.send_topic_deny)
                    }
                }

                -117 -> {
                    val originMsg = response.getMsg()
                    val msg = response.msg
                    if (!StringUtil.isBlank(originMsg)) {
                        DialogHelper.showReportDialog(
                            requireActivity(),
                            arrayOf(originMsg, response.free_msg)
                        )
                    } else if (!StringUtil.isBlank(msg)) {
                        DialogHelper.showReportDialog(requireActivity(), arrayOf(msg))
                    } else {
                        ToastHelper.showAlertRes(requireActivity(), R.string.send_topic_deny)
                    }
                }

                else -> {
                    // Falls back from msg to data.msg to the generic error text. Only null
                    // triggers a fallback, so an empty msg is shown as an empty toast.
                    var errorMsg: String? = response.msg
                    if (errorMsg == null) {
                        errorMsg = response.data?.msg
                    }
                    if (errorMsg == null) {
                        errorMsg = getString(R.string.send_topic_error)
                    }
                    ToastHelper.showCurrentWarningToast(errorMsg)
                }
            }
        } else {
            // A result with no response at all shows the generic send error.
            ToastHelper.showCurrentWarningRes(R.string.send_topic_error)
        }
    }

    /**
     * 添加话题成功
     */
    private fun handleAddTopicSuccess(publishResult: Triple<Boolean, TopicAddResponse?, String?>) {
        // The topic id may be null if the response or its data is missing; it is put into the
        // intent regardless.
        val intent = Intent()

        intent.putExtra("STR_MSG_ADD_TOPIC_SUCCESS", true)
        val topicId: String? = publishResult.second?.data?.topicId
        intent.putExtra("STR_MSG_TOPIC_ID", topicId)
        requireActivity().setResult(Activity.RESULT_OK, intent)

    }

    /**
     * Joins the selected ids with "|" and no trailing separator. For example, ids 12, 34, 56
     * become "12|34|56", while a null or empty selection yields an empty builder.
     */
    private fun joinTagIds(): java.lang.StringBuilder {
        val builder = java.lang.StringBuilder()
        val tagList: java.util.ArrayList<TagDetail>? = tagModel?.selectedTags?.value
        tagList?.let {
            for (i in it.indices) {
                builder.append(it[i].tagId)
                // The separator check compares the index with the size re-read from the LiveData,
                // not from the captured list.
                if (i != tagModel?.selectedTags?.value?.size!! - 1) {
                    builder.append("|")
                }
            }
        }
        return builder
    }

    /**
     * This "recent" list is backed by recommendTags, both for its count and for its items. A chip
     * is drawn as selected when the model already contains its tag.
     */
    private fun initRecentAdapter() {
        recentAdapter = CommonRecyclerAdapter(
            init = {
                onGetLayoutResource {
                    R.layout.item_tag_selected
                }
                onGetItemCount {
                    // A null list shows zero items instead of failing.
                    tagModel?.recommendTags?.value?.size ?: 0
                }

                onBind { _, data, view, _ ->
                    val textView: TextView = view.findViewById(R.id.txt)
                    textView.setOnClickListener {
                        if (data != null) {
                            tagModel?.addTag(data)
                        }

                        reportEventWithExtra(
                            sourceHistory,
                            actionTag,
                            null
                        )
                    }

                    textView.text = data?.title
                    textView.isSelected = data != null && tagModel?.containsTag(data) == true
                }

                onGetData { pos ->
                    tagModel?.recommendTags?.value?.get(pos)
                }

            }
        )
        recentRecycler?.adapter = recentAdapter
    }

    /**
     * A non-empty list reveals the recent section and pushes the recommend title 30dp further
     * down. An empty or null list leaves visibility unchanged but still refreshes the adapter.
     */
    private fun observeRecentTags() {
        tagModel?.recommendTags?.observe(
            viewLifecycleOwner, Observer {
                if (it?.size ?: 0 > 0) {
                    recentTitle?.visibility = View.VISIBLE
                    recentRecycler?.visibility = View.VISIBLE
                    // The exposure report is sent the first time this section has items, and not
                    // again.
                    if (checkIsNeedReport(sourceHistory)) {
                        addAlreadyReportId(sourceHistory)
                        reportEvent(sourceHistory)
                    }
                    val params = recommendTitle?.layoutParams as? ViewGroup.MarginLayoutParams
                    params?.topMargin = ScreenUtils.dpToPx(30f)
                    recommendTitle?.layoutParams = params
                }
                recentAdapter?.notifyDataSetChanged()
            }
        )
    }


    /**
     * This "recommend" list is backed by searchTags. Tapping a chip adds the tag and reports a
     * click under the recommend source.
     */
    private fun initRecommendAdapter() {
        recommendAdapter = CommonRecyclerAdapter(
            init = {
                onGetLayoutResource {
                    R.layout.item_tag_selected
                }

                onGetItemCount {
                    tagModel?.searchTags?.value?.size ?: 0
                }
                onBind { _, data, view, _ ->
                    val textView: PostTagSelectView =
                        view.findViewById(R.id.txt)
                    textView.setOnClickListener {
                        if (data != null) {
                            tagModel?.addTag(data)
                        }
                        reportEventWithExtra(
                            sourceRecommend,
                            actionTag,
                            null
                        )
                    }
                    textView.text = data?.title
                    textView.isSelected = data != null && tagModel?.containsTag(data) == true
                }
                onGetData { pos ->
                    tagModel?.searchTags?.value?.get(pos)
                }

            }
        )
        recommendRecycler?.adapter = recommendAdapter
    }

    /**
     * Shows the recommend section and reports its exposure once, the first time searchTags has
     * items. The adapter is refreshed on every change.
     */
    private fun observeRecommendTags() {
        tagModel?.searchTags?.observe(
            viewLifecycleOwner, Observer { itData ->
                if (itData?.size ?: 0 > 0) {
                    recommendTitle?.visibility = View.VISIBLE
                    recommendRecycler?.visibility = View.VISIBLE
                    if (checkIsNeedReport(sourceRecommend)) {
                        addAlreadyReportId(sourceRecommend)
                        reportEvent(sourceRecommend)
                    }
                }
                recommendAdapter?.notifyDataSetChanged()
            }
        )
    }


    /**
     * The query of the last results that arrived. It is non-null only while a search session is
     * open, so the search report is sent once per session.
     */
    private var searchKey: String? = null
    /**
     * A null value closes the results. If a search was open, a search report is sent with the
     * second value of publishResult, plus a "new" report when its first value is false. A non-null
     * value stores the current text as the session's query.
     */
    private fun observeSearchResults() {

        tagModel?.keyedTagList?.observe(
            viewLifecycleOwner, Observer {
                if (it == null) {
                    searchResultLayout?.visibility = View.GONE

                    if (!TextUtils.isEmpty(searchKey)) {
                        searchKey = null
                        reportEvent(sourceSearch, tagModel?.publishResult?.value?.second)

                        if (tagModel?.publishResult?.value?.first == false) {
                            reportEvent(sourceNew, tagModel?.publishResult?.value?.second)
                        }
                    }

                } else {
                    // Results are shown only if they belong to the text now in the box, so an
                    // answer to an older keystroke cannot pop the list open.
                    if (it.first == searchEditText?.text?.toString()) {
                        searchResultLayout?.visibility = View.VISIBLE
                    }
                    searchKey = searchEditText?.text?.toString()
                }
                searchResultLayout?.refreshAdapter()
            }
        )
    }

    //推荐和已选择需要联动变化的
    private fun observeSelectedTags() {
        // Every selection change closes search and clears the query. The text watcher then posts
        // null to keyedTagList, ending the search session. Afterwards all three adapters are
        // refreshed so the highlighted chips match the new selection.
        tagModel?.selectedTags?.observe(
            viewLifecycleOwner, Observer {
                if (searchResultLayout?.visibility == View.VISIBLE) {
                    //把搜索框干掉
                    searchResultLayout?.visibility = View.GONE
                }
                searchEditText?.setText("")

                // Only a non-null empty list hides the selected row; a null list keeps it visible,
                // with zero items.
                if (it != null && it.isEmpty()) {
                    selectedRecycler?.visibility = View.GONE

                } else {
                    selectedRecycler?.visibility = View.VISIBLE

                }
                // For example, adding a sixth tag gives a size of 6, which hides the keyboard and
                // locks the search box. Removing one brings the size back to 5 and unlocks it.
                if ((it?.size ?: 0) >= 6) {
                    searchEditText?.apply {
                        windowToken?.let { token ->
                            val manager =
                                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            manager.hideSoftInputFromWindow(
                                token,
                                InputMethodManager.HIDE_NOT_ALWAYS
                            )
                        }
                    }

                    maxTagReached = true
                } else {
                    maxTagReached = false
                }

                selectedAdapter?.notifyDataSetChanged()
                recommendAdapter?.notifyDataSetChanged()
                recentAdapter?.notifyDataSetChanged()
            }
        )
    }


    /**
     * Every chip here is drawn as selected. Only chips whose tag has canDel set show the delete
     * affordance and are removed on tap, so the preset tag stays put.
     */
    private fun initSelectedAdapter() {
        selectedAdapter = CommonRecyclerAdapter(
            init = {
                onGetLayoutResource {
                    R.layout.item_tag_selected
                }
                onGetItemCount {
                    tagModel?.selectedTags?.value?.size ?: 0
                }
                onBind { _, data, view, _ ->
                    val textView: PostTagSelectView =
                        view.findViewById(R.id.txt)
                    textView.setCanDel(data?.canDel == true)
                    textView.isSelected = true
                    textView.text = data?.title
                    textView.setOnClickListener {
                        if (data?.canDel == true) {
                            tagModel?.removeTag(data)
                        }

                    }
                }
                onGetData { pos ->
                    tagModel?.selectedTags?.value?.get(pos)
                }
            }
        )
        selectedRecycler?.adapter = selectedAdapter
    }
}
