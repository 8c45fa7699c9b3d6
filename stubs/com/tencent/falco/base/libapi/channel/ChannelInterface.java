package com.tencent.falco.base.libapi.channel;

// Stand-in for the live SDK's interface ChannelInterface (not in the first commit).
public interface ChannelInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    int QQ = 319;
    int WX = 663;
    void create(com.tencent.falco.base.libapi.channel.ChannelCreateCallback channelCreateCallback);
    com.tencent.falco.base.libapi.channel.helper.CsTask createCsTask();
    com.tencent.falco.base.libapi.channel.helper.PushReceiver createPushReceiver();
    void send(int cmd, int subCmd, byte[] data, com.tencent.falco.base.libapi.channel.ChannelCallback cb);
    void sendWithCmd(int cmd, int subCmd, byte[] data, com.tencent.falco.base.libapi.channel.ChannelCallback cb);
    void sendWithTRpc(String cmd, byte[] data, com.tencent.falco.base.libapi.channel.ChannelCallback cb);
    void sendWithTRpc(String serviceName, String funcName, byte[] data, com.tencent.falco.base.libapi.channel.ChannelCallback cb);
    void sendWithNewWay(String cmd, byte[] data, int timeoutMs, com.tencent.falco.base.libapi.channel.ChannelCallback cb);
    void sendWithOldWay(String cmd, byte[] data, com.tencent.falco.base.libapi.channel.ChannelCallback cb);
    void sendWithPrefix(String prefixCmd, String cmd, byte[] data, com.tencent.falco.base.libapi.channel.ChannelCallback cb);
    void setAuthTicket(String id, String accessToken);
    void setLoginInfo(com.tencent.falco.base.libapi.login.LoginInfo loginInfo);
}
