/*
 * Gift page callbacks: a notice response, a banner response, or an empty state, each delivered
 * separately.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.GiftBannerResponse;
import com.qq.ac.android.bean.httpresponse.GiftNoticeResponse;

public interface IGift extends IView{

    void showGiftNotice(GiftNoticeResponse response);

    void showGiftBanner(GiftBannerResponse response);

    void showGiftEmpty();
}
