package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.response.NovelLastRecommendResponse;

import java.io.IOException;
import java.util.HashMap;

import n.c_2;
import n.d_2;
import n.g_2;

public class NovelLastRecommendModel {

    /**
     * novelId is placed in the query string as novel_id without any check here.
     */
    public c_2<NovelLastRecommendResponse> getEndPageRecommend(final String novelId) {
        c_2<NovelLastRecommendResponse> observable = c_2.b(
                new c_2.a<NovelLastRecommendResponse>() {
                    @Override
                    public void call(g_2<? super NovelLastRecommendResponse> subscriber) {
                        HashMap<String, String> params = new HashMap();
                        params.put("novel_id", novelId);
                        String url = RequestHelper.buildUrlWithParams("Novel/getEndPageRecommend", params);
                        try {
                            NovelLastRecommendResponse responseObj = (NovelLastRecommendResponse) RequestHelper.getObject(url, NovelLastRecommendResponse.class);
                            // A null or non-success response is reported as IOException("response
                            // error").
                            if (responseObj != null && responseObj.isSuccess()) {
                                ((d_2) subscriber).onNext(responseObj);
                            } else {
                                subscriber.onError(new IOException("response error"));
                            }
                        } catch (IOException ex) {
                            // Only IOException is caught here. Any other exception type leaves
                            // this method.
                            subscriber.onError(ex);
                        }
                    }
                }
        );
        return observable;
    }

}
