/*
 * Turns audience likes into batched float-heart sends. A tap on the like button or a short tap on
 * the player passes through performClickHeart. Each accepted tap picks a random heart type and
 * adds one to clickedHeartList under the module's lock. Starting in onEnterRoom, a logic-thread
 * task repeats every 2 s, swaps out that array and sends the batch, until mIsStop is set or
 * onDestroy removes it. The hide config, a config flag and server error 20001 can each hide the
 * button or block tapping.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.AudHideCompEvent;
import com.tencent.ilive.commonpages.room.basemodule.BaseFloatHeartModule;
import com.tencent.ilive.pages.room.events.KeyboardEvent;
import com.tencent.ilive.pages.room.events.PlayerTouchEvent;
import com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponent;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceInterface;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceItem;
import com.tencent.ilivesdk.coredataserviceinterface.OnGetCoreDataListener;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观众页 悬浮爱心 业务模块
 * 负责管理悬浮爱心和发送
 */
public class AudFloatHeartModule extends BaseFloatHeartModule implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "AudFloatHeartModule";
    private static final String TNAME = "thread-send-heart";
    /**
     * The most a touch may move on either axis, in pixels, between down and up and still count as
     * a tap on the player.
     */
    private static final float MOVE_INTERVAL_CLICK = 30.0f;
    /**
     * The longest time, in ms, from down to up for a touch to count as a tap.
     */
    private static final long TIME_INTERVAL_CLICK = 300;

    /**
     * Maps heart type to the number of taps since the last send. It is only read or replaced while
     * holding this module's monitor.
     */
    private SparseIntArray clickedHeartList = new SparseIntArray();
    /**
     * Despite its name, this holds the time of the last accepted tap and drives the 100 ms
     * throttle in handleFloatHeart.
     */
    private long lastSendHeartTime = 0;
    private static final long SEND_HEART_INTERVAL_MS = 2000;
    private static final long CLICK_HEART_INTERVAL_MS = 100;
    private RoomLikeButtonComponent roomLikeButtonComponent;
    private CoreDataServiceInterface mCoreDataService;
    /**
     * Set to false by a hide config with show 0 or by error 20001. Only the five-minute timer
     * after that error sets it back to true.
     */
    public boolean floatHeartEnable = true;

    @Override
    public void onCreate(Context managerContext) {
        super.onCreate(managerContext);
        //观众端 赞hide逻辑
        getEvent().observe(AudHideCompEvent.class, new Observer<AudHideCompEvent>() {
            @Override
            public void onChanged(@Nullable AudHideCompEvent audHideCompEvent) {
                if (audHideCompEvent == null) {
                    return;
                }
                if (roomLikeButtonComponent == null) {
                    return;
                }
                // Key "2" holds the like config. A show value of 0 hides the like button and the
                // bubble and blocks taps, and other values do not re-enable tapping.
                JSONObject prizeConfig = audHideCompEvent.state.optJSONObject("2");
                if (prizeConfig == null) {
                    return;
                }
                int isShownOfLike = prizeConfig.optInt("show", -1);
                if (isShownOfLike == 0) {
                    setHeartButtonAndBubbleVisibility(View.GONE);
                    floatHeartEnable = false;
                } else {
                    setHeartButtonAndBubbleVisibility(View.VISIBLE);
                }
            }
        });

        // The bubble is only bound to the button's root view if the button already exists at this
        // point, because initHeartIcon creates it in onInflateComponent.
        listenInputEvent();
        if (roomLikeButtonComponent != null) {
            mHeartComponent.updateRoomLikeBubbleView(roomLikeButtonComponent.getRootView());
        }
        mHeartComponent.setTotalRoomLikeBubbleVisibility(View.VISIBLE);
    }

    @Override
    public void onInflateComponent() {
        // When the config hides the icon, no button is built and no click listener is set.
        // roomLikeButtonComponent then stays null, so the hide observer and the keyboard restore
        // skip it, and hearts can only come from player taps.
        if (!configHideHeartIcon()) {
            initHeartIcon();
            listenHeartIconClicked();
        }
    }

    /**
     * Returns true only when "float_heart" has an integer "heart_icon_visible" that is not 1. For
     * example, 0 hides the icon and 1 shows it. A missing config, a missing key or a non-integer
     * value all return false, so the icon is shown.
     */
    private boolean configHideHeartIcon() {
        LiveConfigServiceInterface configService = getRoomEngine().getService(LiveConfigServiceInterface.class);
        JSONObject jsonObject = configService.getJson("float_heart");
        boolean isValid = jsonObject != null && jsonObject.has("heart_icon_visible");
        if (!isValid) {
            getLog().e(TAG, "config : heart_icon_visible not exist!!!");
            return false;
        }

        int visibility;
        try {
            visibility = jsonObject.getInt("heart_icon_visible");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return visibility != 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEvent().removeObserver(PlayerTouchEvent.class, mObserver);
        // The task is removed by the same per-instance thread name it was posted with, so the send
        // loop stops even while mIsStop is false.
        ThreadCenter.removeLogicTask(sendHeartRunnable, getThreadName());
    }

    @Override
    public void onEnterRoom(boolean isEnterVod) {
        super.onEnterRoom(isEnterVod);
        // The first batch goes out 2 s after entering the room, and each run reschedules the next.
        ThreadCenter.postDelayedLogicTask(sendHeartRunnable, SEND_HEART_INTERVAL_MS, getThreadName());
        getEvent().observe(PlayerTouchEvent.class, mObserver);
        getTotalRoomLike();
    }

    @Override
    public void onGetRoomLikeTotalCount(long roomLikeTotalCount) {
        getLog().i(TAG, "onGetRoomLikeTotalCount totalRoomLike = " + roomLikeTotalCount);
        mHeartComponent.updateTotalRoomLike(roomLikeTotalCount);
    }

    private Runnable sendHeartRunnable = new Runnable() {
        @Override
        public void run() {

            // The task reschedules itself before checking for taps, so the loop keeps running
            // through quiet periods rather than stopping.
            if (!mIsStop) {
                ThreadCenter.postDelayedLogicTask(this, SEND_HEART_INTERVAL_MS, getThreadName());
            }

            if (clickedHeartList.size() == 0) {
                return;
            }

            // Taps arriving after this send go into the fresh array created here, which makes
            // them part of the next batch.
            final SparseIntArray tmpList;
            synchronized (AudFloatHeartModule.this) {
                tmpList = clickedHeartList;
                clickedHeartList = new SparseIntArray();
            }
            if (tmpList.size() > 0) {
                mHeartServiceInterface.sendFloatHeart(tmpList, new FloatHeartServiceInterface.FloatHeartSenderListener() {
                    @Override
                    public void onError(boolean isFatal, int errorCode, String errorDesc) {
                        // Error 20001 blocks tapping, shows the server's message and re-enables
                        // tapping after 5 × 60 × 1000 = 300000 ms on the UI thread. The delayed
                        // task is keyed to this module through HandlerKeyable.
                        if (errorCode == 20001) {
                            floatHeartEnable = false;
                            getRoomEngine().getService(ToastInterface.class).showToast(errorDesc);
                            ThreadCenter.postDelayedUITask(AudFloatHeartModule.this, new Runnable() {
                                @Override
                                public void run() {
                                    floatHeartEnable = true;
                                }
                            }, 5 * 60 * 1000L);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        // In landscape the player-tap observer is removed, so hearts can only come from the
        // button. Returning to portrait registers it again.
        if (isLandscape) {
            getEvent().removeObserver(PlayerTouchEvent.class, mObserver);
        } else {
            getEvent().observe(PlayerTouchEvent.class, mObserver);
        }
    }

    private String getThreadName() {
        // Adding hashCode gives each module instance its own thread name, so posting and removing
        // tasks for one room does not touch another.
        return TNAME + hashCode();
    }

    /**
     * 首次进房获取总的点赞人数
     */
    private void getTotalRoomLike() {
        // The listener is registered before getCoreData is called, so the reply reaches it. Only
        // items of type 4 update the total-like bubble.
        mCoreDataService = getRoomEngine().getService(CoreDataServiceInterface.class);
        mCoreDataService.setOnGetCoreDataListener(new OnGetCoreDataListener() {
            @Override
            public void onGetCoreDataList(ArrayList<CoreDataServiceItem> coreDataList) {
                for (CoreDataServiceItem item : coreDataList) {
                    //找到总的点赞人数
                    if (item.itemType == 4) {
                        getLog().i(TAG, "onGetCoreDataList itemValue = " + item.itemValue);
                        mHeartComponent.updateTotalRoomLike(item.itemValue);
                    }
                }
            }
        });
        mCoreDataService.getCoreData();
    }

    /**
     * Drops taps that come less than 100 ms after the last accepted one. For example, taps at 1000
     * and 1050 ms keep only the first, while a tap at 1100 ms is accepted. The timestamp is
     * updated before the null checks, so a tap rejected for missing heart types still restarts the
     * window.
     */
    private void handleFloatHeart() {
        long now = System.currentTimeMillis();
        if (now - lastSendHeartTime < CLICK_HEART_INTERVAL_MS) {
            return;
        }
        lastSendHeartTime = now;

        if (mToPlayHeartsNum == null || heartTypeList == null || heartTypeList.size() == 0) {
            return;
        }

        FloatHeartMessage floatHeartMessage = new FloatHeartMessage();
        // Math.random() is below 1, so the truncated index is always between 0 and size−1. With 3
        // types, 0.7 gives 2.1, which becomes index 2.
        int randPos = (int) (Math.random() * heartTypeList.size());
        int type = heartTypeList.get(randPos);

        floatHeartMessage.floatHeartType = type;
        floatHeartMessage.floatHeartCount = 1;

        int curCount = 0;
        // The local play count per type is raised for display. Any exception here is swallowed, so
        // the tap is still queued for sending.
        try {
            curCount = mToPlayHeartsNum.get(type, 0) + 1;
            mToPlayHeartsNum.put(type, curCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        prepareToSendHeart(floatHeartMessage);
    }

    private void initHeartIcon() {
        roomLikeButtonComponent = (RoomLikeButtonComponent) getComponentFactory()
                .getComponent(RoomLikeButtonComponent.class)
                .setRootView(getRootView().findViewById(R.id.operate_heart_slot))
                .build();
    }

    private void listenHeartIconClicked() {
        if (roomLikeButtonComponent != null) {
            roomLikeButtonComponent.setOnRoomLikeBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performClickHeart();
                }
            });
        }
    }

    private Observer mObserver = new Observer<PlayerTouchEvent>() {
        @Override
        public void onChanged(@Nullable PlayerTouchEvent playerTouchEvent) {
            int action;
            if (playerTouchEvent != null && playerTouchEvent.motionEvent != null) {
                action = playerTouchEvent.motionEvent.getAction();
                // Down at (100, 200) and up 250 ms later at (125, 210) gives deltas of 25 and 10,
                // both within 30, so it counts as a tap. Holding longer than 300 ms or moving more
                // than 30 px is treated as a drag or long press.
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        lastTouchTime = System.currentTimeMillis();
                        lastTouchX = playerTouchEvent.motionEvent.getX();
                        lastTouchY = playerTouchEvent.motionEvent.getY();
                        shouldFloatHeart = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long now = System.currentTimeMillis();
                        if (now - lastTouchTime > TIME_INTERVAL_CLICK) {
                            break;
                        }
                        float dx = playerTouchEvent.motionEvent.getX();
                        float dy = playerTouchEvent.motionEvent.getY();

                        float deltaX = Math.abs(dx - lastTouchX);
                        float deltaY = Math.abs(dy - lastTouchY);
                        if (deltaX > MOVE_INTERVAL_CLICK || deltaY > MOVE_INTERVAL_CLICK) {
                            break;
                        }

                        // 连续快速点击，只响应第一次
                        if (shouldFloatHeart) {
                            shouldFloatHeart = false;
                            performClickHeart();
                        }
                        break;
                    }
                }
            }
        }
    };

    private void listenInputEvent() {
        getEvent().observe(KeyboardEvent.class, new Observer<KeyboardEvent>() {
            @Override
            public void onChanged(@Nullable KeyboardEvent keyboardEvent) {
                if (mHeartComponent == null) {
                    return;
                }
                // While the keyboard is open the bubble is hidden. When it closes, the bubble
                // follows the button's visibility, which keeps a config hide in place. Without a
                // button, the bubble stays hidden after the keyboard closes.
                if (keyboardEvent.shown) {
                    mHeartComponent.setTotalRoomLikeBubbleVisibility(View.GONE);
                } else if (roomLikeButtonComponent != null) {
                    mHeartComponent.setTotalRoomLikeBubbleVisibility(roomLikeButtonComponent.getVisibility());
                }
            }
        });
    }

    /**
     * The checks come before reportFloatHeart because it reads roomBizContext.mLiveInfo.roomInfo
     * without null checks. The button animation plays even when the 100 ms throttle drops the tap.
     */
    private void performClickHeart() {
        if (!floatHeartEnable) {
            return;
        }
        if (roomBizContext == null) {
            return;
        }
        LiveInfo mLiveInfo = roomBizContext.mLiveInfo;
        if (mLiveInfo == null || mLiveInfo.roomInfo == null) {
            return;
        }

        reportFloatHeart();
        handleFloatHeart();
        if (roomLikeButtonComponent != null) {
            roomLikeButtonComponent.playAnimation();
        }
    }

    /**
     * Uses the same monitor as the swap in sendHeartRunnable, so no count is lost between the UI
     * and logic threads. For example, two taps of type 5 give {5: 2} in the next batch.
     */
    private void prepareToSendHeart(FloatHeartMessage floatHeartMessage) {
        int type = floatHeartMessage.floatHeartType;
        synchronized (this) {
            int num = clickedHeartList.get(type, 0) + 1;
            clickedHeartList.put(type, num);
        }
    }

    private void reportFloatHeart() {
        getRoomEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("heart")
                .setModuleDesc("飘心")
                .setActType("click")
                .setActTypeDesc("点击点赞按钮")
                .addKeyValue("room_type", roomBizContext.mLiveInfo.roomInfo.roomType)
                .addKeyValue("room_mode", 0)
                .send();
    }

    /**
     * Touch-down state read by the next ACTION_UP. shouldFloatHeart allows at most one heart per
     * down/up pair.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private long lastTouchTime = 0;
    private boolean shouldFloatHeart = false;

    /**
     * Assumes roomLikeButtonComponent is non-null, which the hide observer checks before calling
     * this.
     */
    private void setHeartButtonAndBubbleVisibility(int visibility) {
        roomLikeButtonComponent.setVisibility(visibility);
        mHeartComponent.setTotalRoomLikeBubbleVisibility(visibility);
    }
}
