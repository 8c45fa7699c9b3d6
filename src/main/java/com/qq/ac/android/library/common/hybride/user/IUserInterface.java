package com.qq.ac.android.library.common.hybride.user;

import com.qq.ac.android.library.common.hybride.base.IHybrideInterface;

/**
 * The user side of the hybrid bridge, called through invoke.
 */
public interface IUserInterface<T> extends IHybrideInterface<T> {
}
