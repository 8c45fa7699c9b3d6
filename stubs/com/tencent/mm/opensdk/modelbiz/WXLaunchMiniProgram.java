// Stand-in for the WeChat open SDK mini program launch request.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName, path;
        public int miniprogramType;
        public int getType() { return 19; }
    }
}
