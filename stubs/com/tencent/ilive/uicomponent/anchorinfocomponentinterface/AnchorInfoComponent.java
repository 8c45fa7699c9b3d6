package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

import java.util.ArrayList;

// Stand-in for the live SDK's interface of the anchor info bar component.
public interface AnchorInfoComponent {
    void init(AnchorInfoAdapter adapter);
    void setCallback(AnchorInfoCallback callback);
    void setCoreDataLayoutVisibility(int visibility);
    void setAnchorNameLayoutVisibility(int visibility);
    void fillAnchorHeadImg(String headImgUrl);
    void fillAnchorName(String name);
    void fillAnchorExtInfo(String json);
    void updateTotalRoomLike(long likeCount);
    void setAnchorInfoEnable(boolean enable);
    void updateCoreData(ArrayList<CoreDataItem> dataList);
    void updateFollowState(boolean isFollowed);
}
