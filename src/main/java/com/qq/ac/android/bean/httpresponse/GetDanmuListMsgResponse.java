/*
 * Response carrying DanmuInfo entries inside a nested Result; getDanmuList unwraps them or gives
 * null.
 */
package com.qq.ac.android.bean.httpresponse;

import androidx.annotation.Nullable;

import com.qq.ac.android.bean.DanmuInfo;

import java.io.Serializable;
import java.util.List;

public class GetDanmuListMsgResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Implements Serializable because it sits in a non-transient field of a Serializable response;
     * without it, Java serialization of the response would fail.
     */
    public static class Result implements Serializable {
        private List<DanmuInfo> list;

        private Result() {
        }
    }

    private Result data;

    @Nullable
    public List<DanmuInfo> getDanmuList() {
        return data != null ? data.list : null;
    }
}
