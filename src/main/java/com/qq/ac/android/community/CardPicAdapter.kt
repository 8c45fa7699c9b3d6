/*
 * Shows a post's attached pictures in a RecyclerView: one large square cell when there is a single
 * attachment, and a three-across square grid otherwise. setData resets the per-index ThumbViewInfo
 * map. Binding then fills that map with the rewritten request URL and the loaded bitmap's size,
 * and a click adds each child's on-screen bounds before the map goes to the OnItemClickListener.
 * Still images load through GlideBitmapImageViewTarget. GIFs on Wi-Fi load into a PlayPauseGif and
 * may be registered with AutoPlayManager under playKey and position, so those two setters should
 * run before binding.
 */
package com.qq.ac.android.community

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qq.ac.android.R
import com.qq.ac.android.bean.AutoPlayBean
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.imageload.PlayPauseGif
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.utils.BitmapUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.view.preimageview.enitity.ThumbViewInfo

class CardPicAdapter(
        private val context: Context,
        val listener: CardPicAdapter.OnItemClickListener?
) : RecyclerView.Adapter<InvitationPicViewHolder>() {
    /**
     * Source attachments; null is treated as an empty list by getItemCount and buildThumbInfos.
     */
    var attachList: List<Topic.Attach>? = null
    /**
     * Value set through setPosition and sent to AutoPlayManager as the bean's pos; it is not the
     * index of a picture within this adapter.
     */
    private var position: Int = 0
    /**
     * The JVM setter is renamed so the generated property setter does not clash with the chainable
     * setPlayKey(Int) below. It stays -1 until setPlayKey is called, and GIF registration is
     * skipped while it equals AutoPlayManager.getInvalidKey().
     */
    @set:JvmName("setPlayKeyField")
    var playKey = -1
    /**
     * Used only by refreshBounds to read the children's screen rectangles.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Keyed by picture index from 0 until the attachList size; rebuilt on every setData and passed
     * whole to the click listener.
     */
    val thumbInfos = HashMap<Int, ThumbViewInfo>()

    interface OnItemClickListener {
        fun onItemClick(position: Int, infoList: ArrayList<Parcelable>, isGif: Boolean)
    }

    /**
     * Loads a bitmap into a cell while guarding against recycled views. The constructor stamps the
     * ImageView's image_tag with position, so a later target for the same view overwrites it and
     * the earlier request's result is ignored.
     */
    inner class GlideBitmapImageViewTarget(var position: Int, var imageView: ImageView?, var themeView: ImageView?, var showGifIcon: Boolean) : SimpleTarget<Bitmap>() {

        init {
            this.imageView!!.setTag(R.id.image_tag, position)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // If the tag is missing or not an Int, the result is applied anyway.
            var realPos = position
            val tag = imageView!!.getTag(R.id.image_tag)
            if (tag is Int) {
                realPos = tag
            }
            if (realPos == position) {
                var bitmap = resource
                // Images taller than the screen are cut to the view's layout height and width
                // before display, but the thumb info and the icon choice still use the uncropped
                // size.
                if (Utils.isTallerThanScreen(bitmap.height, bitmap.width)) {
                    val params = imageView!!.layoutParams as RelativeLayout.LayoutParams
                    bitmap = BitmapUtil.cuttingBitmap(bitmap, params.height, params.width, 0, 0)
                }
                setThumbSize(position, resource.width, resource.height)
                imageView?.setImageBitmap(bitmap)
                updateGifIcon(themeView, resource.width, resource.height, showGifIcon)
            }
        }

        /**
         * The GIF badge takes priority over the long-image badge; with neither, the badge view is
         * hidden.
         */
        private fun updateGifIcon(typeView: ImageView?, width: Int, height: Int, showGifIcon: Boolean) {
            if (showGifIcon) {
                typeView?.setImageResource(R.drawable.pic_gif_icon)
                typeView?.visibility = View.VISIBLE
            } else if (Utils.isLargeImage(width, height)) {
                typeView?.setImageResource(R.drawable.pic_long_icon)
                typeView?.visibility = View.VISIBLE
            } else {
                typeView?.visibility = View.GONE
            }
        }

        override fun onLoadCleared(drawable: Drawable?) {

        }
    }

    /**
     * Player of the most recent GIF started by this adapter; replaced on each GIF start.
     */
    var playPauseGif: PlayPauseGif? = null
    /**
     * Limits the small grid to one auto-played GIF per data set; setData resets it.
     */
    private var gifLoaded = false

    /**
     * Rebuilds thumbInfos from the new list and returns this for chaining.
     */
    fun setData(attachList: List<Topic.Attach>?): CardPicAdapter {
        this.attachList = attachList
        thumbInfos.clear()
        buildThumbInfos()
        gifLoaded = false
        return this
    }

    override fun getItemCount(): Int {
        return if (attachList == null) 0 else attachList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitationPicViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_invitation_pic, parent, false)
        return InvitationPicViewHolder(view)
    }

    private fun applySmallLayout(params: RelativeLayout.LayoutParams?, holder: InvitationPicViewHolder?) {
        // Three equal squares across the screen width less 40dp: on a 1080px screen at 3x density,
        // (1080 - 120) / 3 = 320px per side.
        params?.width = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(context, 40.0f)) / 3
        params?.height = params?.width ?: 0
        holder?.picView?.layoutParams = params
        // Placeholder shown until the target's onResourceReady replaces it.
        holder?.picView?.setImageResource(R.drawable.cover_default)
        holder?.picView?.setBorderRadiusInDP(BORDER_RADIUS_DP)
    }

    private fun applyLargeLayout(params: RelativeLayout.LayoutParams?, holder: InvitationPicViewHolder?) {
        // A single picture uses a fixed 230dp square.
        params?.width = ScreenUtils.dpToPxWithContext(context, THUMB_SIZE_DP)
        params?.height = params?.width ?: 0
        holder?.picView?.layoutParams = params
        holder?.picView?.setImageResource(R.drawable.cover_default)
        holder?.picView?.setBorderRadiusInDP(BORDER_RADIUS_DP)
    }

    /**
     * Matches the -1 that String.indexOf returns when the key is absent.
     */
    private val notFound = -1
    private val THUMB_SIZE_DP = 230f
    private val BORDER_RADIUS_DP = 2
    private val SINGLE_COUNT = 1
    private val GIF_SUFFIX = ".gif"
    private val GIF_KEY = "gif"
    private val SHARP_KEY = "sharp"
    private val CARTOON_KEY = "/manhua/"
    /**
     * HOT_ICON_WIDTH and LONG_ICON_HEIGHT are used only as counts of characters trimmed off URL
     * ends in buildSharpUrl.
     */
    private val HOT_ICON_WIDTH = 10
    private val LONG_ICON_HEIGHT = 9
    private val ONE_COUNT = 1
    private val TWO_COUNT = 2
    private val SIZE_640 = "640"
    private val SIZE_360 = "360"
    private val SHARP_640 = "640?tp=sharp"
    private val SHARP_360 = "360?tp=sharp"


    /**
     * Stores the decoded size as the display size. The origin size from the attachment is kept
     * when both its dimensions are positive and replaced otherwise. Indexes outside the map are
     * ignored.
     */
    fun setThumbSize(position: Int, width: Int, height: Int) {
        if (position < thumbInfos.size) {
            val thumbViewInfo = thumbInfos[position]
            thumbViewInfo?.setWidth(width)
            thumbViewInfo?.setHeight(height)
            if ((thumbViewInfo?.getOriginWidth() ?: 0) > 0 && (thumbViewInfo?.getOriginHeight() ?: 0) > 0) {
            } else {
                thumbViewInfo?.setOriginWidth(width)
                thumbViewInfo?.setOriginHeight(height)
            }

        }
    }

    /**
     * Seeds each entry with the raw picUrl and the attachment's declared size; buildUrl later
     * overwrites the URL.
     */
    private fun buildThumbInfos() {
        if (attachList != null) {
            for (i in 0 until attachList!!.size) {
                val attach = attachList!![i]
                val thumbViewInfo = ThumbViewInfo(attach.picUrl)
                thumbViewInfo.setOriginHeight(attach.height)
                thumbViewInfo.setOriginWidth(attach.width)
                thumbInfos[i] = thumbViewInfo
            }
        }
    }

    override fun onBindViewHolder(holder: InvitationPicViewHolder, position: Int) {
        // With a null list or an empty picUrl, bindPicture returns early, so the cell keeps
        // whatever it showed before.
        val url = attachList?.get(position)?.picUrl
        bindPicture(holder, url, position)
    }

    private fun bindPicture(holder: InvitationPicViewHolder?, url: String?, index: Int) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val realUrl = url!!
        // Runs before the layout branch so thumbInfos gets the rewritten URL for GIFs too.
        val urlBuffer = buildUrl(realUrl, index)
        val params = holder?.picView?.layoutParams as? RelativeLayout.LayoutParams

        if (attachList != null && attachList?.size == SINGLE_COUNT) {
            //只有一张时显示二次元大图尺寸
            loadImageLarge(params, holder, realUrl, urlBuffer, index)
        } else {
            //多张时显示二次元小图尺寸
            loadImageSmall(params, holder, realUrl, urlBuffer, index)
        }

        // Bounds are refreshed at click time so the listener gets current screen positions. isGif
        // comes from the raw URL, not the rewritten one.
        holder?.picView?.setOnClickListener {
            refreshBounds()
            listener?.onItemClick(index, ArrayList<Parcelable>(thumbInfos.values), (realUrl.contains(GIF_SUFFIX)))

        }
    }

    private fun loadImageSmall(params: RelativeLayout.LayoutParams?, holder: InvitationPicViewHolder?, realUrl: String, urlBuffer: StringBuffer, index: Int) {
        applySmallLayout(params, holder)
        // Only the first GIF bound on Wi-Fi after setData is animated. Other GIFs load as still
        // bitmaps with the GIF badge. gifLoaded is not set off Wi-Fi, so a later bind on Wi-Fi can
        // still start playback.
        if (!gifLoaded && realUrl.contains(GIF_SUFFIX)) {
            if (NetWorkManager.getInstance().isWifi()) {
                startAutoPlayGif(holder, urlBuffer, params)
                gifLoaded = true
                return
            }

            ImageLoaderHelper.getDefault().loadBitmapTarget(context, urlBuffer.toString(), GlideBitmapImageViewTarget(index, holder?.picView, holder?.typeView, true))
            return
        }
        ImageLoaderHelper.getDefault().loadBitmapTarget(context, urlBuffer.toString(), GlideBitmapImageViewTarget(index, holder?.picView, holder?.typeView, realUrl.contains(GIF_SUFFIX)))
    }


    /**
     * Unlike the grid, every GIF is played on Wi-Fi here, with no gifLoaded check.
     */
    private fun loadImageLarge(params: RelativeLayout.LayoutParams?, holder: InvitationPicViewHolder?, realUrl: String, urlBuffer: StringBuffer, index: Int) {
        applyLargeLayout(params, holder)
        if (realUrl.contains(GIF_SUFFIX)) {
            if (NetWorkManager.getInstance().isWifi()) {
                startGifPlay(holder, urlBuffer, params)
            } else {
                ImageLoaderHelper.getDefault().loadBitmapTarget(context, urlBuffer.toString(), GlideBitmapImageViewTarget(index, holder?.picView, holder?.typeView, true))
            }
        } else {
            // This branch has no .gif in the URL, so the only badge it can show is the long-image
            // icon.
            ImageLoaderHelper.getDefault().loadBitmapTarget(context, urlBuffer.toString(), GlideBitmapImageViewTarget(index, holder?.picView, holder?.typeView, realUrl.contains(GIF_SUFFIX)))
        }
    }

    /**
     * Picks the rewrite by whether the URL contains "sharp", then records the result in thumbInfos
     * at position when that index exists.
     */
    private fun buildUrl(realUrl: String, position: Int): StringBuffer {
        val urlBuffer = StringBuffer()
        if (realUrl.indexOf(SHARP_KEY) != notFound) {
            //获取锐化图
            buildSharpUrl(realUrl, urlBuffer)
        } else {
            //获取非锐化图
            buildGifUrl(realUrl, urlBuffer)
        }
        if (position < thumbInfos.size) {
            thumbInfos[position]?.setUrl(urlBuffer.toString())
        }
        return urlBuffer
    }

    /**
     * URLs containing "gif" are kept as they are. Others lose their last character and get a size
     * appended: "640" for /manhua/ URLs when the list has one or two items, "360" otherwise. For
     * example, a /manhua/ URL ending in "/0" in a two-picture post ends in "/640".
     */
    private fun buildGifUrl(realUrl: String, urlBuffer: StringBuffer): StringBuffer {
        if (realUrl.indexOf(GIF_KEY) != notFound) {
            urlBuffer.append(realUrl)
        } else {
            // The delete empties the buffer so it holds only the rewritten URL.
            val urlZeroGif = realUrl.substring(0, realUrl.length - 1)
            urlBuffer.delete(0, urlBuffer.length)
            urlBuffer.append(urlZeroGif)
            if (urlZeroGif.indexOf(CARTOON_KEY) != notFound) {
                if (attachList == null || attachList?.size != ONE_COUNT && attachList?.size != TWO_COUNT) {
                    urlBuffer.append(SIZE_360)
                } else {
                    urlBuffer.append(SIZE_640)
                }
            } else {
                urlBuffer.append(SIZE_360)
            }
        }
        return urlBuffer
    }

    /**
     * Both branches need the URL to be at least as long as the characters they remove. Animated
     * URLs lose their last 9 characters and get nothing appended. Still ones lose 10 and get
     * "640?tp=sharp" or "360?tp=sharp" by the same /manhua/ and one-or-two-item rule as
     * buildGifUrl.
     */
    private fun buildSharpUrl(realUrl: String, urlBuffer: StringBuffer): StringBuffer {
        if (realUrl.indexOf(GIF_KEY) != notFound) {
            //动图锐化
            val urlZeroSharp = realUrl.substring(0, realUrl.length - LONG_ICON_HEIGHT)
            urlBuffer.delete(0, urlBuffer.length)
            urlBuffer.append(urlZeroSharp)
        } else {
            //普通图锐化
            val urlZeroSharp = realUrl.substring(0, realUrl.length - HOT_ICON_WIDTH)
            urlBuffer.delete(0, urlBuffer.length)
            urlBuffer.append(urlZeroSharp)
            if (urlZeroSharp.indexOf(CARTOON_KEY) != notFound) {
                if (attachList == null || attachList?.size != ONE_COUNT && attachList?.size != TWO_COUNT) {
                    urlBuffer.append(SHARP_360)
                } else {
                    urlBuffer.append(SHARP_640)
                }
            } else {
                urlBuffer.append(SHARP_360)
            }
        }
        return urlBuffer
    }

    /**
     * Starts the GIF and registers it with AutoPlayManager whenever playKey is valid. lastPpgHash
     * records which player was registered so that cancelAutoPlay can target it.
     */
    private fun startAutoPlayGif(holder: InvitationPicViewHolder?, urlBuffer: StringBuffer, params: RelativeLayout.LayoutParams?) {
        playPauseGif = PlayPauseGif(holder?.picView)
        ImageLoaderHelper.getDefault().loadGif(context, urlBuffer.toString(), playPauseGif)
        if (playKey != AutoPlayManager.getInvalidKey()) {
            val autoPlayBean = AutoPlayBean()
            autoPlayBean.state = 2
            autoPlayBean.pos = position
            val gif = AutoPlayBean.Gif()
            gif.gif = holder?.picView
            gif.height = params?.height ?: 0
            gif.ppg = playPauseGif
            lastPpgHash = playPauseGif!!.hashCode()
            gif.url = urlBuffer.toString()
            autoPlayBean.gif = gif
            AutoPlayManager.instance.putBean(playKey, position, autoPlayBean)
        }
    }

    fun startGifPlay(holder: InvitationPicViewHolder?, urlBuffer: StringBuffer, params: RelativeLayout.LayoutParams?) {
        playPauseGif = PlayPauseGif(holder?.picView)
        ImageLoaderHelper.getDefault().loadGif(context, urlBuffer.toString(), playPauseGif)
        // Kotlin parses this as (playKey and flag) != flag, so registration happens only when
        // playKey lacks some of the auto-start bits. Otherwise, including an invalid key, the GIF
        // starts by itself through setAutoStart(true).
        if (playKey != AutoPlayManager.getInvalidKey() && playKey and AutoPlayManager.getAutoStartFlag() != AutoPlayManager.getAutoStartFlag()) {
            val autoPlayBean = AutoPlayBean()
            autoPlayBean.state = 2
            autoPlayBean.pos = position
            val gif = AutoPlayBean.Gif()
            gif.gif = holder?.picView
            gif.height = params?.height ?: 0
            gif.ppg = playPauseGif
            lastPpgHash = playPauseGif!!.hashCode()
            gif.url = urlBuffer.toString()
            autoPlayBean.gif = gif
            AutoPlayManager.instance.putBean(playKey, position, autoPlayBean)
        } else {
            playPauseGif?.setAutoStart(true)
        }
    }

    /**
     * Stays -1 until a GIF is registered.
     */
    private var lastPpgHash = -1
    fun setRecyclerView(recyclerView: RecyclerView?): CardPicAdapter {
        this.recyclerView = recyclerView
        return this
    }

    /**
     * Pairs thumb index i with RecyclerView child i; a missing child leaves an empty Rect as its
     * bounds.
     */
    private fun refreshBounds() {
        for (i in 0 until thumbInfos.size) {
            val childView = recyclerView?.getChildAt(i)
            val bounds = Rect()
            childView?.getGlobalVisibleRect(bounds)
            thumbInfos[i]?.setBounds(bounds)
            thumbInfos[i]?.setPosition(i)
            LogUtil.debugWithTag("SmoothImageView", " computeBoundsBackward i = $i"+"url = "+thumbInfos[i]?.url+" bounds = "+thumbInfos[i]?.getBounds().toString())
        }
    }

    /**
     * Passes playKey, position and lastPpgHash so AutoPlayManager can check the stored bean
     * against the player this adapter registered.
     */
    fun cancelAutoPlay() {
        AutoPlayManager.instance.clearBeanIfMatched(playKey, position, lastPpgHash)
    }

    fun setPosition(position: Int): CardPicAdapter {
        this.position = position
        return this
    }

    fun setPlayKey(playKey: Int): CardPicAdapter {
        this.playKey = playKey
        return this
    }
}
