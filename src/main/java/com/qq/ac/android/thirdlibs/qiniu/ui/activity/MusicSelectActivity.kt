/*
 * Loads a categorised music list on a background executor, shows one pager tab per category, and
 * plays the chosen track on a loop through a single MediaPlayer mirrored by a panel view.
 * onNewCreate reads the intent extras, initView wires the clicks, and loadMusicList fetches the
 * list. On success bindMusicList marks and restores the music already stored for the source type;
 * on failure showError shows a retry placeholder. Playback across lifecycle changes is coordinated
 * by isActivityPaused, skipAutoPlay and savedPosition. The outcome builds up in resultIntent and
 * is handed back only when the user goes back.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.bean.Music
import com.qq.ac.android.bean.httpresponse.MusicListResponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.thirdlibs.qiniu.ui.MusicFragment
import com.qq.ac.android.thirdlibs.qiniu.ui.MusicPanelSimple
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.utils.MusicSelectUtil
import com.qq.ac.android.view.MyTabIndicator
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.NetDetectActivity

class MusicSelectActivity : BaseActionBarActivity() {
    /**
     * Assigned on the worker thread, and only for a successful, non-empty response; classifyMusic
     * and bindMusicList read it.
     */
    var musicListResponse: MusicListResponse ? = null

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Set by every pausePlayback, including the one onPause makes, and cleared by resumePlayback.
     */
    var isPausedManually = false

    /**
     * While true, resumePlayback does nothing, so nothing starts playing while the screen is in
     * the background.
     */
    private var isActivityPaused = false

    /**
     * When set through markSkipAutoPlay, the next onResume skips playback entirely; resumePlayback
     * clears it.
     */
    private var skipAutoPlay = false
    /**
     * Taken from the "SOURCE" extra: 1 or 2 picks the MusicSelectUtil slot to read or clear, and
     * any other value means there is no preselection.
     */
    private var sourceType = 0
    var videoDuration: Int = 0 //当前视频录制时长

    var currentMusic: Music?=null

    companion object {

        /**
         * Passed to setResult as the result code, not as a request code.
         */
        val REQUEST_CODE = 101
    }

    val actionBack: LinearLayout by bindView(R.id.actionBack)
    val selectedPanel: RelativeLayout by bindView(R.id.selectedPanel)
    val selectedMusic: TextView by bindView(R.id.selectedMusic)
    val deleteBtn: TextView by bindView(R.id.deleteBtn)

    val indicator: MyTabIndicator by bindView(R.id.indicator)

    val viewPager: ViewPager by bindView(R.id.viewPager)

    val musicPanel: MusicPanelSimple by bindView(R.id.musicPanel)

    val listContainer: CoordinatorLayout by bindView(R.id.listContainer)

    val placeholderError: RelativeLayout by bindView(R.id.placeholder_error)

    val retryButton: View by bindView(R.id.retry_button)
    val testNetdetect: TextView by bindView(R.id.test_netdetect)

    /**
     * Parallel lists: bindMusicList adds, for each category index i, its title and a MusicFragment
     * built with the same i.
     */
    var titles = ArrayList<String>()
    var fragments = ArrayList<Fragment>()

    /**
     * Nullable because mediaPlayer?.currentPosition yields null when no player exists.
     */
    private var savedPosition: Int? = 0
    /**
     * One intent for the whole screen, so extras set by later calls overwrite earlier ones with
     * the same key.
     */
    private val resultIntent = Intent()

    override fun onNewCreate(bundle: Bundle?) {
        setContentView(R.layout.activity_music_select)
        sourceType = intent.getIntExtra("SOURCE", 0)
        videoDuration = intent.getIntExtra("VIDEO_DURATION", 0)
        initView()
        loadMusicList()
    }

    fun initView() {
        // The only player. playMusic reuses it and onDestroy releases it.
        mediaPlayer = MediaPlayer()
        musicPanel.activity = this
        actionBack.setOnClickListener {
            onBackPressed()
        }
        retryButton.setOnClickListener {
            loadMusicList()
        }
        testNetdetect.setOnClickListener {
            UIHelper.startActivityClass(this, NetDetectActivity::class.java)
        }
        selectedPanel.setOnClickListener {
            restoreCurrentMusic()
        }
        deleteBtn.setOnClickListener {
            if (isSourceOne()) {
                MusicSelectUtil.clearSourceOneMusic()
            } else if (isSourceTwo()) {
                markDeleteSelect()
            }
            // Runs for every source type, so delete always clears the panel even when sourceType
            // is neither 1 nor 2.
            resetSelection()
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityPaused = false
        if (skipAutoPlay) {
            // 不需要做任何自动播放
            return
        }

        // Example: paused at 12000 ms with music on the panel, so resume seeks to 12000 and
        // restarts. A saved 0 falls through to the else branch, which also requires the panel to
        // be visible.
        if (savedPosition != null && savedPosition!! > 0 && musicPanel.music != null) {
            seekTo(savedPosition!!)
            resumePlayback()
        } else {
            if (musicPanel.visibility == View.VISIBLE && musicPanel.music != null) {
                resumePlayback()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isActivityPaused = true
        // Read before pausePlayback so the position reflects where playback actually stopped.
        savedPosition = mediaPlayer?.currentPosition
        musicPanel.savePlayPosition()
        pausePlayback()
    }

    override fun onBackPressed() {
        setResult(REQUEST_CODE, resultIntent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
    }

    private fun loadMusicList() {
        // The request runs off the main thread; both a bad response and an exception end in
        // showError, which posts itself to the UI thread.
        ThreadManager.getExecutor().execute {
            try {
                val params = HashMap<String, String>()
                val url = RequestHelper.buildUrlWithParams("Community/getVideoMusic", params)
                val response = RequestHelper.getObject(url, MusicListResponse::class.java)
                // An empty list counts as a failure, so bindMusicList never builds a pager with no
                // pages.
                if (response != null && response.isSuccess && response.list != null && !response.list.isEmpty()) {
                    musicListResponse = response
                    bindMusicList()
                } else {
                    showError()
                }
            } catch (e: Exception) {
                showError()
            }
        }
    }

    fun pausePlayback() {
        isPausedManually = true
        mediaPlayer?.pause()
    }

    fun seekTo(position: Int) {
        try {
            // Exceptions from seeking, for example when the player is not prepared, are printed
            // and ignored.
            mediaPlayer?.seekTo(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resumePlayback() {
        // When paused, playMusic still prepares the track but does not start it.
        if (isActivityPaused) {
            return
        }
        isPausedManually = false
        skipAutoPlay = false
        mediaPlayer?.start()
        musicPanel.startPlayback()
    }

    fun classifyMusic(position: Int): List<Music>? {
        // position must be a valid category index; the result is null only before a list has
        // loaded.
        return musicListResponse?.let { it.list[position].data }
    }

    fun setPanelButtonEnabled(enabled: Boolean) {
        musicPanel.setBtnEnable(enabled)
    }

    fun showContent() {
        listContainer.visibility = View.VISIBLE
        placeholderError.visibility = View.GONE
    }

    fun showError() {
        runOnUiThread {
            listContainer.visibility = View.GONE
            placeholderError.visibility = View.VISIBLE
        }
    }

    private fun bindMusicList() {
        runOnUiThread {
            var checked = false
            musicListResponse?.let { listResponse ->
                val select = currentSourceMusic()
                if (select != null) {
                    //标记选中
                    for (classModel in listResponse.list) {
                        for (music in classModel.data) {
                            // An entry matches only on both url and name, and every matching entry
                            // in any category is flagged.
                            if (select.url == music.url && select.music_name == music.music_name) {
                                music.isSelected = true
                                checked = true
                            }
                        }
                    }
                }
                for ((index, classModel) in listResponse.list.withIndex()) {
                    titles.add(classModel.module_name)
                    fragments.add(MusicFragment.newInstance(index))
                }
                indicator.selectedColor = resources.getColor(R.color.white)
                indicator.lineColor = resources.getColor(R.color.full_transparent)
                indicator.defaultTextColor = resources.getColor(R.color.transwhite_60)
                indicator.selectedTextType = 7
                indicator.setTitles(titles)
                indicator.setViewPager(viewPager, 0)
                viewPager.adapter = MusicAdapter(supportFragmentManager, fragments)
                // Keeps up to three pages on each side alive, so their lists survive swiping.
                viewPager.offscreenPageLimit = 3
                viewPager.currentItem = 0
                // The selected panel appears only if the stored music was found in the loaded
                // list.
                if (checked) {
                    selectedPanel.visibility = View.VISIBLE
                    // select cannot be null here, because checked is set only inside the select !=
                    // null branch.
                    selectedMusic.text = "已选音乐：${select!!.music_name}"
                    restoreCurrentMusic()
                }
                showContent()
            }
        }
    }

    fun playMusic(music: Music) {
        musicPanel.visibility = View.VISIBLE
        val panelMusic = musicPanel.music
        // Matching is by url alone, so tapping the track already loaded keeps its current position
        // instead of restarting.
        if (panelMusic!=null && panelMusic.url==music.url){
            // 已经播放了该音乐
            return
        }
        musicPanel.setMusic(music)
        try {
            // stop and reset return the player to idle, which setDataSource requires; prepare
            // blocks the calling thread until the file is ready.
            mediaPlayer?.stop()
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(music.localPath)
            mediaPlayer?.isLooping = true
            mediaPlayer?.prepare()

            // startTime is in milliseconds, so a track with startTime 30000 starts 30 s in; 0
            // starts at the beginning.
            if (music.startTime > 0) {
                seekTo(music.startTime)
            }
            resumePlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun markSkipAutoPlay() {
        skipAutoPlay = true
    }

    fun resetSelection(){
        // Clearing currentMusic makes isCurrentMusic false for every track before the fragments
        // redraw. The cast holds because only MusicFragment instances are added.
        mediaPlayer?.stop()
        musicPanel.clearMusic()
        currentMusic=null
        musicPanel.visibility = View.GONE
        selectedPanel.visibility = View.GONE
        //重置列表选择状态
        for (fragment in fragments){
            (fragment as MusicFragment).refreshAdapter()
        }
    }

    private fun restoreCurrentMusic(){
        // If no music is stored for the source type, currentMusic becomes null and nothing plays;
        // otherwise tranX is zeroed before playing.
        val sourceMusic = currentSourceMusic()
        currentMusic = sourceMusic
        currentMusic?.let {
            it.tranX = 0F
            playMusic(it)
        }
    }

    fun isCurrentMusic(music: Music?):Boolean{
        // Compares by url only, unlike the url-and-name match in bindMusicList.
        return music != null && currentMusic!=null && music.url == currentMusic!!.url
    }

    override fun getReportPageId(): String {
        return "VideoMusicSelectPage"
    }

    fun markDeleteSelect(){
        // A later setResultMusic call sets this back to false.
        resultIntent.putExtra("DELETE_SELECT", true)
    }

    fun setResultMusic(value: Music){
        // Resets the delete flag so the returned intent does not report both a deletion and a
        // selection.
        resultIntent.putExtra("DELETE_SELECT", false)
        resultIntent.putExtra("SELECT_MUSIC", value)
    }

    fun isSourceTwo() = sourceType == 2
    fun isSourceOne() = sourceType == 1

    /**
     * Returns null for any source type other than 1 or 2.
     */
    fun currentSourceMusic():Music?{
        if (isSourceOne()){
            return MusicSelectUtil.getSourceOneMusic()
        }else if (isSourceTwo()){
            return MusicSelectUtil.getSourceTwoMusic()
        }
        return null
    }

    /**
     * Holds the same list object that bindMusicList filled, so getCount follows its size.
     */
    class MusicAdapter(fm: FragmentManager, mfragmentList: List<Fragment>) :
            FragmentPagerAdapter(fm) {
        private val pageFragments: List<Fragment>

        init {
            pageFragments = mfragmentList
        }

        override fun getCount(): Int {
            return pageFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return pageFragments.get(position)
        }

    }
}
