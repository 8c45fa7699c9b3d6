// Stand-in for the SDK's settings: heartbeat switch, alarm config, action prefix and worker looper.
package app.core;

import android.os.Looper;

public class AppSettings {
    public Options options = new Options();

    public static class Options {
        public boolean heartbeatEnabled = true;
        public Object alarmConfig;
    }

    public String getActionPrefix() {
        return AppContext.context.getPackageName();
    }

    public Looper getLooper() {
        return Looper.getMainLooper();
    }
}
