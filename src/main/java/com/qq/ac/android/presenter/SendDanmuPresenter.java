/*
 * Posts one danmu through SendDanmuModel and reports the outcome to the view. The success callback
 * stamps the returned data with the comic, chapter and page it was sent for before passing it to
 * onDanmuSent; every other outcome goes to onDanmuCountChanged with a code.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.SendDanmuResponse;
import com.qq.ac.android.model.SendDanmuModel;
import com.qq.ac.android.view.interfacev.ISendDanmu;

import rx.functions.Action1;

public class SendDanmuPresenter extends BasePresenter {
    public SendDanmuModel danmuModel;
    public ISendDanmu danmuView;

    public SendDanmuPresenter(ISendDanmu danmuView) {
        this.danmuView = danmuView;
        danmuModel = new SendDanmuModel();
    }

    /**
     * comicId, chapterId and pageNum are final because the anonymous success callback captures
     * them.
     */
    public void sendDanmu(String uin, final String comicId, final String chapterId, final int pageNum, int time, int color, String content) {
        final Action1 successAction = new Action1<SendDanmuResponse>() {
            @Override
            public void call(SendDanmuResponse sendDanmuResponse) {
                if (sendDanmuResponse != null) {
                    if (sendDanmuResponse.isSuccess() && sendDanmuResponse.getData() != null) {
                        sendDanmuResponse.getData().comicId = comicId;
                        sendDanmuResponse.getData().chapterId = chapterId;
                        // pageNum is stored as a decimal string, so pageNum 7 sets imgId to "7".
                        sendDanmuResponse.getData().imgId = pageNum + "";
                        danmuView.onDanmuSent(sendDanmuResponse.getData());
                    } else {
                        // An unsuccessful response, or a successful one with null data, passes its
                        // own error code; a null response or a thrown error passes 0.
                        danmuView.onDanmuCountChanged(sendDanmuResponse.getErrorCode());
                    }
                } else {
                    danmuView.onDanmuCountChanged(0);
                }
            }
        };

        Action1 failAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                danmuView.onDanmuCountChanged(0);
            }
        };

        addSubscribes(danmuModel.sendDanmu(uin, comicId, chapterId, pageNum, time, color, content)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(successAction, failAction));
    }
}
