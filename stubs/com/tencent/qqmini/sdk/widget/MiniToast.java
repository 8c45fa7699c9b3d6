// Stand-in for the mini-program SDK's toast: hands on to android.widget.Toast.
package com.tencent.qqmini.sdk.widget;

import android.content.Context;
import android.widget.Toast;

public class MiniToast {
    private final Toast toast;

    private MiniToast(Toast toast) { this.toast = toast; }

    public static MiniToast makeText(Context context, CharSequence text, int duration) { return new MiniToast(Toast.makeText(context, text, duration)); }

    public void show() { toast.show(); }
}
