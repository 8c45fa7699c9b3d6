// Stand-in for the log SDK's remote command plugin: there is no command server to poll.
package com.tencent.mtt.log.plugin.cmdfetch;

import android.content.Context;

public class CmdFetchPlugin {
    public static final CmdFetchPlugin INSTANCE = new CmdFetchPlugin();
    private POLLING_FREQUENCY frequency = POLLING_FREQUENCY.NORMAL;

    public void start(Context context) { }
    public void setPollingFrequency(POLLING_FREQUENCY f) { frequency = f; }
}
