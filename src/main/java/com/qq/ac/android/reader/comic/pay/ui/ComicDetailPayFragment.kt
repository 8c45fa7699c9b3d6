/*
 * Pay panel opened from a comic's detail page for one comic and chapter passed in its arguments.
 * On start, after buying a chapter or after free reading begins, it fetches volume-buy pay info on
 * the IO dispatcher. Back on the main thread it stamps the result with the ids and a detail-page
 * flag and binds it to the read-pay view. A failed load shows a toast and removes the fragment, as
 * do a completed chapter purchase and a tap on the background.
 */
package com.qq.ac.android.reader.comic.pay.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.reader.comic.pay.PayType
import com.qq.ac.android.reader.comic.repository.ComicReaderPayRepository
import com.qq.ac.android.utils.NetWorkUtilKt.showNetErrorToast
import com.qq.ac.android.utils.SharedPreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so newInstance is the way to get an instance with its arguments set.
 */
class ComicDetailPayFragment private constructor() : ComicReaderPayBaseFragment() {
    private val repository = ComicReaderPayRepository()
    /**
     * A missing argument becomes an empty string; the value is read once, on first access.
     */
    private val comicIdLazy: String by lazy {
        arguments?.getString("comic_id") ?: ""
    }
    private val chapterIdLazy: String by lazy {
        arguments?.getString("chapter_id") ?: ""
    }
    private val comicId get() = comicIdLazy
    private val chapterId get() = chapterIdLazy

    /**
     * No Comic object is available on this path, so the base class always receives null.
     */
    override val comic: Comic? get() = null

    override fun initData() {
        super.initData()
        loadReadPayInfo()
    }

    override fun onBuyChapter(chapterId: String?) {
        // A null chapter id returns early, skipping both the base call and the reload.
        super.onBuyChapter(chapterId ?: return)
        loadReadPayInfo()
    }

    override fun onChapterBuy(chapterId: String?) {
        super.onChapterBuy(chapterId ?: return)
        onBackPressed()
    }

    override fun onFreeReadStart(chapterId: String?) {
        super.onFreeReadStart(chapterId ?: return)
        loadReadPayInfo()
    }

    override fun initView(view: View) {
        super.initView(view)
        background.setOnClickListener {
            onBackPressed()
        }
    }

    private fun onBackPressed() {
        if (isAdded) {
            // commitNow removes the fragment at once; nothing happens once it is no longer added.
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitNow()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        SharedPreferencesUtil.setIsShowingReadPayView(false)
    }

    private fun loadReadPayInfo() {
        // The view stays hidden while the request is in flight.
        readPayView.visibility = View.GONE
        lifecycleScope.launch(Dispatchers.IO) {
            // Any exception is printed and turned into null, which sends the flow to the error
            // branch.
            val readPayResponse = try {
                repository.fetchReadPay(PayType.VOLUME_BUY.payCode, comicId, chapterId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            withContext(Dispatchers.Main) {
                val readPayInfo = readPayResponse?.data
                // All three must hold: a response exists, it reports success, and it carries data.
                if (readPayResponse != null && readPayResponse.isSuccess() && readPayInfo != null) {
                    with(readPayInfo) {
                        this.comicId = this@ComicDetailPayFragment.comicId
                        this.chapterId = this@ComicDetailPayFragment.chapterId
                        // The error code is forced to the volume-buy pay code whatever the server
                        // returned.
                        this.errCode = PayType.VOLUME_BUY.payCode
                        isFromDetailPage = true
                    }
                    showPayInfo(readPayInfo)
                } else {
                    handleLoadError(readPayResponse?.msg)
                }
            }
        }
    }

    private fun handleLoadError(msg: String?) {
        showReadPayError()
        // A server message is shown when present; otherwise the generic network error toast
        // appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showAlertWhenReady(msg)
        } else {
            showNetErrorToast()
        }
        onBackPressed()
    }

    private fun showPayInfo(readPayInfo: ReadPayInfo) {
        showReadPayError()
        readPayView.setData(readPayInfo, this, this)
        hideLoading()
    }

    override fun onBuyTicket(chapterId: String, ticketCount: Int) {
    }

    companion object {
        fun newInstance(comicId: String, chapterId: String) = ComicDetailPayFragment().apply {
            arguments = Bundle().apply {
                putString("comic_id", comicId)
                putString("chapter_id", chapterId)
            }
        }
    }

}
