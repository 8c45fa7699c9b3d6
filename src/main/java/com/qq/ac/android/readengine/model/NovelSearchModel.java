/*
 * Keeps the novel search history in shared preferences as one string of at most ten entries joined
 * by "__", oldest first. It also wraps the related-words and search-result endpoints as RxJava
 * Observables that POST the keyword as form fields. The history methods run synchronously on the
 * calling thread: addSearchHistory reads through getSearchHistory, edits the list and writes the
 * whole string back.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.response.NovelSearchRelatedResponse;
import com.qq.ac.android.readengine.bean.response.NovelSearchResultResponse;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class NovelSearchModel {

    public void clearSearchHistory() {
        SharedPreferencesUtil.setNovelSearchHistoryList("");
    }

    public ArrayList<String> getSearchHistory() {
        ArrayList<String> newItems = new ArrayList<String>();

        String items = SharedPreferencesUtil.getNovelSearchHistoryList();

        // An empty or null stored string yields an empty list rather than a list holding one empty
        // entry.
        if(!StringUtil.isEmptyOrNullString(items)) {
            String[] temp = items.split("__");

            for (String str : temp) {
                newItems.add(str);
            }
        }

        return newItems;
    }

    /**
     * An existing item is moved to the end instead of being duplicated, then the oldest entries
     * are dropped from the front until ten remain. With a through j stored, adding k removes a;
     * adding c again moves c to the end.
     */
    public void addSearchHistory(String item) {
        List<String> newItems = getSearchHistory();
        if(newItems.contains(item)) {
            newItems.remove(item);
        }
        newItems.add(item);
        while (newItems.size() > 10) {
            newItems.remove(0);
        }

        // Joins with "__" between entries only, so getSearchHistory's split gives back the same
        // list.
        StringBuffer sb = new StringBuffer();
        int len = newItems.size();
        for (int i = 0; i < len; i++) {
            String str = newItems.get(i);
            sb.append(str);
            if(i != len - 1) {
                sb.append("__");
            }
        }

        SharedPreferencesUtil.setNovelSearchHistoryList(sb.toString());
    }


    public Observable<NovelSearchRelatedResponse> getRelatedWords(final String keyWord) {
        return Observable.create(new Observable.OnSubscribe<NovelSearchRelatedResponse>() {
            @Override
            public void call(Subscriber<? super NovelSearchRelatedResponse> subscriber) {
                NovelSearchRelatedResponse response = null;
                HashMap params = new HashMap();

                params.put("key_word", keyWord);

                // Unlike NovelModel, the keyword travels in a POST form body rather than the URL
                // query.
                String url = RequestHelper.buildUrl("Search/novelRelatedWordList");
                try {
                    response = (NovelSearchRelatedResponse) RequestHelper.postFormObject(url, params, NovelSearchRelatedResponse.class);

                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public Observable<NovelSearchResultResponse> searchNovels(final String keyWord, final int page) {
        return Observable.create(new Observable.OnSubscribe<NovelSearchResultResponse>() {
            @Override
            public void call(Subscriber<? super NovelSearchResultResponse> subscriber) {
                NovelSearchResultResponse response = null;
                HashMap params = new HashMap();

                params.put("key_word", keyWord);
                // The page number is sent as its decimal string.
                params.put("page", "" + page);

                String url = RequestHelper.buildUrl("Search/novelSearchResult");
                try {
                    response = (NovelSearchResultResponse) RequestHelper.postFormObject(url, params, NovelSearchResultResponse.class);

                    // isSuccess() is not checked here: any parsed response is emitted, so callers
                    // must inspect its status themselves.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
