package com.qq.ac.android.bean.httpresponse;

import java.io.Serializable;

/**
 * 服务器时间（秒）
 */
public class GetServiceTimeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public TimeData data;

    public static class TimeData implements Serializable {
        public long stamp;
    }
}
