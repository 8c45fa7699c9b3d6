package com.tencent.ilive.changevideoratecomponent;

import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent;
import com.tencent.ilive.changevideoratecomponent_interface.model.ChangeVideoRateListener;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's video rate picker: keeps the rates and the listener; with no stream
// playing there is no rate to pick, so its dialog is never shown.
public class ChangeVideoRateComponentImpl extends UIBaseComponent implements ChangeVideoRateComponent {
    public final List<VideoRateItemData> rates = new ArrayList<>();
    public ChangeVideoRateListener listener;

    public void setVideoRateList(List<VideoRateItemData> list) {
        rates.clear();
        if (list != null) rates.addAll(list);
    }

    public void setChangeVideoRateListener(ChangeVideoRateListener listener) {
        this.listener = listener;
    }

    public void showChangeDialog() {
    }

    public void hideChangeDialog() {
    }

    public void notifyDataChange() {
    }
}
