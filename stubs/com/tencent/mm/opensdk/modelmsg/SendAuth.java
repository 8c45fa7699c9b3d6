// Stand-in for the WeChat open SDK sign-in request and response.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope, state;
        public int getType() { return 1; }
    }

    public static class Resp extends BaseResp {
        public String code, state, url, lang, country;
        public int getType() { return 1; }
    }
}
