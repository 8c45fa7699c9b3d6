/*
 * Collects payment details through setters and renders them with toString as one JSON object,
 * which PayMonitor uses as its extend field.
 */
package com.qq.ac.android.library.monitor.cms;

import org.json.JSONObject;

public final class PayReport {
    public String platform;
    public String productId;
    public String offerId;
    public String saveValue;
    public String errorCode;
    public String errorMsg;

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setSaveValue(String saveValue) {
        this.saveValue = saveValue;
    }

    @Override
    public String toString() {
        // Keys are snake_case, and platform goes out as pf. A field left null is omitted, because
        // org.json's put with a null value removes the key.
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", this.errorCode);
            json.put("error_msg", this.errorMsg);
            json.put("product_id", this.productId);
            json.put("offer_id", this.offerId);
            json.put("pf", this.platform);
            json.put("save_value", this.saveValue);
            String string = json.toString();
            return string;
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException, which rethrow lets escape from
            // toString without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * 原样抛出受检异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
