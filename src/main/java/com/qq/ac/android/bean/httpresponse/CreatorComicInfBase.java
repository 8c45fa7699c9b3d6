package com.qq.ac.android.bean.httpresponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CreatorComicInfBase {
    private CreatorComicInfBase() {
    }

    /**
     * Subclasses must go through this constructor, as the no-argument one is private.
     */
    public CreatorComicInfBase(DefaultConstructorMarker marker) {
        this();
    }
}
