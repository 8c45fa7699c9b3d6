package com.qq.ac.android.bean.httpresponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CreatorComicInfBase {
    protected CreatorComicInfBase() {
    }

    /**
     * Subclasses must go through this constructor, as the no-argument one is protected.
     */
    public CreatorComicInfBase(DefaultConstructorMarker marker) {
        this();
    }
}
