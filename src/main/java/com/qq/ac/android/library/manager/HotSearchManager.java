package com.qq.ac.android.library.manager;

import com.qq.ac.android.bean.httpresponse.HotSearchResultResponse;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.utils.GsonUtil;

/**
 * Keeps the latest hot search words in the cache, under the key the search model writes too.
 */
public class HotSearchManager {
    public static void saveHotSearch(HotSearchResultResponse response) {
        if (response != null) {
            CacheFacade.saveCache("SEARCH_RANK_DATA", GsonUtil.toJson(response));
        }
    }
}
