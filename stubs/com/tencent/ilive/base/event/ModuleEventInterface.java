package com.tencent.ilive.base.event;

import android.os.Parcelable;

// Stand-in for the live SDK's module event type; events are immutable, so a clone is the event itself.
public interface ModuleEventInterface extends Parcelable {
    Object clone();

    final class DefaultImpls {
        public static Object clone(ModuleEventInterface event) {
            return event;
        }
    }
}
