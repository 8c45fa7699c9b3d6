// Stand-in for the SDK's broadcast receiver base: onReceive hands each intent to handleIntent.
package kcsdkint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ReceiverBase extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) handleIntent(context, intent);
    }

    public abstract void handleIntent(Context context, Intent intent);
}
