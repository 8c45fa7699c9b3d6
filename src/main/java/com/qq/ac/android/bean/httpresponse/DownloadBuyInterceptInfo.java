/*
 * Describes the purchase check shown before a download: counts, recharge coin, price, discount and
 * its text, amounts to pay, tips and an enough_state flag, all mapped from snake_case JSON keys by
 * Gson. String fields other than comicId start empty in the constructor and their setters reject
 * null. isEnough turns the numeric state into a boolean.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadBuyInterceptInfo {
    @SerializedName("dq_count")
    private int dqCount;
    @SerializedName("yd_count")
    private int ydCount;
    @SerializedName("comic_id")
    private String comicId;
    @SerializedName("recharge_coin")
    private int rechargeCoin;
    private String price;
    private float discount;
    @SerializedName("discount_text")
    private String discountText;
    @SerializedName("pay_dq")
    private String payDq;
    @SerializedName("pay_rmb")
    private String payRmb;
    @SerializedName("enough_state")
    private int enoughState;
    private String tips;

    /**
     * Empty strings, not null, are the defaults here; comicId is left out and so starts null.
     */
    public DownloadBuyInterceptInfo() {
        this.price = "";
        this.discountText = "";
        this.payDq = "";
        this.payRmb = "";
        this.tips = "";
    }

    public final int getDqCount() {
        return this.dqCount;
    }

    public final void setDqCount(int dqCount) {
        this.dqCount = dqCount;
    }

    public final int getYdCount() {
        return this.ydCount;
    }

    public final void setYdCount(int ydCount) {
        this.ydCount = ydCount;
    }

    public final String getComicId() {
        return this.comicId;
    }

    public final void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public final int getRechargeCoin() {
        return this.rechargeCoin;
    }

    public final void setRechargeCoin(int rechargeCoin) {
        this.rechargeCoin = rechargeCoin;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(String price) {
        // checkNotNullParameter throws when given null, so price cannot be cleared through this
        // setter; the same holds for the other checked setters below. Field writes done by
        // reflection during parsing do not pass through these checks.
        Intrinsics.checkNotNullParameter(price, "<set-?>");
        this.price = price;
    }

    public final float getDiscount() {
        return this.discount;
    }

    public final void setDiscount(float discount) {
        this.discount = discount;
    }

    public final String getDiscountText() {
        return this.discountText;
    }

    public final void setDiscountText(String discountText) {
        Intrinsics.checkNotNullParameter(discountText, "<set-?>");
        this.discountText = discountText;
    }

    public final String getPayDq() {
        return this.payDq;
    }

    public final void setPayDq(String payDq) {
        Intrinsics.checkNotNullParameter(payDq, "<set-?>");
        this.payDq = payDq;
    }

    public final String getPayRmb() {
        return this.payRmb;
    }

    public final void setPayRmb(String payRmb) {
        Intrinsics.checkNotNullParameter(payRmb, "<set-?>");
        this.payRmb = payRmb;
    }

    public final int getEnoughState() {
        return this.enoughState;
    }

    public final void setEnoughState(int enoughState) {
        this.enoughState = enoughState;
    }

    public final String getTips() {
        return this.tips;
    }

    public final void setTips(String tips) {
        Intrinsics.checkNotNullParameter(tips, "<set-?>");
        this.tips = tips;
    }

    /**
     * True only when enough_state is 2; the default 0 gives false.
     */
    public final boolean isEnough() {
        return this.enoughState == 2;
    }
}
