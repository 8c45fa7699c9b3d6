/*
 * Response wrapping a DownloadBuyInterceptInfo payload; getData returns null if none was parsed.
 */
package com.qq.ac.android.bean.httpresponse;

public final class DownloadBuyInterceptResponse extends BaseResponse {
    private DownloadBuyInterceptInfo data;

    public final DownloadBuyInterceptInfo getData() {
        return this.data;
    }

    public final void setData(DownloadBuyInterceptInfo downloadBuyInterceptInfo) {
        this.data = downloadBuyInterceptInfo;
    }
}
