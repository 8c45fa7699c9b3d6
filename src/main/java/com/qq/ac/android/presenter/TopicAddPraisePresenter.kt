package com.qq.ac.android.presenter

import com.qq.ac.android.model.TopicModel
import com.qq.ac.android.view.interfacev.ITopicPraise
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Praises or un-praises a topic. The answer goes to the last listener given, held weakly; the
 * state handed back says which of the two calls it answers.
 */
object TopicAddPraisePresenter {
    @JvmStatic fun getPraiseType() = 1
    fun getAddPraiseState() = getPraiseType()
    fun getDelPraiseState() = 2

    private var iWeakReference: WeakReference<ITopicPraise>? = null

    @JvmStatic
    fun accessIWeakReference(presenter: TopicAddPraisePresenter) = presenter.iWeakReference

    @JvmStatic
    fun addPraise(topicId: String?, targetType: Int, listener: ITopicPraise?, isPraise: Boolean) {
        iWeakReference = WeakReference(listener)
        val id = topicId ?: ""
        if (isPraise) {
            TopicModel().addTopicGood(id, targetType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AddPraiseSubscriber<Any>(id), AddPraiseErrorSubscriber<Throwable>(id))
        } else {
            TopicModel().delTopicGood(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DelPraiseSubscriber<Any>(id), DelPraiseErrorSubscriber<Throwable>(id))
        }
    }
}
