/*
 * Today's-gift view on top of IBaseView: the gift list, a VCardGift, an error message, a count
 * change, and a send result that pairs the gift with its response.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.VCardGift;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.bean.httpresponse.GiftListResponse;

public interface IGiftToday extends IBaseView{

    void showTodayGiftError(String errorMsg);

    void showVCardGift(VCardGift vCardGift);

    void showTodayGiftList(GiftListResponse response);

    void onTodayGiftCountChanged(int count);

    void onTodayGiftSent(Gift gift, AddGiftResponse response);

}
