/*
 * A hybrid handler that also takes a string dispatch with variadic arguments.
 */
package com.qq.ac.android.library.common.hybride.base;

public interface IBaseInterface<T> extends IHybrideInterface<T> {
    void dispatch(String str, Object... objArr);
}
