package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.DanmuListResponse;

/**
 * A video's cloud danmu: shows the loaded list and sends what the send box gives it.
 */
public interface ICloudDanmuView {
    void showDanmuList(DanmuListResponse response);

    void clickSendDanmu(String content);

    void sendDanmuGone();
}
