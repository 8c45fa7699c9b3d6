// Stand-in for the SDK's process context holder.
package app.core;

import android.content.Context;

public final class AppContext {
    public static Context context;

    /** No permission is asked of the heartbeat's senders. */
    public static String getBroadcastPermission() {
        return null;
    }
}
