package com.tencent.ilivesdk.minicardservice_interface.model;

import com.tencent.ilive.pages.room.datamodel.UidInfo;

// Stand-in for the live SDK's request to follow (or unfollow) a user.
public class FollowUserReqModel {
    public UidInfo userUid;
    public boolean isFollow;
}
