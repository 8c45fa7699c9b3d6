/*
 * Composes and sends a chapter topic (text, emoji and uploaded images) from the reading screen,
 * inside a ReadingSendTopicDialog. The dialog calls setDialog to supply the shared
 * TopicSendViewModel and the keyboard helper. onAttach then restores the draft and subscribes to
 * upload and theme events, and release unsubscribes and saves the draft. Image selections from
 * AlbumSelectHelper pass through updateImageList, which rebuilds the id-keyed imageItems map,
 * starts pending uploads and submits rows to the RecyclerView; onImageUpload then updates each
 * row's upload state. Sending builds attachments from uploaded images and calls the presenter,
 * whose onTopicPublished or onTopicPublishError callback finishes the flow.
 */
package com.qq.ac.android.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.album.AlbumSelectHelper
import com.qq.ac.android.bean.ImageMediaEntity
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.httpresponse.TopicAddResponse
import com.qq.ac.android.community.emotion.EmotionEditor
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.community.publish.util.PublishUtil
import com.qq.ac.android.eventbus.event.ImageUploadEvent
import com.qq.ac.android.jectpack.viewmodel.ShareViewModelFactory
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.library.manager.UploadManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.util.keyboard.KeyboardStateHelper
import com.qq.ac.android.presenter.ChapterTopicPublishPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.topic.TopicImageDiffCallback
import com.qq.ac.android.topic.senddialog.AddImageDelegate
import com.qq.ac.android.topic.senddialog.AddImageItem
import com.qq.ac.android.topic.senddialog.TopicImageDelegate
import com.qq.ac.android.topic.senddialog.TopicSendImageItem
import com.qq.ac.android.topic.senddialog.TopicSendViewModel
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.FullScreenUtil
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.interfacev.IChapterTopicPublish
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.functions.Action1

/**
 * comicId and chapterId are passed to publishTopic, chapterId is also stamped on the published
 * data, and reportFrom becomes the item id of the success report.
 */
