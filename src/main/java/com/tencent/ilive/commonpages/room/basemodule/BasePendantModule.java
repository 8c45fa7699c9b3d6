/*
 * Turns pendant data from the room's pendant service into display beans and routes them to three
 * pendant components: a general one and two e-commerce ones, an entry and a bubble. Data arrives
 * two ways: a fetch started on room entry, routed by view id, and per-view push listeners, each
 * bound to one component. Service beans pass a per-view version check that drops unchanged
 * versions, while web-data pushes skip that check. The listeners call the components without null
 * checks, so onInflateComponent must run before onEnterRoom registers them; on live-over or
 * play-over all three close their half-screen web dialogs.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.AudLoadUiEvent;
import com.tencent.ilive.pages.room.events.ECommerceBubbleVisibilityEvent;
import com.tencent.ilive.pages.room.events.KeyboardEvent;
import com.tencent.ilive.pages.room.events.ShowLiveOverEvent;
import com.tencent.ilive.pendantcomponent_interface.PendantComponent;
import com.tencent.ilive.pendantcomponent_interface.PendantListener;
import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;
import com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface;
import com.tencent.ilivesdk.pendantservice_interface.model.PendantServiceBean;
import com.tencent.ilivesdk.pendantservice_interface.model.PicPendantBean;
import com.tencent.ilivesdk.pendantservice_interface.model.PushWebPendantDataBean;
import com.tencent.ilivesdk.pendantservice_interface.model.WebPendantBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BasePendantModule extends RoomBizModule implements ThreadCenter.HandlerKeyable {
    public static final String TAG = "BasePendantModule";

    private PendantServiceInterface mPendantServiceInterface;
    private PendantComponent mPendantComponent;
    private PendantComponent mEcEntryPendantComponent;
    private PendantComponent mEcBubblePendantComponent;

    /**
     * Last accepted version string per pendant view id, read and written only by shouldUpdate;
     * nothing here clears it, so a version stays suppressed for the module's lifetime until a
     * different one arrives.
     */
    private Map<Long, String> pendantVersionMap = new HashMap<>();

    /**
     * Returns whole seconds strictly between min and max, in either argument order, or 0 when they
     * are equal or adjacent. Example: min 2, max 10 gives interval 8, randomNum 1..7 after
     * clamping, result 3..9.
     */
    private int getRandomDuration(long min, long max) {
        Random rand = new Random();
        int randomNum = 0;

        // Both bounds are cast to int before subtracting, so the distance is taken on the
        // truncated values.
        int interval = Math.abs((int) max - (int) min);
        // An interval of 0 or 1 leaves no whole number strictly inside the range, hence 0.
        if (interval <= 1) {
            getLog().i(TAG, "there is no numer return 0");
            return 0;
        }
        // nextInt(interval) + 1 yields 1..interval; the clamp below drops interval itself, giving
        // 1..interval-1 so the result never touches either bound.
        randomNum = rand.nextInt(interval) + 1;

        if (randomNum >= interval) {
            randomNum = interval - 1;
        }

        int duration;
        if (max > min) {
            duration = (int) min + randomNum;
        } else {
            duration = 0;
        }

        // Swapped bounds (min 10, max 2) start from max instead, so the result still lands in 3..9
        // rather than staying 0.
        if (max < min) {
            duration = (int) max + randomNum;
        }
        getLog().i(TAG, "random is " + duration);
        return duration;
    }

    /**
     * Loads every pic pendant's cover image after a random delay drawn from the pendant's
     * update-duration range, so the images are fetched through the image loader with
     * mDisplayImageOptions before they are shown. Results are only logged.
     */
    private void preloadPicPendantImages(long min , long max , final ArrayList<PicPendantBean> picPendants) {
        if (picPendants == null) {
            return;
        }
        // getRandomDuration works in seconds; the delay API takes milliseconds, so a result of 0
        // posts the task with no delay.
        int durationMs = getRandomDuration(min , max) * 1000;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (PicPendantBean bean : picPendants) {
                    // Entries with an empty cover URL are skipped rather than handed to the
                    // loader.
                    if (!StringUtil.isEmpty(bean.coverUrl)) {
                        getImageLoader().loadImage(bean.coverUrl, mDisplayImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, String failReason) {
                                if (null != getLog()) {
                                    getLog().i(TAG, "preloadPicPendantImages onLoadingFailed " + imageUri);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (null != getLog()) {
                                    getLog().i(TAG, "preloadPicPendantImages onLoadingComplete " + imageUri);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                }
            }
        };

        ThreadCenter.postDelayedLogicTask(runnable, durationMs);
    }

    /**
     * Copies one picture entry onto the display bean; a later call with another entry would
     * overwrite every pic field.
     */
    private void setPicPendantInfo(PendantBean bean, PicPendantBean picBean) {
        bean.pendantPid = picBean.picPendantId;
        bean.picPendantCoverUrl = picBean.coverUrl;
        bean.picPendantRedirectUrl = picBean.redirectUrl;
        bean.picVisible = picBean.visible;
        bean.picShowTime = picBean.viewTime;
        bean.picStartTs = picBean.startTs;
        bean.picEndTs = picBean.endTs;
        bean.picServerTs = picBean.serverTs;
        bean.picShowNumber = picBean.number;
        bean.picActionLimit = picBean.actionLimit;
    }

    /**
     * Decides whether a pendant's data is new by comparing with the stored version. An empty
     * version is rejected and not stored. An unseen id, or a version that differs from the stored
     * one, is stored and accepted; an equal version is rejected. Example: id 1 with "a" then "a"
     * then "b" returns true, false, true.
     */
    private boolean shouldUpdate(long pendantId, String pendantVersion) {
        getLog().i(TAG, "shouldUpdate pendantId " + pendantId + " pendantVersion " + pendantVersion);
        if (StringUtil.isEmpty(pendantVersion)) {
            getLog().e(TAG, "shouldUpdate empty version");
            return false;
        }
        if (!pendantVersionMap.containsKey(pendantId)) {
            getLog().i(TAG, "!pendantVersionMap.containsKey(pendantId)");
            pendantVersionMap.put(pendantId, pendantVersion);
            return true;
        }
        if (pendantVersion.equals(pendantVersionMap.get(pendantId))) {
            getLog().i(TAG, "pendantVersion.equals(pendantVersionMap.get(pendantId))");
            return false;
        }
        getLog().i(TAG, "pendantVersionMap.put(pendantId, pendantVersion)");
        pendantVersionMap.put(pendantId, pendantVersion);
        return true;
    }

    /**
     * Builds a display bean from a service bean, or returns null for null input, an unchanged
     * version or an unknown view type.
     */
    private PendantBean transferServiceDataToBean(final PendantServiceBean serviceBean) {
        if (serviceBean == null) {
            return null;
        }
        // The version is recorded here before the type is checked, so a bean later rejected as an
        // unknown type still blocks the same version next time.
        if (!shouldUpdate(serviceBean.viewId, serviceBean.version)) {
            getLog().i(TAG, "transferServiceDataToBean same version just return ! viewId " + serviceBean.viewId + " version " + serviceBean.version);
            return null;
        }
        PendantBean bean = new PendantBean();
        bean.pendantType = serviceBean.viewType;
        bean.pendantVersion = serviceBean.version;
        bean.minUpdateDuration = serviceBean.minUpdateDuration;
        bean.maxUpdateDuration = serviceBean.maxUpdateDuration;
        bean.meta = serviceBean.meta;
        bean.pendantVisible = serviceBean.visible;
        bean.pendantViewId = serviceBean.viewId;
        // Type 1 is a web pendant; types 2 and 3 are picture pendants; anything else yields null.
        switch ((int) bean.pendantType) {
            case 1:
                // Without web data the bean still returns, carrying only the common fields.
                if (serviceBean.webPendantBean != null) {
                    bean.webPendantUrl = serviceBean.webPendantBean.pendantWebUrl;
                    bean.webPendantData = serviceBean.webPendantBean.pendantWebData;
                }
                break;
            case 2:
            case 3:
                if (serviceBean.picInfos.size() > 0) {
                    for (PicPendantBean picBean : serviceBean.picInfos) {
                        // Only the first entry with visible == 1 is copied; if none is visible the
                        // pic fields stay unset but the images are still preloaded.
                        if (picBean.visible == 1) {
                            setPicPendantInfo(bean, picBean);
                            if (bean.pendantType == 3L) {
                                bean.picShowNumber = picBean.number;
                            }
                            break;
                        }
                    }
                    // The whole list is preloaded, not just the chosen entry, so hidden entries
                    // are also fetched.
                    preloadPicPendantImages(bean.minUpdateDuration, bean.maxUpdateDuration, serviceBean.picInfos);
                } else {
                    // An empty picture list returns the bean with only common fields and schedules
                    // no preload.
                    return bean;
                }
                break;
            default:
                getLog().e(TAG, "wrong type return null");
                return null;
        }
        return bean;
    }

    /**
     * Web-data pushes carry only the view id and the web payload and go through no version check,
     * so every push reaches the component.
     */
    private PendantBean transferWebPushDataToBean(final PushWebPendantDataBean serviceBean) {
        if (serviceBean == null) {
            return null;
        }
        PendantBean bean = new PendantBean();
        bean.pendantViewId = serviceBean.viewId;
        bean.webPendantData = serviceBean.webData;
        return bean;
    }

    /**
     * Push listener for view id 1, registered in onEnterRoom; each push listener below goes
     * through the same conversion and feeds its own component.
     */
    private PendantServiceInterface.PendantPushListener normalPushPendantListener = new PendantServiceInterface.PendantPushListener() {
        @Override
        public void onPendantPush(long roomId, PendantServiceBean pushData) {
            PendantBean bean = transferServiceDataToBean(pushData);
            mPendantComponent.showPandant(bean);
        }
    };

    private PendantServiceInterface.PendantPushListener ecEntryPushPendantListener = new PendantServiceInterface.PendantPushListener() {
        @Override
        public void onPendantPush(long roomId, PendantServiceBean pushData) {
            getLog().i(TAG, "shouldUpdate mEcEntryPendantComponent on push");
            PendantBean bean = transferServiceDataToBean(pushData);
            mEcEntryPendantComponent.showPandant(bean);
        }
    };

    /**
     * Turns the bubble component's show and hide callbacks into ECommerceBubbleVisibilityEvent
     * posts, passing the bubble's height on show so other modules can react to it.
     */
    private PendantListener bubblePendantListener = new PendantListener() {
        @Override
        public void onPendantHide() {
            getLog().i(TAG, "ecBubblePendant hide");
            ECommerceBubbleVisibilityEvent event = new ECommerceBubbleVisibilityEvent(false);
            getEvent().post(event);
        }

        @Override
        public void onPendantShow(int height) {
            getLog().i(TAG, "ecBubblePendant show: height = " + height);
            ECommerceBubbleVisibilityEvent event = new ECommerceBubbleVisibilityEvent(true);
            event.bubbleHeight = height;
            getEvent().post(event);
        }
    };

    private PendantServiceInterface.PendantPushListener ecBubblePushPendantListener = new PendantServiceInterface.PendantPushListener() {
        @Override
        public void onPendantPush(long roomId, PendantServiceBean pushData) {
            PendantBean bean = transferServiceDataToBean(pushData);
            mEcBubblePendantComponent.showPandant(bean);
        }
    };

    private PendantServiceInterface.PendantWebDataCallBack normalWebDataPushListener = new PendantServiceInterface.PendantWebDataCallBack() {
        @Override
        public void onRecv(long roomId, PushWebPendantDataBean pushDataBean) {
            PendantBean bean = transferWebPushDataToBean(pushDataBean);
            mPendantComponent.updateWebPendantData(bean);
        }
    };

    private PendantServiceInterface.PendantWebDataCallBack ecEntryWebDataPushListener = new PendantServiceInterface.PendantWebDataCallBack() {
        @Override
        public void onRecv(long roomId, PushWebPendantDataBean pushDataBean) {
            PendantBean bean = transferWebPushDataToBean(pushDataBean);
            mEcEntryPendantComponent.updateWebPendantData(bean);
        }
    };

    private PendantServiceInterface.PendantWebDataCallBack ecBubbleWebDataPushListener = new PendantServiceInterface.PendantWebDataCallBack() {
        @Override
        public void onRecv(long roomId, PushWebPendantDataBean pushDataBean) {
            PendantBean bean = transferWebPushDataToBean(pushDataBean);
            mEcBubblePendantComponent.updateWebPendantData(bean);
        }
    };

    /**
     * Handles the reply to startFetchPendantInfo; errors are only logged and nothing is shown.
     */
    private PendantServiceInterface.PendantInfoCallBack fetchInfoCallback = new PendantServiceInterface.PendantInfoCallBack() {
        @Override
        public void onError(boolean isTimeout, int code, String msg) {
            getLog().e(TAG, "onError isTimeout " + isTimeout + " code " + code + " msg " + msg);
        }

        @Override
        public void onRecv(ArrayList<PendantServiceBean> pendantServiceBeans) {
            // The load-UI event is posted before the null check, so it goes out even when the
            // reply carries no list.
            AudLoadUiEvent loadUiEvent = new AudLoadUiEvent((short) 5);
            getEvent().post(loadUiEvent);

            if (pendantServiceBeans == null) {
                return;
            }
            for (PendantServiceBean serviceBean : pendantServiceBeans) {
                getLog().i(TAG, "shouldUpdate fetchInfoCallback on recev");
                PendantBean bean = transferServiceDataToBean(serviceBean);
                if (bean == null) {
                    getLog().i(TAG, "pendantBean == null");
                    continue;
                }
                // Routes by view id using the same ids as the push registrations in onEnterRoom: 1
                // general, 2 bubble, 3 entry; other ids are logged and dropped.
                switch ((int) bean.pendantViewId) {
                    case 1: {
                        getLog().i(TAG, "PendantBean.RIGHT_TOP_PENDANT");
                        mPendantComponent.showPandant(bean);
                        break;
                    }
                    case 2: {
                        getLog().i(TAG, "PendantBean.EC_BUBBLE_PENDANT");
                        mEcBubblePendantComponent.showPandant(bean);
                        break;
                    }
                    case 3: {
                        getLog().i(TAG, "PendantBean.EC_ENTRY_PENDANT");
                        mEcEntryPendantComponent.showPandant(bean);
                        break;
                    }
                    default:
                        getLog().e(TAG, "onRecv unknown type " + bean.pendantType);
                        break;
                }
            }
        }
    };


    /**
     * Image options used by the cover preload: memory and disk caching on, EXIF handling off,
     * RGB_565 bitmaps.
     */
    public DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The service is fetched here because onEnterRoom and onDestroy use it without a null
        // check.
        mPendantServiceInterface = getRoomEngine().getService(PendantServiceInterface.class);

        // Hides the bubble pendant while the keyboard is up and shows it again when it closes; the
        // null check covers events that arrive before onInflateComponent builds the component.
        getEvent().observe(KeyboardEvent.class, new Observer<KeyboardEvent>() {
            @Override
            public void onChanged(@Nullable KeyboardEvent keyboardEvent) {
                if (null == mEcBubblePendantComponent) {
                    return;
                }
                if (keyboardEvent.shown) {
                    mEcBubblePendantComponent.hidePandent();
                } else {
                    mEcBubblePendantComponent.showPandant();
                }
            }
        });
    }

    @Override
    public void onInflateComponent() {
        super.onInflateComponent();

        // Screen width and height in pixels serve as the maximum web and picture size for all
        // three components.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        //创建挂件组件
        PendantComponent.PendantWebScrollControl control = new PendantComponent.PendantWebScrollControl() {
            @Override
            public void onScroll(boolean forbidden) {
                // One control instance is shared by all three components, so any of them can lock
                // or unlock the room pager's scrolling.
                getAudienceRoomPager().setScrollForbidden(forbidden);
            }
        };
        mPendantComponent = (PendantComponent) getComponentFactory().getComponent(PendantComponent.class)
                .setRootView(getRootView().findViewById(R.id.pendant_slot))
                .build();
        mPendantComponent.setWebPendantMaxSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mPendantComponent.setPicPendantMaxSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // The general and bubble components show no default picture; only the entry component
        // falls back to a default drawable.
        mPendantComponent.setShowDefaultPic(false, -1);
        mPendantComponent.setPendantScrollControl(control);

        //创建电商挂件组件
        mEcEntryPendantComponent = (PendantComponent) getComponentFactory().getComponent(PendantComponent.class)
                .setRootView(getRootView().findViewById(R.id.ec_entry_pendant_slot))
                .build();
        mEcEntryPendantComponent.setWebPendantMaxSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mEcEntryPendantComponent.setPicPendantMaxSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mEcEntryPendantComponent.setShowDefaultPic(true, R.drawable.business_default);
        mEcEntryPendantComponent.setPendantScrollControl(control);

        mEcBubblePendantComponent = (PendantComponent) getComponentFactory().getComponent(PendantComponent.class)
                .setRootView(getRootView().findViewById(R.id.ec_recommend_pendant_slot))
                .build();
        // Besides the shared size limits, only the bubble component gets a pendant listener, which
        // turns its visibility into posted events.
        mEcBubblePendantComponent.setWebPendantMaxSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mEcBubblePendantComponent.setPicPendantMaxSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mEcBubblePendantComponent.setShowDefaultPic(false, -1);
        //设置挂件显示监听
        mEcBubblePendantComponent.setPendantListener(bubblePendantListener);
        mEcBubblePendantComponent.setPendantScrollControl(control);

        // When the live is over, each existing component closes its half-screen web dialog, the
        // same as onPlayOver.
        getEvent().observe(ShowLiveOverEvent.class, new Observer<ShowLiveOverEvent>() {
            @Override
            public void onChanged(@Nullable ShowLiveOverEvent showLiveOverEvent) {
                if (mPendantComponent != null) {
                    mPendantComponent.hideHalfWebViewDialog();
                }
                if (mEcBubblePendantComponent != null) {
                    mEcBubblePendantComponent.hideHalfWebViewDialog();
                }
                if (mEcEntryPendantComponent != null) {
                    mEcEntryPendantComponent.hideHalfWebViewDialog();
                }
            }
        });
    }

    @Override
    public void onEnterRoom(boolean isReconnect) {
        // Listeners are keyed by view id: 1 general, 2 bubble, 3 entry, for both whole-pendant
        // pushes and web-data pushes.
        super.onEnterRoom(isReconnect);
        //添加挂件推送监听(普通挂件)
        mPendantServiceInterface.addPendantPushListener(1L, normalPushPendantListener);
        //添加挂件推送监听(电商挂件)
        mPendantServiceInterface.addPendantPushListener(2L, ecBubblePushPendantListener);
        mPendantServiceInterface.addPendantPushListener(3L, ecEntryPushPendantListener);
        //添加挂件H5推送监听(普通挂件)
        mPendantServiceInterface.addPendantWebPushListener(1L, normalWebDataPushListener);
        //添加挂件H5推送监听(电商挂件)
        mPendantServiceInterface.addPendantWebPushListener(2L, ecBubbleWebDataPushListener);
        mPendantServiceInterface.addPendantWebPushListener(3L, ecEntryWebDataPushListener);

        // The fetch callback is added before the fetch starts, so its reply has a receiver when it
        // comes back.
        mPendantServiceInterface.addFetchPendantInfoListener(fetchInfoCallback);
        mPendantServiceInterface.startFetchPendantInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the three push listeners and the fetch callback registered in onEnterRoom.
        mPendantServiceInterface.removePendantPushListener(normalPushPendantListener);
        mPendantServiceInterface.removePendantPushListener(ecEntryPushPendantListener);
        mPendantServiceInterface.removePendantPushListener(ecBubblePushPendantListener);
        mPendantServiceInterface.removeFetchPendantInfoListener(fetchInfoCallback);
    }

    @Override
    public void onPlayOver() {
        // Each component is null-checked because this can run without onInflateComponent having
        // built it.
        if (mPendantComponent != null) {
            mPendantComponent.hideHalfWebViewDialog();
        }
        if (mEcBubblePendantComponent != null) {
            mEcBubblePendantComponent.hideHalfWebViewDialog();
        }
        if (mEcEntryPendantComponent != null) {
            mEcEntryPendantComponent.hideHalfWebViewDialog();
        }
    }
}
