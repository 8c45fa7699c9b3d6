/*
 * Runs a timed reward loop in a live room: once the viewer is eligible, a countdown runs and, when
 * it ends, requests a vitality stone reward. The loop starts when the module builds its component
 * in onInflateComponent. After that, entering the room, becoming visible or logging in again calls
 * startCountDown. When the timer finishes it calls requestReward, and the success callback either
 * restarts the countdown or records in shared preferences that today's limit is reached.
 * canReceiveReward reads that record, so after a limit result the loop stays stopped for the rest
 * of the day. Pausing the activity only mutes toasts, while hiding the room or destroying the
 * activity cancels the timer.
 */
package com.qq.ac.android.live.rewardstone;

import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.qq.ac.android.live.GetRewardStoneEvent;
import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.LiveSharePreferenceUtil;
import com.qq.ac.android.live.request.LiveRequestModel;
import com.qq.ac.android.live.request.bean.GetVitalityStoneRewardResponse;
import com.qq.ac.android.network.Callback;
import com.qq.ac.android.network.Response;
import com.qq.ac.android.utils.TimeUtil;
import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveVideoStatus;
import com.tencent.livesdk.roomengine.RoomEngine;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardStoneModule extends RoomBizModule {
    private static final String TAG = "RewardStoneModule";
    /**
     * Stays null until onInflateComponent runs; most uses null-check it, but the reward-granted
     * path uses checkNotNull and throws if it is still null.
     */
    public RewardStoneComponent component;
    /**
     * At most one timer is kept live, because startCountDown cancels the previous one before
     * replacing it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Only gates toasts; set false on pause and true on resume.
     */
    public boolean isActive = true;
    public final LiveRequestModel requestModel = new LiveRequestModel();

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void cancelCountDown() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns false for a guest, or when the saved daily-limit time for this uid falls today. It
     * also returns false when room info is not loaded yet, or when the video status is Stop or
     * Unknown. Every other status counts as watchable.
     */
    public final boolean canReceiveReward() {
        LoginServiceInterface loginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
        if (loginServiceInterface.isGuest()) {
            return false;
        }
        // the daily limit was already reached today
        if (TimeUtil.isToday(LiveSharePreferenceUtil.INSTANCE.getRewardStoneOver(loginServiceInterface.getLoginInfo().uid))) {
            return false;
        }
        LiveInfo mLiveInfo = getRoomBizContext().mLiveInfo;
        if (mLiveInfo == null) {
            return false;
        }
        LiveVideoStatus mVideoStatus = mLiveInfo.watchMediaInfo.mVideoStatus;
        return mVideoStatus != LiveVideoStatus.Stop && mVideoStatus != LiveVideoStatus.Unknown;
    }

    /**
     * Does nothing when there is no login uid, no room info or no eligibility. Because onFailure
     * is empty, a failed request leaves no timer running until some other trigger calls
     * startCountDown.
     */
    public final void requestReward() {
        Long loginUid = LiveManager.INSTANCE.getLoginUid();
        if (loginUid != null) {
            long longValue = loginUid;
            LiveInfo mLiveInfo = getRoomBizContext().mLiveInfo;
            if (mLiveInfo != null && canReceiveReward()) {
                this.requestModel.getVitalityStoneReward(mLiveInfo.roomInfo.roomId, longValue, new Callback<GetVitalityStoneRewardResponse>() {
                    @Override
                    public void onFailure(Response<GetVitalityStoneRewardResponse> response, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(Response<GetVitalityStoneRewardResponse> response) {
                        GetVitalityStoneRewardResponse data;
                        GetVitalityStoneRewardResponse resultData = response.getData();
                        RewardStoneComponent rewardStoneComponent;
                        // Result codes are handled as follows: 3 means the limit was already
                        // reached. 2 means a reward was granted and the countdown restarts, while
                        // 4 means a reward was granted and the limit has now been reached. Null
                        // data or any other code just restarts the countdown. For example, code 4
                        // shows the toast, shows the success state, posts the event, then hides
                        // the progress, shows the tip and saves the time.
                        if (resultData == null || resultData.getRewardResult() != 3) {
                            resultData = response.getData();
                            if ((resultData != null && resultData.getRewardResult() == 2) || ((data = response.getData()) != null && data.getRewardResult() == 4)) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("获得");
                                GetVitalityStoneRewardResponse rewardData = response.getData();
                                // getData is non-null on this path, so the toast reads "获得", then
                                // the reward count, then "枚元气石".
                                stringBuilder.append(rewardData != null ? Integer.valueOf(rewardData.getRewardCount()) : null);
                                stringBuilder.append("枚元气石");
                                RewardStoneModule.this.showToastIfActive(stringBuilder.toString(), 2);
                                rewardStoneComponent = RewardStoneModule.this.component;
                                Intrinsics.checkNotNull(rewardStoneComponent);
                                rewardStoneComponent.showRewardSuccess();
                                // Posting the event tells other listeners on the room event bus
                                // that a stone was received.
                                RewardStoneModule.this.getEvent().post(new GetRewardStoneEvent());
                            }
                            resultData = response.getData();
                            if (resultData != null && resultData.getRewardResult() == 4) {
                                rewardStoneComponent = RewardStoneModule.this.component;
                                if (rewardStoneComponent != null) {
                                    rewardStoneComponent.setProgressVisible(false);
                                }
                                rewardStoneComponent = RewardStoneModule.this.component;
                                if (rewardStoneComponent != null) {
                                    rewardStoneComponent.showDailyLimitTip();
                                }
                                // Saving the current time makes canReceiveReward return false for
                                // the rest of the day. The early return then skips restarting the
                                // countdown.
                                RewardStoneModule.this.saveLastRewardTime();
                                return;
                            }
                            RewardStoneModule.this.startCountDown();
                            return;
                        }
                        Log.d("RewardStoneModule", "今日奖励已达上限");
                        rewardStoneComponent = RewardStoneModule.this.component;
                        if (rewardStoneComponent != null) {
                            rewardStoneComponent.setProgressVisible(false);
                        }
                        rewardStoneComponent = RewardStoneModule.this.component;
                        if (rewardStoneComponent != null) {
                            rewardStoneComponent.showDailyLimitTip();
                        }
                        RewardStoneModule.this.saveLastRewardTime();
                    }
                });
            }
        }
    }

    /**
     * Stores the current time in milliseconds under the login uid, and quietly does nothing if the
     * room engine or the login service is missing.
     */
    public final void saveLastRewardTime() {
        RoomEngine roomEngine = getRoomEngine();
        if (roomEngine != null) {
            LoginServiceInterface loginServiceInterface = roomEngine.getService(LoginServiceInterface.class);
            if (loginServiceInterface != null) {
                LiveSharePreferenceUtil.INSTANCE.setRewardStoneOver(loginServiceInterface.getLoginInfo().uid, System.currentTimeMillis());
            }
        }
    }

    /**
     * Cancelling first keeps repeated triggers from stacking timers, such as entering the room,
     * becoming visible and each relogin. If the viewer is not eligible, or the value from
     * getRoomUid is 0 or less, the old timer is still cancelled but no new one starts.
     */
    public final void startCountDown() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LiveManager liveManager = LiveManager.INSTANCE;
        long roomUid = liveManager.getRoomUid();
        if (canReceiveReward() && roomUid > 0) {
            RewardStoneComponent rewardStoneComponent = this.component;
            if (rewardStoneComponent != null) {
                rewardStoneComponent.setProgressVisible(true);
            }
            rewardStoneComponent = this.component;
            if (rewardStoneComponent != null) {
                // Shows the hint unless the hint window was closed at some time today.
                rewardStoneComponent.setHintVisible(!TimeUtil.isToday(LiveSharePreferenceUtil.INSTANCE.getRewardStoneWindowClose()));
            }
            // Takes the value returned by getRoomUid as the countdown length in milliseconds, with
            // a tick each second.
            this.countDownTimer = new CountDownTimer(liveManager.getRoomUid(), 1000) {
                @Override
                public void onFinish() {
                    RewardStoneModule.this.requestReward();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    RewardStoneComponent rewardStoneComponent = RewardStoneModule.this.component;
                    if (rewardStoneComponent != null) {
                        long hundred = 100;
                        // Turns time remaining into percent done; for example, with a length of
                        // 60000 and 45000 left, progress is 100 - 4500000/60000 = 100 - 75 = 25.
                        // The divisor is read again on every tick rather than taken from when the
                        // timer started.
                        rewardStoneComponent.updateProgress(millisUntilFinished, (int) (hundred - ((millisUntilFinished * hundred) / LiveManager.INSTANCE.getRoomUid())));
                    }
                }
            };
            CountDownTimer countDownTimer2 = this.countDownTimer;
            if (countDownTimer2 != null) {
                countDownTimer2.start();
            }
        }
    }

    /**
     * Shows the toast only while the activity is resumed, and skips it if the room engine or the
     * toast service is missing.
     */
    public final void showToastIfActive(String message, int type) {
        if (this.isActive) {
            RoomEngine roomEngine = getRoomEngine();
            if (roomEngine != null) {
                ToastInterface toastInterface = roomEngine.getService(ToastInterface.class);
                if (toastInterface != null) {
                    toastInterface.showToast(message, type);
                }
            }
        }
    }

    @Override
    public void onActivityDestroy(LifecycleOwner lifecycleOwner) {
        super.onActivityDestroy(lifecycleOwner);
        cancelCountDown();
    }

    @Override
    public void onActivityPause(LifecycleOwner lifecycleOwner) {
        super.onActivityPause(lifecycleOwner);
        this.isActive = false;
    }

    @Override
    public void onActivityResume(LifecycleOwner lifecycleOwner) {
        super.onActivityResume(lifecycleOwner);
        this.isActive = true;
    }

    @Override
    public void onEnterRoom(boolean isOutEnterRoom) {
        super.onEnterRoom(isOutEnterRoom);
        Log.d(TAG, "onEnterRoom " + isOutEnterRoom);
        if (this.isUserVisibleHint) {
            startCountDown();
        }
        getRoomEngine().getService(LoginServiceInterface.class).addRoomReLoginObserver(new LoginObserver() {
            @Override
            public void onLoginFail() {
            }

            @Override
            public void onLoginSuccess() {
                RewardStoneModule.this.startCountDown();
            }
        });
    }

    @Override
    public void onInflateComponent() {
        super.onInflateComponent();
        this.component = (RewardStoneComponent) getComponentFactory().getComponent(RewardStoneComponent.class).setRootView(getRootView()).build();
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        Log.d(TAG, "onVisibleToUser " + isVisibleToUser);
        if (isVisibleToUser) {
            startCountDown();
        } else {
            cancelCountDown();
        }
    }
}
