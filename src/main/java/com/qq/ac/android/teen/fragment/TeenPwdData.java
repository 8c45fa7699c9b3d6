/*
 * LiveData of Integer. setCurrentValue records a value in currentValue and posts it, so observers
 * receive it on the main thread. resetValue sets the field back to -1 without posting anything.
 */
package com.qq.ac.android.teen.fragment;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TeenPwdData extends LiveData<Integer> {

    public int currentValue = -1;

    public final void resetValue() {
        currentValue = -1;
    }

    public final void setCurrentValue(int value) {
        currentValue = value;
        postValue(currentValue);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
