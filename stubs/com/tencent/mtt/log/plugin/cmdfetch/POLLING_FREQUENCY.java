// Stand-in for the log SDK's command polling frequencies.
package com.tencent.mtt.log.plugin.cmdfetch;

public enum POLLING_FREQUENCY { FASTEST, NORMAL, SLOWEST }
