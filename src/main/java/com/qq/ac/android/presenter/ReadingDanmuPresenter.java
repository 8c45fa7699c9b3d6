/*
 * Sends danmu report and praise requests through ReadingDammuModel, subscribing on getIOThread()
 * and observing on getMainLooper(), with shared singleton actions for the result and the error.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.model.ReadingDammuModel;

public final class ReadingDanmuPresenter extends BasePresenter {
    public final ReadingDammuModel danmuModel = new ReadingDammuModel();

    public final void doDanmuReport(String targetId, String chapterId,
            String imgId, String danmuId) {
        // The report result goes to DanmuReportResponseAction, whose call does nothing, so only
        // DanmuReportErrorAction reacts here.
        addSubscribes(danmuModel.doDanmuReport(targetId, chapterId, imgId, danmuId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(DanmuReportResponseAction.INSTANCE,
                        DanmuReportErrorAction.INSTANCE));
    }

    public final void doDanmuPraise(String targetId, String danmuId) {
        addSubscribes(danmuModel.doDanmuPraise(targetId, danmuId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(DanmuPraiseResponseAction.INSTANCE,
                        DanmuPraiseErrorAction.INSTANCE));
    }
}
