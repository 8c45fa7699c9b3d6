/*
 * Pay panel shown inside the comic reader, driven by the ComicReaderViewModel shared through the
 * activity and comic identity. Distinct chapter data from the view model fills the read-pay view,
 * refresh events refill it and request pay again, and preload events mark it for refresh.
 * Purchase, free-read and login callbacks ask the view model to refresh the pay chapter. Showing
 * the pay dialog pauses auto-play, and hiding loading resumes it.
 */
package com.qq.ac.android.reader.comic.pay.ui

import androidx.lifecycle.Observer
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.reader.comic.data.ComicChapterData
import com.qq.ac.android.reader.comic.data.ComicIdentity
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.ReadPayView

class ComicReaderPayFragment : ComicReaderPayBaseFragment(), ReadPayView.OnReadPayListener, IReadPayView {

    private val viewModelLazy: ComicReaderViewModel by lazy {
        // Needs comicIdentity and an attached activity at first access.
        ComicReaderViewModel.getInstance(comicIdentity, requireActivity())
    }
    private val identityLazy: ComicIdentity by lazy {
        // The cast throws if the argument is absent or of another type.
        arguments?.get("comic_identity") as ComicIdentity
    }
    val comicIdentity get() = identityLazy
    val viewModel get() = viewModelLazy

    override val comic: Comic?
        get() = viewModel.comic

    override fun initData() {
        super.initData()
        readPayView.requestChapterPay()
        // 正常阅读页加载内容
        viewModel.chapterDataView.observe(this, Observer {
            LogUtil.infoWithTag(TAG, "showReadPay: $it")
            // Comparing with the last bound data skips rebinding when an equal value is emitted
            // again.
            if (it != null && it != chapterData) {
                showReadPayError()
                readPayView.setData(it.payWrapper?.readPayInfo, this, this)
                chapterData = it
            }
        })

        // Event - 刷新充值后的状态
        viewModel.chapterDataEvent.observe(this, Observer {
            LogUtil.infoWithTag(TAG, "refreshReadPay: $it")
            if (it != null) {
                // Unlike the observer above, this path rebinds even for unchanged data and then
                // requests pay again.
                showReadPayError()
                readPayView.setData(it.payWrapper?.readPayInfo, this, this)
                readPayView.requestChapterPay()
            }
        })

        viewModel.preloadEvent.observe(this, Observer {
            readPayView.setNeedRefresh(true)
        })
    }

    override fun hideLoading() {
        super.hideLoading()
        viewModel.resumeAutoPlay()
    }

    override fun onLoginRequired() {
        viewModel.topBarVisible.value = true
    }

    override fun onPaySuccess() {
        // Qualified super picks the base fragment's implementation over any other supertype's.
        super<ComicReaderPayBaseFragment>.onPaySuccess()
        val chapterId = viewModel.currentItemLiveData.value?.chapterId
        // The refresh runs only when the current chapter has tip text; a null chapter id leaves
        // the let block early.
        viewModel.getChapterData(chapterId)?.tipText?.let {
            viewModel.refreshPayChapter(chapterId ?: return@let)
            viewModel.topBarVisible.value = true
        }
    }

    override fun showPayDialog() {
        super.showPayDialog()
        viewModel.pauseAutoPlay()
    }

    /**
     * Last chapter data bound by the chapterDataView observer, used for deduplication and on
     * login.
     */
    private var chapterData: ComicChapterData? = null

    override fun onBuyChapter(chapterId: String?) {
        LogUtil.infoWithTag(TAG, "doRefreshChapter: $chapterId")
        viewModel.refreshPayChapter(chapterId ?: return)
    }

    override fun onChapterBuy(chapterId: String?) {
        super.onChapterBuy(chapterId ?: return)
        viewModel.refreshPayChapter(chapterId)
    }

    override fun onFreeReadStart(chapterId: String?) {
        super.onFreeReadStart(chapterId ?: return)
        viewModel.refreshPayChapter(chapterId)
    }

    override fun onDismiss() {
        super.onDismiss()
        SharedPreferencesUtil.setIsShowingReadPayView(false)
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        // Throws if no chapter data has been bound yet.
        viewModel.refreshPayChapter(chapterData?.detailId?.chapterId!!)
    }

    override fun onRetry() {
        LogUtil.infoWithTag(TAG, "doFinish: ")
        // Retry closes the whole reader activity instead of reloading.
        requireActivity().finish()
    }

    companion object {
        private const val TAG = "ComicReaderPayFragment"
    }

}
