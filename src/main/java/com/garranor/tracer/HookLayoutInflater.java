package com.garranor.tracer;

import android.content.Context;
import android.view.LayoutInflater;

public final class HookLayoutInflater extends LayoutInflater {
    public HookLayoutInflater(Context context) {
        super(context);
    }

    /**
     * Cloning keeps the subclass, so inflaters made by cloneInContext stay hooked.
     */
    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new HookLayoutInflater(newContext);
    }
}
