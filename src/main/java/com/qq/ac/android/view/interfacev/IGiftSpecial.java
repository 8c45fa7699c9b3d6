/*
 * Special-gift view on top of IBaseView: a gift list, an empty state, and the result of sending
 * one gift.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.bean.httpresponse.GiftListResponse;

public interface IGiftSpecial extends IBaseView {

    void showSpecialGiftEmpty();

    void onSpecialGiftSent(Gift gift, AddGiftResponse response);

    void showSpecialGiftList(GiftListResponse giftListResponse);
}
