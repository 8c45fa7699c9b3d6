package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.DqPayInfo;

public class DqPayInfoResponse extends ComicApiResponse<DqPayInfo> {
    private static final long serialVersionUID = 1L;
}
