package com.tencent.ilivesdk.minicardservice.impl;

import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.OnFollowUserCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryFollowCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryMiniCardInfoCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnUserInfoUpdateCallback;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel;

// Stand-in for the live SDK's mini card service: its data comes from the live server, so no answer arrives.
public class MiniCardService implements MiniCardServiceInterface {
    @Override
    public void init(MiniCardServiceAdapter adapter) {}
    @Override
    public void addUserInfoUpdateListener(OnUserInfoUpdateCallback callback) {}
    @Override
    public void queryFollowStatus(QueryFollowReqModel req, OnQueryFollowCallback callback) {}
    @Override
    public void followUser(FollowUserReqModel req, OnFollowUserCallback callback) {}
    @Override
    public void queryMiniCardInfo(MiniCardReqModel req, OnQueryMiniCardInfoCallback callback) {}
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
