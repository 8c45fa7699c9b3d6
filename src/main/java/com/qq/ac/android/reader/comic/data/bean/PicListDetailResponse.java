/*
 * API response envelope whose data field Gson maps to a PicDetail, returned by getPicDetail and
 * null when absent.
 */
package com.qq.ac.android.reader.comic.data.bean;

import com.qq.ac.android.bean.httpresponse.ApiResponse;

import java.io.Serializable;

public class PicListDetailResponse extends ApiResponse implements Serializable {

    private static final long SERIAL_VERSION_U_I_D = 1L;

    private PicDetail data;

    public PicDetail getPicDetail() {
        return data;
    }
}
