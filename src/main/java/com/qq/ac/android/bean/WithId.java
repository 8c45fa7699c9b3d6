package com.qq.ac.android.bean;

/**
 * 带唯一 id 的数据
 */
public interface WithId<T> {
    T getId();

    void setId(T id);
}
