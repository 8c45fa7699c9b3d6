/*
 * Combines local search history kept in shared preferences with remote search, hot-word and
 * related-word requests. History is stored as one string with entries joined by a double
 * underscore. getSearchHistory splits that string and addSearchHistory rewrites it, so the two
 * must agree on the separator, and an entry containing it would come back as several entries on
 * the next read. The network methods return cold observables that make one blocking RequestHelper
 * call per subscription. getHotSearchWords also writes a successful reply to the cache under a
 * fixed key.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.KeyWord;
import com.qq.ac.android.bean.httpresponse.HotSearchResultResponse;
import com.qq.ac.android.bean.httpresponse.SearchRelatedWordResponse;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SearchModel
{

    /**
     * Moves s to the end of the list, trims from the front and then rewrites the whole preference.
     * Example: with ten stored entries and a new keyword, the list grows to eleven and the oldest
     * entry, at index 0, is removed. Re-adding an existing keyword removes its earlier copy first,
     * so duplicates never pile up.
     */
    public void addSearchHistory(String s)
    {
        List<String> list = getSearchHistory();
        if (list.contains(s))
        {
            list.remove(s);
        }
        list.add(s);
        // keep only the ten most recent entries
        for (; list.size() > 0xa; list.remove(0)) { }
        StringBuffer buffer = new StringBuffer();
        int j = list.size();
        int i = 0;
        // Puts the separator between items but not after the last one, so the list [a, b] is
        // stored as a__b.
        while (i < j) 
        {
            buffer.append(list.get(i));
            if (i != j - 1)
            {
                buffer.append("__");
            }
            i++;
        }
        SharedPreferencesUtil.setSearchHistoryList(buffer.toString());
    }

    public Observable<SearchResultResponse> commonSearch(final String keyWord, final int type, final int page)
    {
        return Observable.create(new Observable.OnSubscribe<SearchResultResponse>() {

            public void call(Subscriber<? super SearchResultResponse> subscriber)
            {
                HashMap hashmap = new HashMap();
                // Leading and trailing spaces are trimmed from the keyword before it is sent.
                hashmap.put("key_word", keyWord.trim());
                hashmap.put("page", String.valueOf(page));
                // A fixed count of 20 is sent with every page request.
                hashmap.put("listcnt", String.valueOf(20));
                // The server value is one less than the caller's type, so type 1 is sent as "0"
                // and type 3 as "2".
                hashmap.put("view_more_type", String.valueOf(type - 1));
                String s = RequestHelper.buildUrl("Search/commonSearchList");
                try
                {
                    SearchResultResponse searchresultresponse = (SearchResultResponse)RequestHelper.postFormObject(s, hashmap, SearchResultResponse.class);
                    if (searchresultresponse != null && searchresultresponse.isSuccess())
                    {
                        subscriber.onNext(searchresultresponse);
                    } else
                    {
                        subscriber.onError(new IOException("empty or error response"));
                    }
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public List<String> getSearchHistory()
    {
        ArrayList<String> arraylist = new ArrayList<>();
        // A null or empty stored string yields an empty, modifiable list, which addSearchHistory
        // relies on when it appends.
        String history = SharedPreferencesUtil.getSearchHistoryList();
        if (!StringUtil.isEmptyOrNullString(history))
        {
            // String.split drops trailing empty strings, so a stored value ending in the separator
            // adds no empty entry at the end.
            String as[] = history.split("__");
            int j = as.length;
            for (int i = 0; i < j; i++)
            {
                arraylist.add(as[i]);
            }

        }
        return arraylist;
    }

    public Observable<HotSearchResultResponse> getHotSearchWords()
    {
        return Observable.create(new Observable.OnSubscribe<HotSearchResultResponse>() {

            public void call(Subscriber<? super HotSearchResultResponse> subscriber)
            {
                String s = RequestHelper.buildUrlWithParams("Search/hotWord", new HashMap());
                try
                {
                    HotSearchResultResponse hotsearchresultresponse = (HotSearchResultResponse)RequestHelper.getObject(s, HotSearchResultResponse.class);
                    if (hotsearchresultresponse != null && hotsearchresultresponse.isSuccess())
                    {
                        subscriber.onNext(hotsearchresultresponse);
                        // The cache is written only for successful replies, as JSON under the
                        // SEARCH_RANK_DATA key, and only after onNext has returned. If saving
                        // throws, the catch below reports it through onError even though the item
                        // was already delivered.
                        CacheFacade.saveCache("SEARCH_RANK_DATA", GsonUtil.toJson(hotsearchresultresponse));
                    } else
                    {
                        subscriber.onError(new IOException("empty or error response"));
                    }
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<KeyWord>> searchRelatedWords(final String keyWord)
    {
        return Observable.create(new Observable.OnSubscribe<List<KeyWord>>() {

            public void call(Subscriber<? super List<KeyWord>> subscriber)
            {
                HashMap<String, String> hashmap = new HashMap<>();
                // The single-argument URLEncoder.encode uses the platform default charset, and the
                // keyword is encoded before it is put in the query map.
                hashmap.put("key_word", URLEncoder.encode(keyWord));
                String s = RequestHelper.buildUrlWithParams("Search/relatedWordList", hashmap);
                try
                {
                    SearchRelatedWordResponse searchrelatedwordresponse = (SearchRelatedWordResponse)RequestHelper.getObject(s, SearchRelatedWordResponse.class);
                    if (searchrelatedwordresponse != null && searchrelatedwordresponse.isSuccess())
                    {
                        // Only the inner keyword list is emitted, not the response wrapper.
                        subscriber.onNext(searchrelatedwordresponse.getList());
                    } else
                    {
                        subscriber.onError(new IOException("empty or error response"));
                    }
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
