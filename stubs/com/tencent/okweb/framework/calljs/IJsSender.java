package com.tencent.okweb.framework.calljs;

// Stand-in for the web framework's sender of scripts into the page of a web client.
public interface IJsSender {
    void sendJs(String script);
}
