package com.tencent.falco.base.libapi.channel.helper;

// Stand-in for the live SDK's interface CsTask (not in the first commit).
public interface CsTask {
    com.tencent.falco.base.libapi.channel.helper.CsTask callback(com.tencent.falco.base.libapi.channel.ChannelCallback channelCallback);
    com.tencent.falco.base.libapi.channel.helper.CsTask cancel();
    com.tencent.falco.base.libapi.channel.helper.CsTask cmd(int bigCmd, int subCmd);
    com.tencent.falco.base.libapi.channel.helper.CsTask retryOnError(int times);
    com.tencent.falco.base.libapi.channel.helper.CsTask send(byte[] data);
    com.tencent.falco.base.libapi.channel.helper.CsTask timeout(int millis);
}
