package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.IndoorsyEvent;

import java.util.ArrayList;

/**
 * 插在话题流中的运营活动
 */
public class IndoorsyEventResponse extends ComicApiResponse<ArrayList<IndoorsyEvent>> {
    private static final long serialVersionUID = 1L;

    public ArrayList<IndoorsyEvent> getEventList() {
        return getData();
    }
}
