/*
 * Exposes the novel list from a paged reply and never returns null: a missing payload or list
 * yields an empty ArrayList.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.NovelCollect;

import java.util.ArrayList;
import java.util.List;

public final class NovelCollectListResponse extends ComicApiPagingResponse<NovelCollectData> {

    public final List<NovelCollect> getList() {
        List<NovelCollect> list;
        NovelCollectData novelCollectData = getData();
        if (novelCollectData != null && (list = novelCollectData.getList()) != null) {
            return list;
        }
        // Each call builds a new list, so items added to it are not stored in the reply.
        return new ArrayList<>();
    }
}
