/*
 * Bundles a load Status with two DynamicViewData values, info (required) and data (optional), plus
 * a mutable index. equals and hashCode cover status, info and data only, so index can change
 * without altering equality or hash. That keeps an instance's hash stable while index is updated.
 */
package com.qq.ac.android.homepage.data;

import com.qq.ac.android.jectpack.util.Status;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeChildrenWrapper {
    public final DynamicViewData data;
    /**
     * Left null by the constructor and set afterwards through setIndex; it takes no part in
     * equals, hashCode or toString.
     */
    public Integer index;
    public final DynamicViewData info;
    public final Status status;

    /**
     * status and info must be non-null; data may be null, and two wrappers are then equal only if
     * both have null data.
     */
    public ChangeChildrenWrapper(Status status, DynamicViewData info, DynamicViewData data) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(info, "info");
        this.status = status;
        this.info = info;
        this.data = data;
    }

    public final DynamicViewData getData() {
        return this.data;
    }

    public final Integer getIndex() {
        return this.index;
    }

    public final DynamicViewData getInfo() {
        return this.info;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final void setIndex(Integer index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ChangeChildrenWrapper) {
                ChangeChildrenWrapper changeChildrenWrapper = (ChangeChildrenWrapper) obj;
                if (Intrinsics.areEqual(this.status, changeChildrenWrapper.status) && Intrinsics.areEqual(this.info, changeChildrenWrapper.info) && Intrinsics.areEqual(this.data, changeChildrenWrapper.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Status status = this.status;
        int dataHash = 0;
        // Folds the three fields with multiplier 31 as (statusHash*31 + infoHash)*31 + dataHash,
        // where a null data contributes 0.
        int statusHash = (status != null ? status.hashCode() : 0) * 31;
        DynamicViewData info = this.info;
        int infoHash = (statusHash + (info != null ? info.hashCode() : 0)) * 31;
        DynamicViewData data = this.data;
        if (data != null) {
            dataHash = data.hashCode();
        }
        return infoHash + dataHash;
    }

    @Override
    public String toString() {
        return "ChangeChildrenWrapper(status=" + this.status + ", info=" + this.info + ", data=" + this.data + ")";
    }
}