class ReadingSendTopicView(
    context: Context,
    private val comicId: String,
    private val chapterId: String,
    private val reportFrom: String
) : BaseMenuView(context), View.OnClickListener, IChapterTopicPublish {

    /**
     * Set only by setDialog; until then every dialog?. call (reporting, permission requests,
     * opening the album) is skipped.
     */
    private var dialog: ReadingSendTopicDialog? = null
    var editText: EditText? = null
    var sendButton: TextView? = null
    var loadingLayout: View? = null
    var loadingCat: LoadingCat? = null
    /**
     * Created lazily on the first sendTopic that passes the content checks.
     */
    private var presenter: ChapterTopicPublishPresenter? = null
    private var selectPicView: ImageView? = null
    private var emotionView: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var nightModeCover: View? = null
    private var adapter: ComicMultiTypeAdapter? = null
    /**
     * Fetched from the host activity's ViewModelProvider, so the draft it holds outlives this view
     * and the dialog for as long as that activity's store keeps it.
     */
    private var viewModel: TopicSendViewModel? = null
    /**
     * Stays null until the keyboard first opens, because it is built with the measured keyboard
     * height; before that the emoji button only swaps its icon and shows the keyboard.
     */
    private var emotionEditor: EmotionEditor? = null
    var keyboardHelper: KeyboardStateHelper? = null

    /**
     * Replaced, not mutated, by each updateImageList; removeImage indexes into it by adapter
     * position.
     */
    var selectedImages: MutableList<ImageMediaEntity> = mutableListOf()
    /**
     * Keyed by ImageMediaEntity.id and rebuilt by updateImageList; onImageUpload finds items here
     * by the event's serverId, so an image removed from this map ignores its later upload events.
     */
    private val imageItems: HashMap<String, TopicSendImageItem> = HashMap()
    private val albumHelper = AlbumSelectHelper()
    /**
     * Cleared and refilled on every sendTopic, then attached to the response data in
     * onTopicPublished.
     */
    var attachments: ArrayList<Topic.Attach> = ArrayList()

    init {
        initView()
    }

    /**
     * Request code 100 is treated as the album result; the keyboard is reopened whether the user
     * picked images or cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    albumHelper.obtainResult(data)
                    updateImageList(albumHelper.getSelectImageList())
                }
                KeyboardUtils.showKeyboard(editText)
            }
            else -> {
            }
        }
    }

    /**
     * saveDraft copies the current text and imageItems into the view model, so the next onAttach
     * can rebuild them through restoreDraft.
     */
    fun release() {
        RxBus.getInstance().unsubscribe2(this, 45)
        EventBus.getDefault().unregister(this)
        saveDraft()
        keyboardHelper?.removeLayoutListener()
    }

    /**
     * 400 is the code used by checkStoragePermission. On a grant the album opens right away; on a
     * denial the toast appears only when the system would not show a rationale.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 400) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UIHelper.openAlbumFromFragment(dialog, albumHelper, false)
            } else {
                if (!dialog?.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)!!) {
                    ToastHelper.showCurrentAlertRes(R.string.permission_storage)
                }
            }
        }
    }

    /**
     * Removes from a copy so that updateImageList receives a new list; an out-of-range position
     * still rebuilds the unchanged list. For example, removing position 1 from [A, B, C] leaves
     * [A, C], and both keep their upload state because updateImageList matches them by id.
     */
    fun removeImage(position: Int) {
        dialog?.reportPublish("delete")
        val temp = selectedImages.toMutableList()
        if (position < temp.size) {
            val entity = temp.removeAt(position)
            albumHelper.removeImage(entity)
        }
        updateImageList(temp)
    }

    /**
     * The saved text is run through buildEmotionText so emoji codes render again, and the cursor
     * moves to the end.
     */
    fun restoreDraft() {
        viewModel?.content?.let {
            val str = StringUtil.buildEmotionText(context, ContentSize.INPUT, it)
            editText?.setText(str)
            editText?.text?.length?.let { it1 -> editText?.setSelection(it1) }
        }
        albumHelper.clearImage()
        viewModel?.imageItems?.forEach {
            val item = it.value
            // A fresh uuid makes onImageUpload discard events from uploads started before the
            // draft was saved.
            item.generateUuid()
            val entity = item.imageMediaEntity
            // an upload that was still running is queued again
            if (entity.uploadState == 1) {
                entity.uploadState = 0
            }
            LogUtil.infoWithTag(TAG, "restoreDraft: id=${entity.id} state=${entity.uploadState} url=${entity.picUrl}")
            albumHelper.addImage(entity)
        }
        // Filling imageItems before the rebuild lets updateImageList find these ids and copy their
        // state, including the new uuid, instead of generating another.
        viewModel?.imageItems?.let {
            imageItems.putAll(it)
        }
        updateImageList(albumHelper.getSelectImageList())
    }

    fun saveDraft() {
        viewModel?.setTopicAndImages(editText?.text.toString(), imageItems)
    }

    /**
     * Blank text (only characters at or below a space) returns without feedback. The send button
     * is disabled in that case anyway.
     */
    fun sendTopic() {
        val content = editText?.text.toString()
        if (content.trim { it <= ' ' } == "") {
            return
        }
        // A true result from either StringUtil check stops the send with its own toast.
        if (StringUtil.checkValidContent(content.trim { it <= ' ' })) {
            ToastHelper.showCurrentAlertRes(R.string.danmu_can_not_guan_shui)
            return
        }
        if (StringUtil.isFeatureDisabled(content.trim { it <= ' ' })) {
            ToastHelper.showCurrentAlertRes(R.string.danmu_can_not_zang_zi)
            return
        }
        if (presenter == null) {
            presenter = ChapterTopicPublishPresenter(this)
        }
        loadingLayout?.visibility = View.VISIBLE
        // Clearing first keeps repeated sends from piling up attachments. Only images with
        // isUploadSuccess become attachments, while paramsStr is built by PublishUtil from the
        // whole selection.
        attachments.clear()
        albumHelper.getSelectImageList()?.forEach {
            if (it.isUploadSuccess) {
                val attach = Topic.Attach().apply {
                    picUrl = it.picUrl
                    width = it.width
                    height = it.height
                }
                attachments.add(attach)
                LogUtil.infoWithTag(TAG, "sendTopic: id=${it.id} url=${it.picUrl}")
            }
        }

        var paramsStr = PublishUtil.instance.joinImageMedia(albumHelper.getSelectImageList())
        presenter?.publishTopic(comicId, chapterId, editText?.text?.toString()?.trim(), paramsStr)
        (context as BaseActionBarActivity).hideInputKeyBoard(editText)
    }

    /**
     * The draft is restored before subscribing. Theme channel 45 is paired with unsubscribe2 in
     * release, and the night cover is shown only when the posted theme name equals the night theme
     * name.
     */
    fun onAttach() {
        restoreDraft()
        EventBus.getDefault().register(this)
        RxBus.getInstance().subscribe(this, 45, Action1<String> { theme ->
            if (theme == ThemeManager.getNightThemeName()) {
                nightModeCover?.visibility = View.VISIBLE
            } else {
                nightModeCover?.visibility = View.GONE
            }
        })
        KeyboardUtils.showKeyboard(editText)
    }

    /**
     * Same flow as the picture button but reported as "add". Without the permission, the album
     * opens later from onRequestPermissionsResult once access is granted.
     */
    fun onAddImageClicked() {
        dialog?.reportPublish("add")
        if (checkStoragePermission()) {
            UIHelper.openAlbumFromFragment(dialog, albumHelper, false)
        }
    }


    /**
     * Snapshots the old map, then rebuilds it. For example, with old [A, B] and new [B, C]: B
     * keeps its uuid and state, and its entity copies the old entity's fields. C gets a new uuid
     * and, if its state is 0, starts uploading. A leaves the map, so its later events are logged
     * and dropped.
     */
    fun updateImageList(newSelectedImages: List<ImageMediaEntity>) {
        val oldItems = HashMap(imageItems)
        selectedImages = newSelectedImages.toMutableList()
        imageItems.clear()
        val temp = ArrayList<Any>()
        newSelectedImages.forEach {
            val item = TopicSendImageItem(it)
            if (oldItems.containsKey(it.id)) {
                val oldItem = oldItems[it.id]
                item.copyStateFrom(oldItem)
                it.copyFrom(oldItem?.imageMediaEntity)
            } else {
                item.generateUuid()
            }
            imageItems[it.id] = item
            temp.add(item)
            // Only state 0 starts an upload; finished or failed images are not retried here.
            if (it.uploadState == 0) {
                uploadImage(item)
                LogUtil.infoWithTag(TAG, "updateImageList: id=${it.id} uploadId=${item.uuid}")
            }
        }
        recyclerView?.visibility =
            if (newSelectedImages.size == 0) View.GONE else View.VISIBLE
        val item = AddImageItem()
        adapter?.submitList(temp.apply {
            if (size < 9) add(item)
        })
    }

    /**
     * The message is read from editText before the field is cleared below. The JSON is posted on
     * RxBus channel 60. Everything is then reset, so the saveDraft in release stores an empty
     * draft.
     */
    override fun onTopicPublished(response: TopicAddResponse) {
        loadingLayout?.visibility = View.GONE
        ToastHelper.showCurrentToast("评论发表成功!")
        dialog?.dismiss()
        val data = response.data
        data.msg = editText?.text.toString().trim()
        data.chapterId = chapterId
        data.attach = attachments
        RxBus.getInstance().post(
            60,
            GsonUtil.toJson(response.data)
        )
        editText?.setText("")
        albumHelper.clearImage()
        viewModel?.reset()
        selectedImages.clear()
        imageItems.clear()
        // The success report is sent only when the context implements IReport.
        if (context is IReport) {
            ReportBean().run {
                withReporter(context as IReport)
                withScene("chapterTopic")
                withModule("success")
                withItemId(reportFrom)
                BeaconReportUtil.reportOnPageClick(this)
            }
        }
    }

    /**
     * Text and images are kept so the user can retry.
     */
    override fun onTopicPublishError(response: TopicAddResponse?) {
        loadingLayout?.visibility = View.GONE
        ToastHelper.showCurrentAlertRes(R.string.comment_send_fail)
    }

    /**
     * The item's uuid travels with the upload so onImageUpload can match the result to this
     * attempt; state 1 marks it as in progress.
     */
    fun uploadImage(item: TopicSendImageItem) {
        UploadManager.getInstance().uploadImage(item.imageMediaEntity, item.uuid)
        item.imageMediaEntity.uploadState = 1
    }

    /**
     * A logged-out user is sent to login and nothing is sent. If some images are not uploaded, the
     * dialog's confirm callback sends anyway, attaching only the uploaded ones.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.send_topic -> {
                if (!LoginManager.isLoggedIn()) {
                    UIHelper.openLogin(context)
                    return
                }
                if (!PublishUtil.instance.isAllUploaded(albumHelper.getSelectImageList())) {
                    DialogHelper.showChapterSendImageFailedDialog(dialog?.getHostActivity()) { sendTopic() }
                    return
                }
                sendTopic()
            }
            // The icon shows what the next tap will bring up. Opening shows the keyboard first,
            // then places the emoji popup at the bottom of this view.
            R.id.iv_emotion -> {
                dialog?.reportPublish("emoticon")
                if (emotionEditor?.isShowing == true) {
                    emotionView?.setImageResource(R.drawable.chapter_topic_select_emoji)
                    emotionEditor?.dismiss()
                } else {
                    emotionView?.setImageResource(R.drawable.chapter_topic_select_keyborad)
                    KeyboardUtils.showKeyboard(editText)
                    emotionEditor?.showAtLocation(this, Gravity.BOTTOM, 0, 0)
                }
            }
            R.id.iv_select_pic -> {
                dialog?.reportPublish("pic")
                if (checkStoragePermission()) {
                    UIHelper.openAlbumFromFragment(dialog, albumHelper, false)
                }
            }
        }
    }

    /**
     * Runs on the main thread. Events for ids no longer in imageItems, or with an uploadId
     * different from the item's current uuid, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageUpload(imageUploadEvent: ImageUploadEvent) {
        LogUtil.infoWithTag(TAG, "onImageUpload: event=$imageUploadEvent")
        imageItems[imageUploadEvent.serverId]?.let {
            val index = adapter?.items?.indexOf(it)
            LogUtil.infoWithTag(TAG, "onImageUpload:  index=$index")
            val entity = it.imageMediaEntity
            if (!TextUtils.equals(imageUploadEvent.uploadId, it.uuid)) {
                LogUtil.warn(TAG, "onImageUpload: discard upload=$imageUploadEvent")
                return
            }
            entity.uploadErrMsg = imageUploadEvent.localPath
            // Codes 1 and 2 keep their value, codes 5 and -131 both map to 5, and every other code
            // becomes 3. The url is stored only for state 2.
            entity.uploadState = when (imageUploadEvent.code) {
                1 -> 1
                2 -> 2
                5, -131 -> 5
                else -> 3
            }
            if (entity.uploadState == 2) {
                entity.picUrl = imageUploadEvent.url
            }
            // indexOf gives -1 when the item is not in the adapter's current list, and then no row
            // is refreshed.
            if (index!! >= 0) {
                adapter?.notifyItemChanged(index)
            }
        } ?: LogUtil.warn(TAG, "onImageUpload: item has been removed")
    }

    /**
     * Returns false while requesting the permission under code 400; the album is opened later from
     * onRequestPermissionsResult.
     */
    fun checkStoragePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            dialog?.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 400)
            return false
        } else {
            return true
        }
    }

    /**
     * The view model comes from the host activity with the shared factory. The keyboard helper
     * watches the dialog itself.
     */
    fun setDialog(mPopup: ReadingSendTopicDialog) {
        viewModel =
            ViewModelProvider(
                mPopup.requireActivity(),
                ShareViewModelFactory.getInstance()
            ).get(TopicSendViewModel::class.java)
        dialog = mPopup
        mPopup.requireDialog().let {
            initKeyboardHelper(it)
        }
    }

    /**
     * Called from init; binds the views, the text watcher, the click handlers and the image list.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.reading_send_topic_layout, this, true)
        selectPicView = this.findViewById(R.id.iv_select_pic)
        emotionView = this.findViewById(R.id.iv_emotion)
        recyclerView = this.findViewById(R.id.recycler)
        editText = this.findViewById(R.id.topic_edit)
        sendButton = this.findViewById(R.id.send_topic)
        loadingLayout = this.findViewById(R.id.loading_layout)
        loadingCat = this.findViewById(R.id.loading_lottie)
        nightModeCover = this.findViewById(R.id.night_mode_cover)
        // Sets the initial cover from the current theme; later theme changes arrive through the
        // RxBus subscription in onAttach.
        nightModeCover?.visibility = if (ThemeManager.isNightTheme()) View.VISIBLE else View.GONE
        loadingCat?.setTransparent()
        editText?.background = resources.getDrawable(R.drawable.bg_chapter_topic_edit)
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = editText?.text.toString()
                if (content.trim { it <= ' ' } == "") {
                    sendButton?.setEnabled(false)
                    sendButton?.setTextColor(resources.getColor(R.color.text_color_c))
                } else {
                    sendButton?.setEnabled(true)
                    sendButton?.setTextColor(resources.getColor(R.color.text_color_3))
                }
                // 字数过限提示
                val size = s?.length ?: 0
                // For example, with a maxLength of 500 a paste reaching 510 shows the toast,
                // truncates to 500 and puts the cursor at the end. The resulting setText runs this
                // watcher again at length 500, which passes.
                val maxLength = PublishPermissionManager.instance.maxTextLength
                if (size > maxLength) {
                    ToastHelper.showAlertWhenReady(
                        resources.getString(
                            R.string.topic_publish_over_length_tips,
                            maxLength
                        )
                    )
                    editText?.setText(s?.subSequence(0, maxLength))
                    editText?.setSelection(maxLength)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        editText?.setTextColor(resources.getColor(R.color.text_color_3))
        // The picture button appears only when PublishPermissionManager's isLocalAllowed is true.
        selectPicView?.visibility =
            if (PublishPermissionManager.instance.isLocalAllowed) View.VISIBLE else View.GONE
        selectPicView?.setOnClickListener(this)
        emotionView?.setOnClickListener(this)
        sendButton?.setOnClickListener(this)
        // Returning false leaves the touch to the EditText, so cursor placement still works while
        // the keyboard is forced open.
        editText?.setOnTouchListener(OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                KeyboardUtils.showKeyboard(editText)
            }
            return@OnTouchListener false
        })
        initRecyclerView()
    }

    /**
     * The status and navigation bar heights are only logged. Closing the keyboard dismisses the
     * emoji popup, whose dismiss listener restores the emoji icon.
     */
    fun initKeyboardHelper(dialog: Dialog) {
        keyboardHelper = KeyboardStateHelper(dialog)
        keyboardHelper?.setOnKeyboardStateListener(object :
            KeyboardStateHelper.OnKeyboardStateListener {
            override fun onKeyboardOpen(keyboardHeight: Int) {
                val statusBarHeight = BarUtils.getStatusBarHeight(context)
                val navigationBarHeight =
                    FullScreenUtil.getNavigationBarHeightIfVisible(context)
                LogUtil.infoWithTag(
                    TAG,
                    "initEmotion: $keyboardHeight $statusBarHeight $navigationBarHeight"
                )
                if (emotionEditor == null) {
                    emotionEditor = EmotionEditor(context, editText, keyboardHeight)
                    emotionEditor?.setOnDismissListener {
                        emotionView?.setImageResource(R.drawable.chapter_topic_select_emoji)
                    }
                }
            }

            override fun onKeyboardClose() {
                LogUtil.infoWithTag(TAG, "onClosed: ")
                emotionEditor?.dismiss()
            }

        })
    }


    /**
     * Horizontal list diffed by TopicImageDiffCallback. A zero change duration lets
     * notifyItemChanged from upload events redraw rows without a cross-fade. The initial empty
     * update hides the recycler and submits only the add tile.
     */
    fun initRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ComicMultiTypeAdapter(TopicImageDiffCallback()).apply {
            register(TopicSendImageItem::class.java, TopicImageDelegate(this@ReadingSendTopicView))
            register(AddImageItem::class.java, AddImageDelegate(this@ReadingSendTopicView))
        }
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator?.changeDuration = 0
        updateImageList(ArrayList())
    }

    companion object {
        const val TAG = "ReadingSendTopicView"
    }
}
