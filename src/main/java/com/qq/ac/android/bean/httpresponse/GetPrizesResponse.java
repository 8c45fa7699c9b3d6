package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.PrizesInfo;

/**
 * 领取累计充值奖品的结果
 */
public class GetPrizesResponse extends ComicApiResponse<PrizesInfo> {
    private static final long serialVersionUID = 1L;

    public PrizesInfo getPrizesInfo() {
        return getData();
    }
}
