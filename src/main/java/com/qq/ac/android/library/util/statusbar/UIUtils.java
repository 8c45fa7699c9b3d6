package com.qq.ac.android.library.util.statusbar;

import android.content.Context;

/**
 * Resource lookups by name.
 */
public class UIUtils {
    /** The id of the app's resource of that name and type ("drawable", "raw"...), 0 when absent. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
