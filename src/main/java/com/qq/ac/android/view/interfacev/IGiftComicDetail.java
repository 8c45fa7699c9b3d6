/*
 * Reports a gift send on a comic detail: either the gift with its response, or an error string.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;

public interface IGiftComicDetail {

    void showGiftError(String string);

    void onGiftSent(Gift gift, AddGiftResponse response);
}
