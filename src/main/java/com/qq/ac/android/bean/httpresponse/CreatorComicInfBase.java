package com.qq.ac.android.bean.httpresponse;

import h.y.c.o_2;

public abstract class CreatorComicInfBase {
    private CreatorComicInfBase() {
    }

    /**
     * Subclasses must go through this constructor, as the no-argument one is private.
     */
    public CreatorComicInfBase(o_2 marker) {
        this();
    }
}
