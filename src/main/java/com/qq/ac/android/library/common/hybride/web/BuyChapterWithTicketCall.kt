/*
 * Sends a blocking chapter-purchase POST when subscribed to and reports through the subscriber. A
 * successful BuyChapterResponse goes to onNext then onCompleted; anything else goes to onError.
 * Set comicId, chapterId and ticketType before subscribing, since call reads them then.
 */
package com.qq.ac.android.library.common.hybride.web

import com.qq.ac.android.bean.httpresponse.BuyChapterResponse
import com.qq.ac.android.library.common.RequestHelper
import java.util.HashMap
import rx.Observable
import rx.Observer
import rx.Subscriber

class BuyChapterWithTicketCall: Observable.OnSubscribe<BuyChapterResponse> {
    var comicId: String?= null
    var chapterId: String?= null
    var ticketType: Int = 0

    override fun call(subscriber: Subscriber<in BuyChapterResponse>?) {
        val param = HashMap<String, String?>()
        param["comic_id"] = comicId
        param["chapter_id"] = chapterId
        // ticketType defaults to 0 and is sent as text, e.g. "0".
        param["ticket_type"] = ticketType.toString()
        val url = RequestHelper.buildUrl("Pay/buyChapter")

        try {
            var result = RequestHelper.postFormObject(url, param, BuyChapterResponse::class.java) as BuyChapterResponse?
            // 查询返回结果
            if (result != null && result.isSuccess()) {
                subscriber as Observer<BuyChapterResponse>
                subscriber?.onNext(result)
                subscriber?.onCompleted()
            } else {
                subscriber?.onError(Exception("null empty"))
            }
        } catch (e: Exception) {
            subscriber?.onError(e)
        }
    }
}
