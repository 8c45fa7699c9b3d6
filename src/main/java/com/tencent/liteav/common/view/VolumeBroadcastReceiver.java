/*
 * Forwards the volume-changed broadcast to an IVolume callback and ignores other actions and null
 * intents. The Companion exposes the action string so callers can build a matching IntentFilter.
 */
package com.tencent.liteav.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeBroadcastReceiver extends BroadcastReceiver {

    public static final Companion Companion = new Companion();

    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Never null, since the constructor checks it.
     */
    private final IVolume callback;

    public VolumeBroadcastReceiver(IVolume callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    public final IVolume getCallback() {
        return this.callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        // areEqual accepts null, so a null intent or action simply fails the match and the
        // callback is not called.
        if (Intrinsics.areEqual(VOLUME_CHANGED_ACTION, intent != null ? intent.getAction() : null)) {
            this.callback.onVolumeChange();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public final String getVOLUME_CHANGED_ACTION() {
            return VolumeBroadcastReceiver.VOLUME_CHANGED_ACTION;
        }
    }

    public interface IVolume {
        void onVolumeChange();
    }

}
