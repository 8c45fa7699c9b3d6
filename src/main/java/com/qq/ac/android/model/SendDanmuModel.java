/*
 * Posts a new danmu for a comic image as a cold observable. When the observable is subscribed, the
 * caller's text, target ids, styling codes and role id become form fields sent to the add-danmu
 * endpoint. Numeric arguments become strings by concatenation, so an imgId of 12 is sent as "12".
 * A reply is emitted only when it parsed and reports success; otherwise subscribers receive an
 * IOException.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.SendDanmuResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class SendDanmuModel {
    public Observable<SendDanmuResponse> sendDanmu(final String content, final String comicId, final String chapterId, final int imgId, final int colorType, final int danmuType, final String roleId) {
        return Observable.create(new Observable.OnSubscribe<SendDanmuResponse>() {
            @Override
            public void call(Subscriber<? super SendDanmuResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("comic_id", comicId);
                map.put("chapter_id", chapterId);
                map.put("img_id", imgId + "");
                map.put("content", content);
                map.put("color_type", colorType + "");
                map.put("danmu_type", danmuType + "");
                map.put("role_id", roleId);
                String url = RequestHelper.buildUrl("Danmu/addComicDanmu");
                try {
                    SendDanmuResponse response = (SendDanmuResponse) RequestHelper.postFormObject(url, map, SendDanmuResponse.class);
                    if (response == null || !response.isSuccess()) {
                        subscriber.onError(new IOException("empty or error response"));
                    } else {
                        subscriber.onNext(response);
                    }
                } catch (IOException e) {
                    // Only IOException from the post is caught here.
                    subscriber.onError(e);
                }
            }
        });
    }
}
