package com.garranor.tracer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public final class HookLayoutInflater extends LayoutInflater {
    private static final String[] WIDGET_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    public HookLayoutInflater(Context context) {
        super(context);
    }

    private HookLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    /**
     * Cloning keeps the subclass and the factories, so inflaters made by cloneInContext stay hooked.
     */
    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new HookLayoutInflater(this, newContext);
    }

    /**
     * A bare tag such as TextView names a class in one of the widget packages; the base class only
     * looks in android.view.
     */
    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        for (String prefix : WIDGET_PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // not in this package, try the next one
            }
        }
        return super.onCreateView(name, attrs);
    }
}
