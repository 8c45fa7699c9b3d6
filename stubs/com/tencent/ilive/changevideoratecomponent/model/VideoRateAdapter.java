package com.tencent.ilive.changevideoratecomponent.model;

// Stand-in for the live SDK's class VideoRateAdapter (not in the first commit).
public class VideoRateAdapter {
    public static interface VideoRateListListener {
        void onClick(com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData data, int position);
    }
    public VideoRateAdapter(java.util.ArrayList<com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData> arrayList, com.tencent.falco.base.libapi.log.LogInterface logInterface) {}
    public void setListener(com.tencent.ilive.changevideoratecomponent.model.VideoRateAdapter.VideoRateListListener videoRateListListener) {}
    public void notifyDataSetChanged() {}
}
