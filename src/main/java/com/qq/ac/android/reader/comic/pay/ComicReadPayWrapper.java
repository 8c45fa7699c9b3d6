/*
 * Immutable holder pairing a DetailId and a PayType with their ReadPayInfo. Equality and hashing
 * use only detailId and payType, so wrappers that differ only in pay info are equal.
 */
package com.qq.ac.android.reader.comic.pay;

import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.ReadPayInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * 数据包装类
 */
public final class ComicReadPayWrapper {
    public final DetailId detailId;

    public final PayType payType;

    public final ReadPayInfo readPayInfo;

    public ComicReadPayWrapper(DetailId detailId, PayType payType, ReadPayInfo readPayInfo) {
        this.detailId = detailId;
        this.payType = payType;
        this.readPayInfo = readPayInfo;
    }

    public final ReadPayInfo getReadPayInfo() {
        return readPayInfo;
    }

    @Override
    public boolean equals(Object other) {
        // 不比较readPayInfo
        return other instanceof ComicReadPayWrapper
                && Intrinsics.areEqual(detailId, ((ComicReadPayWrapper) other).detailId)
                && payType == ((ComicReadPayWrapper) other).payType;
    }

    @Override
    public int hashCode() {
        // detailId.hashCode() is called directly, so detailId must be non-null; a null payType
        // contributes 0.
        return detailId.hashCode() * 31 + (payType != null ? payType.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ComicReadPayWrapper(detailId=" + detailId + ", payType=" + payType + ", readPayInfo=" + readPayInfo + ")";
    }
}
