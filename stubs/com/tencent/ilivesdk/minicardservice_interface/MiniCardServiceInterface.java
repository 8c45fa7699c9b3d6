package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel;

// Stand-in for the live SDK's service of a user's mini card: the card's data and following.
public interface MiniCardServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void init(MiniCardServiceAdapter adapter);
    void addUserInfoUpdateListener(OnUserInfoUpdateCallback callback);
    void queryFollowStatus(QueryFollowReqModel req, OnQueryFollowCallback callback);
    void followUser(FollowUserReqModel req, OnFollowUserCallback callback);
    void queryMiniCardInfo(MiniCardReqModel req, OnQueryMiniCardInfoCallback callback);
}
