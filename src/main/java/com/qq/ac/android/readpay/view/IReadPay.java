package com.qq.ac.android.readpay.view;

import com.qq.ac.android.bean.ReadPayInfo;

/**
 * A panel of the read-pay screen: fills itself from the chapter's pay info.
 */
public interface IReadPay {
    void setData(ReadPayInfo info);
}
