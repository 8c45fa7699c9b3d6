/*
 * Forwards choices made in the share dialog opened from the share button to the view's current
 * listener. Along the way, onShareMoments becomes onShareWeixinMoments, onReport becomes
 * onShareReport and onDelete becomes onShareDelete. The listener is read at call time, so a
 * listener replaced by a later setData receives these events. Dismiss, cancel and manage are
 * ignored.
 */
package com.qq.ac.android.view

import com.qq.ac.android.bean.Topic

class ShareListener(private val msgView: FeedRecommendMsgView) : FeedRecommendShareView.FeedRecommendShareListener {

    override fun onShareWechat(info: Topic) {
        msgView.listener?.onShareWechat(info)
    }

    override fun onShareQzone(info: Topic) {
        msgView.listener?.onShareQzone(info)
    }

    override fun onShareMoments(info: Topic) {
        msgView.listener?.onShareWeixinMoments(info)
    }

    override fun onShareWeibo(info: Topic) {
        msgView.listener?.onShareWeibo(info)
    }

    override fun onShareQq(info: Topic) {
        msgView.listener?.onShareQq(info)
    }

    fun onCopyLink(topic: Topic?) {
        msgView.listener?.onShareCopyLink(topic)
    }

    override fun onReport(info: Topic) {
        msgView.listener?.onShareReport(info)
    }

    override fun onUnlike(topic: Topic) {
        msgView.listener?.onUnlike(topic)
    }

    override fun onDelete(info: Topic) {
        msgView.listener?.onShareDelete(info)
    }

    override fun onDismiss() {
    }

    override fun onCancel(topic: Topic) {
    }

    override fun onManage(info: Topic) {
    }
}
