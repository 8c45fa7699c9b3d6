package com.qq.ac.android.library.common.hybride.business;

import com.qq.ac.android.library.common.hybride.base.IHybrideInterface;

/**
 * The pay side of the hybrid bridge, called through invoke.
 */
public interface IPayInterface<T> extends IHybrideInterface<T> {
}
