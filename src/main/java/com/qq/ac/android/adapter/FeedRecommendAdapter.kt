/*
 * Shows a feed where each entry nearly fills the host RecyclerView and is either a short video or
 * a grid of pictures, with a message view bound under both kinds. The outer adapter picks the
 * holder from the topic kind, sizes it and binds the message view. Each picture holder owns a
 * nested RecyclerView whose PicAdapter lays the attachments out on a six-span grid, rewrites their
 * URLs per cell size and opens a gallery on tap. A single GifPlayer per outer adapter is handed to
 * every PicAdapter: it is given one topic's attach list, loads each GIF, then plays them one after
 * another, dropping callbacks whose topic id differs. Detaching a picture holder releases that
 * shared player, and detaching or recycling a video holder stops its playback or its preload.
 */
package com.qq.ac.android.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.ComicGifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableBuilder
import com.bumptech.glide.load.resource.gif.GifDrawableListener
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qq.ac.android.R
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.community.gallery.GalleryActivity
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.FeedReportManager
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.view.FeedRecommendMsgView
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.preimageview.enitity.ThumbViewInfo
import com.qq.ac.lib.player.controller.manager.PlayerPreloadManager
import com.qq.ac.lib.player.controller.view.FeedFullScreenPlayer

class FeedRecommendAdapter(
    var activity: Activity,
    var report: IReport,
    var recyclerView: RecyclerView,
    var relationshipPresenter: RelationshipPresenter,
    var listener: FeedRecommendMsgView.OnFeedRecommendMsgViewListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and both bind
     * methods; any topic that is neither kind is treated as a picture.
     */
    private val viewTypeVideo = 1
    private val viewTypePic = 2

    /**
     * Backing list for positions; binds index into it directly, so it must agree with what the
     * RecyclerView was last notified of.
     */
    private var feedList = arrayListOf<Topic>()

    /**
     * One player for the whole adapter, passed into every PicHolder, so GIFs of only one topic can
     * be tracked at a time and any picture holder's detach releases it.
     */
    private var gifPlayer = GifPlayer()

    /**
     * Handed to each message view through bindMsgView.
     */
    var counterDb = CounterDBImpl()

    /**
     * Appends without a notify call, so the caller has to tell the RecyclerView about the inserted
     * range.
     */
    fun addFeeds(data: ArrayList<Topic>) {
        this.feedList.addAll(data)
    }

    /**
     * Empties the list without notifying; binding a stale position after this and before a notify
     * would index past the end.
     */
    fun clearFeeds() {
        feedList.clear()
    }

    /**
     * Holder for a video entry: player surface, a cover image shown until playback and the message
     * view.
     */
    class VideoHolder(item: View) : RecyclerView.ViewHolder(item) {

        val player: FeedFullScreenPlayer
        val picView: ImageView
        val msgView : FeedRecommendMsgView
        /**
         * Video id set on each bind and read in onViewRecycled to stop that id's preload.
         */
        var vid : String? = null

        init {
            player = item.findViewById(R.id.short_video_player)
            picView = item.findViewById(R.id.default_pic)
            msgView = item.findViewById(R.id.msg_layout)
        }

        fun bindTopic(topic: Topic?) {

        }

    }

    /**
     * Holder for a picture entry; it builds its own nested grid and routes touches on the item and
     * on the grid through a gesture detector for double-tap praise.
     */
    class PicHolder(var activity: Activity,item: View,gifPlayer: GifPlayer,listener: FeedRecommendMsgView.OnFeedRecommendMsgViewListener?) : RecyclerView.ViewHolder(item) {
        var topic: Topic? = null

        var recyclerPic: RecyclerView
        var msgView : FeedRecommendMsgView
        var layoutManager: GridLayoutManager
        var picAdapter: PicAdapter
        /**
         * Shared by the grid cells' width math in PicAdapter.sizeItem and by the item decoration,
         * so the gaps and the cell sizes match.
         */
        var spacing = ScreenUtils.dpToPx(3f)
        var itemDecoration: PicItemDecoration
        var listener : FeedRecommendMsgView.OnFeedRecommendMsgViewListener?


        var gestureDetector: GestureDetector? = null

        init {
            recyclerPic = item.findViewById(R.id.recycler_pic)
            msgView = item.findViewById(R.id.msg_layout)
            // Six spans divide evenly into rows of one, two or three cells (span sizes 6, 3 and
            // 2), which is all getLineType ever produces.
            layoutManager = GridLayoutManager(activity, 6)
            picAdapter = PicAdapter(activity, recyclerPic, layoutManager, spacing,gifPlayer,listener)
            itemDecoration = PicItemDecoration(spacing)
            this.listener = listener
            // Attaching the layout manager, adapter and decoration is deferred to a posted
            // runnable, so it runs after this constructor returns; bindTopic and
            // notifyDataSetChanged work on the same objects and do not depend on it having run.
            recyclerPic.post {
                recyclerPic.layoutManager = layoutManager
                recyclerPic.adapter = picAdapter
                recyclerPic.addItemDecoration(itemDecoration)
            }
            // topic is still null at construction, so this detector would praise a null topic;
            // onBindViewHolder swaps in one built with the bound topic.
            gestureDetector = GestureDetector(activity, PicRecyclerGestureListener(topic,listener))
            // Returning true consumes the event, so the views' own onTouchEvent handling does not
            // run for it.
            item.setOnTouchListener { _, event ->
                gestureDetector?.onTouchEvent(event)
                true
            }
            recyclerPic.setOnTouchListener { _, event ->
                gestureDetector?.onTouchEvent(event)
                true
            }
        }
        /**
         * Holds the topic captured when it was built; only a double tap does anything, reporting
         * praise for that topic to the listener.
         */
        class PicRecyclerGestureListener(var topic: Topic?,var listener: FeedRecommendMsgView.OnFeedRecommendMsgViewListener?) : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent?): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent?) {
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent?) {
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

            override fun onSingleTapConfirmed(e: MotionEvent?) : Boolean{
                return super.onSingleTapConfirmed(e)
            }

            /**
             * Returning true marks the double tap as handled.
             */
            override fun onDoubleTap(e: MotionEvent?) : Boolean{
                listener?.onDoubleTapPraise(topic)
                return true
            }
        }
    }

    /**
     * Loads every GIF of one topic and plays them in turn: the cell at startPosition plays first
     * with a play count of one, and each end event starts the next loaded GIF by ascending
     * position, wrapping to the lowest. Call init and then startPlay2; release ends the cycle.
     */
    class GifPlayer : GifDrawableListener{
        lateinit var activity: Activity
        var recyclerView : RecyclerView? = null
        /**
         * Topic whose callbacks are accepted; each callback compares its builder's topicId with
         * this and returns early on a mismatch, which is how release and re-init silence loads
         * still in flight.
         */
        var topicId = ""
        var startPosition = -1
        /**
         * Last position reported by onGifStart, used by release to stop the drawable that is
         * playing.
         */
        private var playingPosition = -1
        var attachList = arrayListOf<Topic.Attach>()
        /**
         * Loaded drawables keyed by attach index; a key exists only once its load has finished.
         */
        var drawables = SparseArray<ComicGifDrawable>()
        /**
         * Grid cells keyed by attach index, filled only for cells that were laid out in the nested
         * RecyclerView when their drawable arrived.
         */
        var holders = mutableMapOf<Int,PicAdapter.GridHolder>()

        /**
         * Glide listener that tags each loaded GIF drawable with the builder carrying topic id and
         * attach index, so later start, end and load callbacks can tell which topic and cell they
         * belong to.
         */
        class GifRequestListener(private val builder: GifDrawableBuilder, private val listener: GifDrawableListener?) : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // Returning false lets Glide go on with its default failure handling; a failed GIF
                // never reaches drawables and is left out of the rotation.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // Drawables that are not ComicGifDrawable pass through untouched. The builder and
                // listener are attached before onGifLoaded receives the drawable.
                if (resource is ComicGifDrawable){
                    resource.setBuilder(builder)
                    resource.setListener(listener)
                    listener?.onGifLoaded(resource)
                }
                // Returning false still lets Glide deliver the resource to its target as usual.
                return false
            }
        }

        /**
         * Starts one load per attachment whose URL contains "gif", tagging each with its index;
         * loads finish in any order, and onGifLoaded sorts them out by key.
         */
        fun preloadGifs(){
            attachList.forEachIndexed { index, attach ->
                if (!TextUtils.isEmpty(attach.picUrl) && attach.picUrl.contains("gif")){
                    val builder = GifDrawableBuilder()
                    builder.topicId = topicId
                    builder.position = index
                    // The attach object itself is rewritten, and since init is given PicAdapter's
                    // own picList, the grid sees the shortened URL as well.
                    if (attach.picUrl.contains("?tp=sharp")){
                        attach.picUrl = attach.picUrl.replace("?tp=sharp","")
                    }
                    ImageLoaderHelper.getDefault().loadDrawable(activity,attach.picUrl,GifRequestListener(builder,this))
                }
            }
        }

        /**
         * Must run before startPlay2; startPosition is the index of the first GIF in the list, and
         * the RecyclerView is the nested grid whose cells will show the drawables.
         */
        fun init(mActivity: Activity, topicId: String,startPosition : Int, mRecyclerItem: RecyclerView, list: ArrayList<Topic.Attach>) {
            this.activity = mActivity
            this.topicId = topicId
            this.startPosition = startPosition
            this.recyclerView = mRecyclerItem
            this.attachList = list
            // Clearing here keeps drawables and holders from a previous topic out of the next onGifEnd
            // and onGifLoaded callbacks.
            this.drawables.clear()
            this.holders.clear()
        }

        /**
         * Only starts the loads; playback begins when the drawable at startPosition arrives in
         * onGifLoaded.
         */
        fun startPlay2(){
            Log.d("FeedRecommend","gif---startPlay()")
            preloadGifs()
        }

        /**
         * Records the started position so release can stop it later; starts from another topic are
         * ignored.
         */
        override fun onGifStart(builder: GifDrawableBuilder?) {
            if (builder?.topicId != topicId){
                return
            }
            playingPosition = builder.position
            Log.d("FeedRecommend","gif---start()  position:"+playingPosition)
        }

        /**
         * The local playingPosition shadows the field and comes from the ending builder, so the
         * next step is computed from the GIF that just ended.
         */
        override fun onGifEnd(builder: GifDrawableBuilder?) {
            val playingPosition = builder?.position
            if (builder?.topicId != topicId){
                return
            }
            if (drawables.size() == 0){
                return
            }
            Log.d("FeedRecommend","gif---stop()  position:"+playingPosition)
            // continue with the next preloaded gif, wrapping around to the first one
            val index = playingPosition?.let { drawables.indexOfKey(it) + 1 }?:playingPosition?:0
            val position = if (index >= drawables.size()) 0 else index
            val gifDrawable: ComicGifDrawable? = drawables.valueAt(position)
            // Turns the chosen slot back into an attach position, which is also the key of its
            // holder.
            val nextPosition = gifDrawable?.builder?.position ?: 0
            // holders uses the same key that onGifLoaded stored the holder under. A cell that was
            // not laid out when its drawable arrived has no entry, so nothing is shown for it here.
            val holder = holders[nextPosition]
            holder?.run {
                picView.setImageDrawable(gifDrawable)
                // A play count of one makes each GIF run once, so its end event fires and hands
                // over to the next.
                gifDrawable?.setPlayCount(1)
                gifDrawable?.start()
            }
        }

        /**
         * Only the drawable at startPosition starts at once. The others are stored and later shown
         * by onGifEnd, one after another as each ends.
         */
        override fun onGifLoaded(drawable: ComicGifDrawable?) {
            val position = drawable?.builder?.position?:-1
            val topicId = drawable?.builder?.topicId?:""
            // Drops drawables of another topic, and drops a repeat load for a position already
            // stored (key 0 is not caught by this check).
            if (topicId != this@GifPlayer.topicId || drawables.indexOfKey(position) > 0){
                return
            }
            Log.d("FeedRecommend","gif---preLoadSuccess()  position:$position")
            // A SparseArray keeps its keys sorted, and onGifEnd relies on that order to pick the
            // next GIF.
            drawables.append(position,drawable)
            // The attach index doubles as the nested grid's layout position, because PicAdapter
            // binds cells in picList order.
            val holder = recyclerView?.findViewHolderForLayoutPosition(position)?.run {
                this as PicAdapter.GridHolder
            }
            holder?.run {
                holders[position] = this
                // Only the first GIF starts here; the rest wait in drawables until onGifEnd
                // reaches them.
                if (position == startPosition){
                    picView.setImageDrawable(drawable)
                    drawable?.setPlayCount(1)
                    drawable?.start()
                }
            }
        }

        /**
         * Resetting topicId first makes every pending load and end callback of the old topic
         * return early; then the playing drawable is stopped and both maps are emptied, so a later
         * init starts clean.
         */
        fun release(){
            topicId = ""
            drawables.get(playingPosition)?.stop()
            drawables.clear()
            holders.clear()
        }

    }

    /**
     * Lays out one topic's attachments on the six-span grid: getLineType decides how many cells
     * share a row, sizeItem makes each cell square at that fraction of the width, and the URL
     * helpers ask for a matching size segment. A tap opens GalleryActivity with all sized URLs and
     * thumbnail bounds.
     */
    class PicAdapter(
        var activity: Activity,
        var recyclerView: RecyclerView,
        var layoutManager: GridLayoutManager,
        var spacing: Int,
        var gifPlayer: GifPlayer,
        var listener: FeedRecommendMsgView.OnFeedRecommendMsgViewListener?
    ) :
        RecyclerView.Adapter<PicAdapter.GridHolder>() {

         /**
          * Row kinds returned by getLineType and used for span size, cell width and URL size.
          */
         private val typeOneInLine = "ONE_IN_LINE"
         private val typeTwoInLine = "TWO_IN_LINE"
         private val typeThreeInLine = "THREE_IN_LINE"

        private var topic:Topic? = null
        private val picList = arrayListOf<Topic.Attach>()
        /**
         * Per-position thumbnail data for the gallery: built from the raw attachments in
         * bindTopic, given the sized URL when its cell binds, and given on-screen bounds just
         * before the gallery opens.
         */
        private val thumbInfos = hashMapOf<Int, ThumbViewInfo>()

        class GridHolder(item: View) : RecyclerView.ViewHolder(item) {
            val picView: RoundImageView
            val typeLabel:TextView
            var layoutParams : RecyclerView.LayoutParams

            init {
                picView = item.findViewById(R.id.pic)
                typeLabel = item.findViewById(R.id.pic_type)
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                picView.setImageResource(R.drawable.cover_default)
                picView.setBorderRadiusInDP(2)
            }
        }
        /**
         * A topic with a null attach list returns early, leaving the pictures, thumbnails and span
         * lookup from the previous bind in place; otherwise all three are rebuilt, and the caller
         * then calls notifyDataSetChanged.
         */
        fun bindTopic(topic: Topic){
            if(topic.attach == null){
                return
            }
            picList.clear()
            this.topic = topic
            picList.addAll(topic.attach)
            buildThumbInfos()
            // Span size turns the row kind into a share of the six spans: 6 fills a row, 3 is
            // half, 2 is a third. With seven pictures, positions 0 to 3 take 3 each (two rows of
            // two) and 4 to 6 take 2 each (one row of three).
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val lineType : String = getLineType(position)
                    return when {
                        lineType == typeOneInLine -> {
                            6
                        }
                        lineType == typeTwoInLine -> {
                            3
                        }
                        lineType == typeThreeInLine -> {
                            2
                        }
                        else -> {
                            2
                        }
                    }
                }
            }

        }

        override fun getItemCount(): Int {
            return picList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridHolder {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_feed_recommend_pic_item, null)
            return GridHolder(view)
        }

        /**
         * Sizes the cell first, then, when the attachment has a URL, loads the sized image, stores
         * that URL on the thumbnail and wires tap, double-tap and the type label. With an empty
         * URL none of this runs, and a reused holder keeps its earlier image and events.
         */
        override fun onBindViewHolder(holder: GridHolder, position: Int) {
            val attach = picList[position]
            sizeItem(holder, position)
            if (!TextUtils.isEmpty(attach.picUrl)) {
                val imgUrl = if (attach.picUrl?.contains("gif") == true){
                    getGifUrlForSize(attach.picUrl,position)
                }else{
                    getJpgUrlForSize(attach.picUrl,position)
                }
                // Guards the lookup against a position that buildThumbInfos has no entry for.
                if (position < thumbInfos.size){
                    val thumbInfo = thumbInfos[position]
                    thumbInfo?.run {
                        setUrl(imgUrl)
                    }
                }
                ImageLoaderHelper.getDefault().loadImage(activity, imgUrl, holder.picView)

                // The event object captures this position, so the gallery opens on the tapped
                // picture.
                holder.picView.iEvent = object : RoundImageView.IEvent {
                    override fun onClick() {
                        openGallery()
                    }

                    override fun onLongPress2() {

                    }

                    // Praises the topic bound in bindTopic, the same call the holder's gesture
                    // detector makes.
                    override fun onDoubleTap2() {
                        listener?.onDoubleTapPraise(topic)
                    }

                    // Builds the gallery list by sizing every URL the same way the cells did, so
                    // the gallery gets the same URLs the grid loaded; on-screen bounds are
                    // refreshed first so the thumbnail infos carry where each cell currently sits.
                    private fun openGallery() {
                        val intent = Intent(activity, GalleryActivity::class.java)
                        updateThumbRectsInView()
                        intent.putExtra("ID", position.toString() + "")
                        val resultList = ArrayList<String>()
                        for (index in 0 until picList.size) {
                            val itemUrl = picList[index].picUrl ?: ""
                            val attachUrl = if (itemUrl.contains("gif")){
                                getGifUrlForSize(itemUrl,index)
                            }else{
                                getJpgUrlForSize(itemUrl, index)
                            }

                            resultList.add(attachUrl)
                        }
                        intent.putStringArrayListExtra("data", resultList)
                        intent.putParcelableArrayListExtra("imagePaths", ArrayList(thumbInfos.values))

                        activity?.startActivity(intent)
                        // A click report is sent only when a topic was bound.
                        topic?.let {
                            val mta = FeedReportManager.instance
                            val ids = mta.getTypeUpdate()
                            val pageId = mta.getPageRef()
                            mta.reportClick(mta.createReport(ids,pageId,it,0,"0",0,0,System.currentTimeMillis() / 1000,1))
                        }
                    }
                }
                bindTypeLabel(holder, attach)

            }

        }
        /**
         * Checks run in order, so a GIF is always labelled "GIF" even when it is also taller than
         * the screen; the tall-image label beats the single-picture one, and a plain picture among
         * several gets no label.
         */
        private fun bindTypeLabel(
            holder: GridHolder,
            attach: Topic.Attach
        ) {
            if (attach.picUrl.contains("gif")) {
                holder.typeLabel.text = "GIF"
                holder.typeLabel.visibility = View.VISIBLE
            } else if (Utils.isImageTallerThanScreen(attach.width, attach.height)) {
                holder.typeLabel.text = "长图"
                holder.typeLabel.visibility = View.VISIBLE
            } else if (picList.size == 1) {
                holder.typeLabel.text = "图片"
                holder.typeLabel.visibility = View.VISIBLE
            } else {
                holder.typeLabel.visibility = View.GONE
            }
        }

        /**
         * Rewrites the "jpg/0" segment by row kind: a two-in-line cell gets "jpg/640",
         * three-in-line "jpg/360", and one-in-line keeps the URL as it is. A URL without that
         * segment comes back unchanged.
         */
        private fun getJpgUrlForSize(url: String,position: Int) : String {
            val lineType : String = getLineType(position)
            return when {
                lineType == typeOneInLine -> {
                    url.replace("jpg/0","jpg/0")
                }
                lineType == typeTwoInLine -> {
                    url.replace("jpg/0","jpg/640")
                }
                lineType == typeThreeInLine -> {
                    url.replace("jpg/0","jpg/360")
                }
                else -> {
                    url.replace("jpg/0","jpg/360")
                }
            }
        }

        /**
         * Same as the JPG helper for "gif/0", except single and two-in-line cells both get
         * "gif/640" and three-in-line cells get "gif/360".
         */
        private fun getGifUrlForSize(url: String,position: Int) : String {
            val lineType : String = getLineType(position)
            return when {
                lineType == typeOneInLine -> {
                    url.replace("gif/0","gif/640")
                }
                lineType == typeTwoInLine -> {
                    url.replace("gif/0","gif/640")
                }
                lineType == typeThreeInLine -> {
                    url.replace("gif/0","gif/360")
                }
                else -> {
                    url.replace("gif/0","gif/360")
                }
            }
        }

        /**
         * Takes the bounds from the nested RecyclerView's i-th child view; a missing child leaves
         * the bounds as an empty Rect.
         */
        private fun updateThumbRectsInView() {
            for (i in 0 until thumbInfos.size) {
                val view = recyclerView.getChildAt(i)
                val bounds = Rect()
                view?.getGlobalVisibleRect(bounds)
                thumbInfos[i]?.apply {
                    setBounds(bounds)
                    setPosition(i)
                }
            }
        }

        /**
         * Keys thumbnails by position with each attachment's raw URL and size; onBindViewHolder
         * later swaps in the sized URL.
         */
        private fun buildThumbInfos() {
            thumbInfos.clear()
            for (i in 0 until picList.size) {
                val attach = picList[i]
                val thumbInfo = ThumbViewInfo(attach.picUrl)
                thumbInfo.setWidth(attach.width)
                thumbInfo.setHeight(attach.height)
                thumbInfos[i]= thumbInfo
            }
        }

        /**
         * Cell width is the nested RecyclerView's width minus the gaps, split by cells per row,
         * and height is set equal to it for square cells. With a 1080-pixel width and 9-pixel
         * spacing, two-in-line gives (1080 - 9) / 2 = 535 and three-in-line gives (1080 - 18) / 3
         * = 354 by integer division.
         */
        private fun sizeItem(holder: GridHolder, position: Int) {
            // This width is 0 until the nested RecyclerView has been laid out, which would give
            // zero or negative cell sizes.
            var width = recyclerView.width
            val params = holder.layoutParams
            val lineType : String = getLineType(position)
            when {
                lineType == typeOneInLine -> {
                    // 3： 第一行1个，第二行2个
                }
                lineType == typeTwoInLine -> {
                    // 2： 第一行2个
                    // 4： 第一行2个，第二行2个
                    width = (width - spacing) / 2
                }
                lineType == typeThreeInLine -> {
                    // 9：第一行3个，第二行3个，第三行3个
                    width = (width - 2 * spacing) / 3
                }
                else -> {
                    width = (width - 2 * spacing) / 3
                }
            }
            params.width = width
            holder.layoutParams.height = holder.layoutParams.width
            holder.itemView.layoutParams = holder.layoutParams
        }

        /**
         * Maps the picture count and position to a row kind: 1 fills the row; 2, 4, 5 and 6 go two
         * per row (five leaves one half-width cell at the end); 3 is one full cell then two
         * halves; 7 is two rows of two then three thirds; 8 is one row of two then two rows of
         * three; 9 and more go three per row.
         */
        private fun getLineType(position: Int): String {
            return when (picList.size) {
                1 -> {
                    typeOneInLine
                }
                2 -> {
                    typeTwoInLine
                }
                3 -> {
                    // 第一行1个，第二行2个
                    if (position == 0) typeOneInLine else typeTwoInLine
                }
                4 -> {
                    // 第一行2个，第二行2个
                    typeTwoInLine
                }
                5 -> {
                    typeTwoInLine
                }
                6 -> {
                    typeTwoInLine
                }
                7 -> {
                    if (position == 0 || position == 1 || position == 2 || position == 3) typeTwoInLine else typeThreeInLine
                }
                8 -> {
                    if (position == 0 || position == 1) typeTwoInLine else typeThreeInLine
                }
                9 -> {
                    // 9：第一行3个，第二行3个，第三行3个
                    typeThreeInLine
                }
                else -> {
                    typeThreeInLine
                }
            }
        }

        /**
         * Starts GIF playback for the holder's topic unless the shared player already holds that
         * topic id, so a second call for the same topic does not reload. The first attachment
         * whose URL contains "gif" becomes the start position; a topic with no GIF leaves the
         * player untouched.
         */
        fun preloadGifs(holder: PicHolder){
            val topic = holder.topic
            if (gifPlayer?.topicId == topic?.topicId){
                return
            }
            var isGif = false
            var firstGifPosition = -1
            for (attach in picList) {
                if (attach.picUrl.contains("gif")) {
                    isGif = true
                    firstGifPosition = picList.indexOf(attach)
                    break
                }
            }
            if (isGif){
                gifPlayer?.init(activity,topic?.topicId?:"",firstGifPosition,holder.recyclerPic,picList)
                gifPlayer?.startPlay2()
            }
        }
    }

    override fun getItemCount(): Int {
        return feedList.size
    }

    /**
     * A topic that is neither a picture nor a video feed falls back to the picture layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (feedList[position].isFeedPic()){
            viewTypePic
        }else if (feedList[position].isFeedVideo()){
            viewTypeVideo
        }else{
            viewTypePic
        }
    }

    /**
     * Throws for an index outside the list, and like the other list methods it sends no notify
     * call.
     */
    fun removeFeed(position: Int) {
        feedList.removeAt(position)
    }

    /**
     * Only a video holder hands itself to the message view as its player; both kinds get the
     * current bottom-margin flag and the topic data.
     */
    private fun bindMsgView(holder: RecyclerView.ViewHolder, topic : Topic, msgView: FeedRecommendMsgView, listener: FeedRecommendMsgView.OnFeedRecommendMsgViewListener?) {
        if (holder is VideoHolder){
            msgView.setPlayer(holder)
        }
        msgView.setBottomMargin(bottomMargin)
        msgView.setData(report, topic,counterDb, relationshipPresenter, listener)
    }

    /**
     * Read at bind time in bindMsgView and for the video progress margin, so a change reaches only
     * items bound after it.
     */
    private var bottomMargin: Boolean = false
    fun setBottomMargin(bottomMargin: Boolean) {
        this.bottomMargin = bottomMargin
    }

    /**
     * An empty payload list goes through super to the full two-argument bind; any payload rebinds
     * only the message view and leaves image, video and grid as they were.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val topic = feedList[position]
        if (payloads.size == 0){
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        when (getItemViewType(position)) {
            viewTypeVideo -> {
                if (holder !is VideoHolder)return
                bindMsgView(holder,topic,holder.msgView,listener)
            }
            viewTypePic -> {
                if (holder !is PicHolder)return
                bindMsgView(holder,topic,holder.msgView,listener)
            }
            else -> {

            }
        }

    }

    /**
     * Any unknown view type is inflated as a picture entry, matching the fallback in
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder?
        if (viewType == viewTypeVideo) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_feed_recommend_video, null)
            holder = VideoHolder(view)
        }else if (viewType == viewTypePic){
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_feed_recommend_pic, null)
            holder = PicHolder(activity,view,gifPlayer,listener)
        }else{
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_feed_recommend_pic, null)
            holder = PicHolder(activity,view,gifPlayer,listener)
        }
        return holder
    }

    /**
     * A video holder leaving the screen has its cover shown again, playback stopped, its controls
     * mode turned off and its controls reset; a picture holder leaving releases the shared GIF
     * player, even if another topic's GIFs were the ones playing.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoHolder){
            holder.picView.visibility = View.VISIBLE
            holder.player.stopPlayback()
            holder.player.setControlsMode(false)
            holder.msgView.mIvPlayOrPause?.visibility = View.GONE
            holder.msgView.showVideoControls()
        }else if (holder is PicHolder){
            holder.picAdapter?.gifPlayer?.release()
        }
    }

    /**
     * Stops any pending preload for the holder's video id and logs the recycled position for
     * either kind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is VideoHolder){
            holder.picView.visibility = View.VISIBLE
            holder.msgView.showVideoControls()
            holder.msgView.mIvPlayOrPause?.visibility = View.GONE
            PlayerPreloadManager.getInstance(1).stopPreload(holder.vid)
            LogUtil.errorWithTag("FeedRecommend","onViewRecycled:"+holder.layoutPosition+"---视频：${holder.vid}")
        }else{
            LogUtil.errorWithTag("FeedRecommend","onViewRecycled:"+holder.layoutPosition+"---图片")
        }
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Every entry is sized to the outer RecyclerView's width and its height less two pixels,
        // so each item takes up close to a full screen of the list.
        val lp = RecyclerView.LayoutParams(recyclerView.width, recyclerView.height-2)
        val topic = feedList[position]
        when (getItemViewType(position)) {
            viewTypeVideo -> {
                if (holder !is VideoHolder)return

                bindMsgView(holder,topic,holder.msgView,listener)

                holder.itemView.layoutParams = lp
                holder.vid = topic.videoInfo?.vid
                holder.bindTopic(topic)

                holder.picView.visibility = View.VISIBLE
                ImageLoaderHelper.getDefault().loadBitmapNoPlaceholder(activity, topic.videoInfo?.videoPic, holder.picView)
                // A zero video width or height is replaced by the real screen size before scaling,
                // and the topic object itself is changed, so later binds of it see the replaced
                // value.
                if (topic.videoInfo?.width == 0) topic.videoInfo.width = ScreenUtils.getRealScreenWidth()
                if (topic.videoInfo?.height == 0) topic.videoInfo.height = ScreenUtils.getRealScreenHeight()
                val videoHeight = topic.videoInfo?.height?.toFloat() ?: 0F
                val videoWidth = topic.videoInfo?.width?.toFloat() ?: 0F
                // calcScaledSize is called twice with the same input; index 1 is used as the cover
                // height and index 0 as its width.
                val scaleHeight = Utils.calcScaledSize(videoWidth, videoHeight)[1]
                val scaleWidth = Utils.calcScaledSize(videoWidth, videoHeight)[0]
                val imgLp = holder.picView.layoutParams
                imgLp?.height = scaleHeight
                imgLp?.width = scaleWidth
                holder.picView.layoutParams = imgLp

                // The progress bar is lifted by 49 dp only when the bottom-margin flag is set.
                holder.player.setProgressBottomMargin(if (bottomMargin) ScreenUtils.dpToPx(49f) else 0)

            }
            viewTypePic -> {
                if (holder !is PicHolder)return
                bindMsgView(holder,topic,holder.msgView,listener)
                holder.topic = topic
                // Rebuilt on each bind because the gesture listener keeps the topic it was built
                // with; without this, a double tap would praise the topic from the holder's
                // earlier bind or null.
                holder.gestureDetector = GestureDetector(activity, PicHolder.PicRecyclerGestureListener(topic, holder.listener))
                holder.itemView.layoutParams = lp
                // bindTopic replaces the grid's list and span lookup, and notifyDataSetChanged
                // then rebinds every cell with the new sizes.
                holder.picAdapter.bindTopic(topic)
                holder.picAdapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    companion object

}
