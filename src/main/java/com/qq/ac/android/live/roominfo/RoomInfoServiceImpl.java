/*
 * Caches one room's info and the current viewer's info for that room, both fetched through
 * LiveRequestModel, and answers the getters from those caches, returning 0, false or null while a
 * cache is empty. loadRoomInfo records the room id, requests room info and then refreshes user
 * info, so user info is fetched only once a room id is known. A login observer, attached in
 * onCreate and detached in onDestroy, drops cached user info and fetches it again when a non-guest
 * login succeeds. The callback lists are plain ArrayLists with no locking.
 */
package com.qq.ac.android.live.roominfo;

import android.content.Context;

import com.qq.ac.android.live.request.LiveRequestModel;
import com.qq.ac.android.live.request.bean.GetRoomInfoResponse;
import com.qq.ac.android.live.request.bean.GetUserInfoResponse;
import com.qq.ac.android.network.Callback;
import com.qq.ac.android.network.Response;
import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

import java.util.ArrayList;

public final class RoomInfoServiceImpl implements RoomInfoService {

    public final LoginServiceInterface loginService;

    public final ToastInterface toastService;

    public final ArrayList<LoadRoomInfoCallback> roomInfoCallbacks;

    public final ArrayList<LoadRoomUserInfoCallback> userInfoCallbacks;

    public final LiveRequestModel requestModel;

    public final LoginObserver loginObserver;

    /**
     * Null until the first room info response arrives; hasClub and isFanClubMember read it.
     */
    public GetRoomInfoResponse roomInfo;

    public GetUserInfoResponse userInfo;


    /**
     * Set by loadRoomInfo; while it is null or not positive, user info is not requested.
     */
    public Long roomId;

    public RoomInfoServiceImpl(LoginServiceInterface loginService, ToastInterface toastService) {
        this.roomInfoCallbacks = new ArrayList<LoadRoomInfoCallback>();
        this.userInfoCallbacks = new ArrayList<LoadRoomUserInfoCallback>();
        this.requestModel = new LiveRequestModel();
        this.loginService = loginService;
        this.toastService = toastService;

        loginObserver = new LoginObserver() {
            @Override
            public void onLoginSuccess() {
                // Clears the previous account's data first, so the getters return defaults until
                // the new fetch succeeds, and keep returning them if the user is a guest.
                userInfo = null;
                LoginServiceInterface lsi = loginService;
                if (lsi != null && !lsi.isGuest()) {
                    refreshUserInfo2();
                }
            }

            @Override
            public void onLoginFail() {

            }
        };
    }

    /**
     * Each branch ends by notifying the user info callbacks, whether the user is a guest, the room
     * id is missing, or the request fails. Listeners therefore hear that loading finished even
     * when userInfo stays old or null. Example: a null roomId gives 0, which is <= 0, so callbacks
     * fire without any request.
     */
    public final void refreshUserInfo2() {
        if ((loginService == null) || loginService.isGuest()) {
            notifyUserInfoCallbacks();
        } else {
            if ((roomId != null ? roomId.longValue() : 0) <= 0) {
                notifyUserInfoCallbacks();
            } else {
                requestModel.getUserInfo(loginService.getBusinessUid(), roomId, new Callback<GetUserInfoResponse>() {
                    @Override
                    public void onSuccess(Response<GetUserInfoResponse> response) {
                        userInfo = response.getData();
                        notifyUserInfoCallbacks();
                    }

                    @Override
                    public void onFailure(Response<GetUserInfoResponse> response, Throwable t) {
                        // On failure userInfo keeps its previous value.
                        notifyUserInfoCallbacks();
                    }
                });
            }
        }

    }

    public final void notifyUserInfoCallbacks() {
        for (LoadRoomUserInfoCallback it : userInfoCallbacks) {
            it.onFinish();
        }
    }


    @Override
    public boolean hasClub() {
        return roomInfo != null && roomInfo.hasClub();
    }

    @Override
    public void addRoomInfoCallback(LoadRoomInfoCallback callback) {
        this.roomInfoCallbacks.add(callback);
    }

    @Override
    public int getFansLevel() {
        return userInfo != null ? userInfo.getFansLevel() : 0;
    }

    @Override
    public void addRoomUserInfoCallback(LoadRoomUserInfoCallback callback) {
        this.userInfoCallbacks.add(callback);
    }

    @Override
    public String getColorfulBarrage() {
        return userInfo != null ? userInfo.colorfulBarrage(): null;
    }

    @Override
    public boolean isFanClubMember() {
        // Membership needs both a club in the room info and a positive fans level; for example,
        // fans level 3 with no club yields false.
        return hasClub() && ((userInfo != null ? userInfo.getFansLevel() : 0) > 0);
    }

    @Override
    public boolean isFollowAnchor() {
        return userInfo != null && userInfo.isFollowAnchor();
    }

    @Override
    public String getClubColor() {
        return userInfo != null ? userInfo.getClubColor() : null;
    }

    @Override
    public int getFanGrade() {
        return userInfo != null ? userInfo.getFanGrade() : 0;
    }

    @Override
    public void onCreate(Context context) {
        if (loginService != null) {
            loginService.addRoomReLoginObserver(loginObserver);
        }
    }

    @Override
    public void onDestroy() {
        if (loginService != null) {
            loginService.removeRoomReLoginObserver(loginObserver);
        }
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public String getClubName() {
        return userInfo != null ? userInfo.getClubName() : null;
    }

    @Override
    public String getFanClubTips() {
        return userInfo != null ? userInfo.getFanClubTips() : null;
    }


    @Override
    public void removeRoomInfoCallback(LoadRoomInfoCallback callback) {
        this.roomInfoCallbacks.remove(callback);
    }

    @Override
    public void refreshUserInfo() {
        refreshUserInfo2();
    }

    @Override
    public void loadRoomInfo(long roomId) {
        this.roomId = roomId;
        requestModel.getRoomInfo(roomId, new Callback<GetRoomInfoResponse>() {
            @Override
            public void onSuccess(Response<GetRoomInfoResponse> response) {
                // The cache is overwritten even when the response data is null.
                roomInfo = response.getData();
                for (LoadRoomInfoCallback it : roomInfoCallbacks) {
                    GetRoomInfoResponse data = response.getData();
                    // A null payload stops the loop before any callback runs, because the data is
                    // the same on every iteration.
                    if (data == null) {
                        break;
                    }
                    it.onRoomInfoLoaded(data);
                }
            }

            @Override
            public void onFailure(Response<GetRoomInfoResponse> response, Throwable t) {

            }
        });
        // Runs right after the room request is sent, not after its response, so the user info
        // fetch uses the new roomId in parallel.
        refreshUserInfo2();
    }
}
