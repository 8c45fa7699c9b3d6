/*
 * Enumerates pay interception cases, each pairing a negative pay code with the interception
 * endpoint path. Several codes share Pay/payIntercept, so the url alone does not identify a
 * constant.
 */
package com.qq.ac.android.reader.comic.pay;

public enum PayType {
    ALREADY_READ_BUT_NO_PERMISSION(-119, "Pay/readChapterIntercept"),
    NEVER_READ_BUT_NO_PERMISSION(-120, "Pay/payIntercept"),
    COMIC_BOOK_ALL_BUY(-123, "Pay/fullBuyIntercept"),
    V_CLUB_FREE(-130, "Pay/vClubIntercept"),
    SEND_V_CLUB_GRAB_TICKETS(-4001, "Pay/payIntercept"),
    BACK_PAY_TICKETS_INTERCEPT(-4002, "Pay/payIntercept"),
    VOLUME_BUY(-4003, "Pay/payIntercept");

    private final int payCode;
    private final String url;

    /**
     * @param payCode 支付code
     * @param url     拦截接口url
     */
    PayType(int payCode, String url) {
        this.payCode = payCode;
        this.url = url;
    }

    public final int getPayCode() {
        return payCode;
    }

    public final String getUrl() {
        return url;
    }
}
