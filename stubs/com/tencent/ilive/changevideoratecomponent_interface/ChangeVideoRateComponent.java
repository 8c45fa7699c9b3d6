package com.tencent.ilive.changevideoratecomponent_interface;

import com.tencent.ilive.changevideoratecomponent_interface.model.ChangeVideoRateListener;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;

import java.util.List;

// Stand-in for the live SDK's video rate picker component: the list, its listener and its dialog.
public interface ChangeVideoRateComponent {
    int FLOW = 0;

    void setVideoRateList(List<VideoRateItemData> list);
    void setChangeVideoRateListener(ChangeVideoRateListener listener);
    void showChangeDialog();
    void hideChangeDialog();
    void notifyDataChange();
}
