/*
 * Declares a service that loads a live room's info by id and exposes the viewer's fan club and
 * follow state for that room. Registered callbacks are notified when room info or user info
 * loading finishes.
 */
package com.qq.ac.android.live.roominfo;

import com.qq.ac.android.live.request.bean.GetRoomInfoResponse;
import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface RoomInfoService extends ServiceBaseInterface {
    boolean hasClub();

    void addRoomInfoCallback(LoadRoomInfoCallback callback);

    int getFansLevel();

    void addRoomUserInfoCallback(LoadRoomUserInfoCallback callback);

    String getColorfulBarrage();

    boolean isFanClubMember();

    boolean isFollowAnchor();

    String getClubColor();

    int getFanGrade();

    String getClubName();

    String getFanClubTips();

    void removeRoomInfoCallback(LoadRoomInfoCallback callback);

    void refreshUserInfo();

    void loadRoomInfo(long roomId);

    public interface LoadRoomInfoCallback {
        void onRoomInfoLoaded(GetRoomInfoResponse roomInfo);
    }

    public interface LoadRoomUserInfoCallback {
        /**
         * Called with no payload, so read the results through the service getters.
         */
        void onFinish();
    }
}
