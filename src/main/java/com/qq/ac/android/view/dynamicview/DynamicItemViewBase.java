package com.qq.ac.android.view.dynamicview;

/**
 * An item view of a dynamic module, bound with its item data.
 */
public interface DynamicItemViewBase<T> {
    void setData(T dataInfo);
}
