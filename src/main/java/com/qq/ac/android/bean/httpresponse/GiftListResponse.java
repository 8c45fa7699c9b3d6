/*
 * Response whose payload groups comic gifts, V-club gifts and an ads action; getList, getVList and
 * getADs each unwrap one of them.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.VCardGift;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import java.util.ArrayList;
import java.util.List;

public class GiftListResponse extends ComicApiResponse<GiftListResponse.GiftInfo> {
    private static final long serialVersionUID = 1L;

    public class GiftInfo {
        @SerializedName("comic_list")
        public ArrayList<Gift> comicList;
        @SerializedName("v_club_list")
        public ArrayList<VCardGift> vClubList;
        public DySubViewActionBase ads;
    }

    /**
     * Each of the three accessors returns null when the payload is absent, so callers must check
     * before iterating.
     */
    public List<Gift> getList() {
        if (getData() != null) {
            return getData().comicList;
        }
        return null;
    }

    public List<VCardGift> getVList() {
        if (getData() != null) {
            return getData().vClubList;
        }
        return null;
    }

    /**
     * Gives the ads action from the payload, which is itself null when the JSON lacks an ads key.
     */
    public DySubViewActionBase getADs() {
        if (getData() != null) {
            return getData().ads;
        }
        return null;
    }
}
