package com.tencent.ilivesdk.domain.factory;

import androidx.lifecycle.Observer;

// Stand-in for the live SDK's observer of a use case's result.
public abstract class BaseObserver<T> implements Observer<T> {
}
