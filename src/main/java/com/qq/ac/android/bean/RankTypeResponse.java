/*
 * Paged rank-list response whose data holds ComicRank entries. getList unwraps that list and
 * returns null when the response carries no data.
 */
package com.qq.ac.android.bean;

import com.qq.ac.android.bean.httpresponse.ComicApiPagingResponse;
import com.qq.ac.android.bean.httpresponse.PagingData;

import java.util.ArrayList;

public class RankTypeResponse extends ComicApiPagingResponse<RankTypeResponse.ComicRankData> {

	private static final long serialVersionUID = 1L;

	public class ComicRankData extends PagingData {
        
        public ArrayList<ComicRank> list;
    }
    
    public ArrayList<ComicRank> getList() {
        if (getData() != null){
            return getData().list;
        }
        return null;
    }


}
