// Stand-in for the shop SDK's file chooser event.
package com.youzan.androidsdk.event;

import android.content.Context;
import android.content.Intent;

public abstract class AbsChooserEvent implements Event {
    public abstract void call(Context context, Intent chooserIntent, int requestCode) throws android.content.ActivityNotFoundException;
}
