// Stand-in for the WeChat open SDK share request and response.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0, WXSceneTimeline = 1, WXSceneFavorite = 2;
        public WXMediaMessage message;
        public int scene;
        public int getType() { return 2; }
    }

    public static class Resp extends BaseResp {
        public int getType() { return 2; }
    }
}
