/*
 * Holds one comic volume's paid-reading details as Gson-mapped fields, and the class implements
 * Serializable. Most fields read their JSON key from @SerializedName, while title and price use
 * their own field names as keys. String fields start as empty strings, and every String setter
 * rejects null through Kotlin's parameter check. The integer enoughState is read raw by
 * getEnoughState and is also turned into a yes/no answer by isEnoughPay.
 */
package com.qq.ac.android.reader.comic.pay.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public final class ReadPayVolumeInfo implements Serializable {

    /**
     * JSON key volume_id. The class has an implicit no-arg constructor, so Gson runs this
     * initializer and a missing key leaves the initial value rather than null.
     */
    @SerializedName("volume_id")
    private String volumeId = "";

    /**
     * Raw state code from enough_state. The only value given meaning here is 2, which isEnoughPay
     * tests for.
     */
    @SerializedName("enough_state")
    private int enoughState;

    public final void setEnoughState(final int value) {
        enoughState = value;
    }

    public final int getEnoughState() {
        return enoughState;
    }

    @NotNull
    private String title = "";

    @SerializedName("volume_tips")
    @NotNull
    private String volumeTips = "";

    public final float getVolumeDiscount() {
        return volumeDiscount;
    }

    public final void setVolumeDiscount(final float volumeDiscount) {
        this.volumeDiscount = volumeDiscount;
    }

    /**
     * Defaults to 0.0 when volume_discount is absent, because primitives are never null.
     */
    @SerializedName("volume_discount")
    private float volumeDiscount;

    /**
     * Kept as text as received and never parsed to a number here. It maps to the key "price".
     */
    @NotNull
    private String price = "";

    @SerializedName("pay_dq")
    @NotNull
    private String payDq = "";

    @SerializedName("v_pay_dq")
    @NotNull
    private String vPayDq = "";

    /**
     * The field name differs from its JSON key, which is "tips".
     */
    @SerializedName("tips")
    @NotNull
    private String ydTips = "";

    @SerializedName("saving_tips")
    @NotNull
    private String savingTips = "";

    @SerializedName("v_discount_tips")
    @NotNull
    private String vDiscountTips = "";

    @NotNull
    public final String getVolumeId() {
        return volumeId;
    }

    public final void setVolumeId(@NotNull final String volumeId) {
        // Throws at once on null, with "<set-?>" as the parameter label in the message. The same
        // check guards every other String setter in this class.
        Intrinsics.checkParameterIsNotNull(volumeId, "<set-?>");
        this.volumeId = volumeId;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@NotNull final String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @NotNull
    public final String getVolumeTips() {
        return volumeTips;
    }

    public final void setVolumeTips(@NotNull final String volumeTips) {
        Intrinsics.checkParameterIsNotNull(volumeTips, "<set-?>");
        this.volumeTips = volumeTips;
    }

    @NotNull
    public final String getPrice() {
        return price;
    }

    public final void setPrice(@NotNull final String price) {
        Intrinsics.checkParameterIsNotNull(price, "<set-?>");
        this.price = price;
    }

    @NotNull
    public final String getPayDq() {
        return payDq;
    }

    public final void setPayDq(@NotNull final String payDq) {
        Intrinsics.checkParameterIsNotNull(payDq, "<set-?>");
        this.payDq = payDq;
    }

    @NotNull
    public final String getVPayDq() {
        return vPayDq;
    }

    public final void setVPayDq(@NotNull final String vPayDq) {
        Intrinsics.checkParameterIsNotNull(vPayDq, "<set-?>");
        this.vPayDq = vPayDq;
    }

    @NotNull
    public final String getYdTips() {
        return ydTips;
    }

    public final void setYdTips(@NotNull final String ydTips) {
        Intrinsics.checkParameterIsNotNull(ydTips, "<set-?>");
        this.ydTips = ydTips;
    }

    @NotNull
    public final String getSavingTips() {
        return savingTips;
    }

    public final void setSavingTips(@NotNull final String savingTips) {
        Intrinsics.checkParameterIsNotNull(savingTips, "<set-?>");
        this.savingTips = savingTips;
    }

    @NotNull
    public final String getVDiscountTips() {
        return vDiscountTips;
    }

    public final void setVDiscountTips(@NotNull final String vDiscountTips) {
        Intrinsics.checkParameterIsNotNull(vDiscountTips, "<set-?>");
        this.vDiscountTips = vDiscountTips;
    }

    /**
     * True only when enoughState is exactly 2. For example, 0, 1 or 3 all give false.
     */
    public final boolean isEnoughPay() {
        return enoughState == 2;
    }
}
