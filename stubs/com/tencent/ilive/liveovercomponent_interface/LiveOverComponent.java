package com.tencent.ilive.liveovercomponent_interface;

import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

// Stand-in for the live SDK's interface of the page shown when a live has ended.
public interface LiveOverComponent {
    void init(LiveOverComponentAdapter adapter);
    void setInterruptTouchListener(OnInterruptTouchListener listener);
    void setCloseBtnLocation(CloseLocation closeBtnLocation);
    void setOnClickBottomBtnListener(OnClickBottomBtnListener onClickBottomBtnListener);
    void setOnCloseBtnClickListener(CloseLiveOverListener clickListener);
    void showLiveOverInfo(LiveOverInfo liveOverInfo);
    void showLiveOverBaseInfo(LiveOverBaseInfo liveOverBaseInfo);

    enum CloseLocation { BOTTOM, LEFT_TOP }

    interface CloseLiveOverListener { void onClose(); }

    interface OnClickBottomBtnListener { void onClickBottomBtn(); }

    interface OnInterruptTouchListener { boolean onInterruptTouch(); }

    class LiveOverInfo {
        public String liveTime;
        public String totalWatchCount;
    }

    class LiveOverBaseInfo {
        public LiveInfo liveInfo;
        public String appid;
        public String coverUrl;
        public String avatarUrl;
        public String nickName;
    }
}
