/*
 * Shows the mobile-network playback toast at most once per process and keeps a mute flag for each
 * playback scene. The static initializer registers the singleton with EventBus, so lifecycleEvent
 * keeps the shared foreground flag current. checkAndTip shows the toast at once while in the
 * foreground. In the background it sets a pending flag instead, and the next return-to-front event
 * shows the toast.
 */
package com.tencent.liteav.play.superplayer.playerview;

import android.util.SparseArray;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.eventbus.event.LifeCycleEvent;
import com.qq.ac.android.eventbus.event.LifecycleEventStatus;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.NetWorkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PlayerVoiceTipHelper {

    private static boolean mHasShownNetTip;
    private static boolean mIsForeGround = true;
    private static boolean mShowTipWhenResume;
    private static final SparseArray<Boolean> mSceneVoice;

    public static final PlayerVoiceTipHelper INSTANCE = new PlayerVoiceTipHelper();

    static {
        // INSTANCE is initialized by its field declaration, which comes before this block, so the
        // object registered here is never null.
        EventBus.getDefault().register(INSTANCE);
        mSceneVoice = new SparseArray<>();
    }
    //首页
    public static final int SCENE_HOME = 1;
    //漫评
    public static final int SCENE_COMMUNITY = 2;
    //漫画预览
    public static final int SCENE_COMIC_PREVIEW = 3;

    private PlayerVoiceTipHelper() {

    }

    private void showTip() {
        // mHasShownNetTip is never reset, so later calls do nothing once the toast has appeared.
        if (!mHasShownNetTip) {
            ToastHelper.showCurrentBottomToast(
                    ComicApplication.getInstance().getString(R.string.play_with_mobile_net));
            mHasShownNetTip = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lifecycleEvent(LifeCycleEvent data) {
        // The event carries a plain int, so it is compared against the enum ordinals.
        if (data.getStatus() == LifecycleEventStatus.BACK_TO_FRONT.ordinal()) {
            mIsForeGround = true;
            // The pending flag is cleared before showTip so that the deferred tip fires only once.
            if (mShowTipWhenResume) {
                mShowTipWhenResume = false;
                showTip();
            }
        } else if (data.getStatus() == LifecycleEventStatus.FRONT_TO_BACK.ordinal()) {
            mIsForeGround = false;
        }
    }

    public void checkAndTip() {
        if (!NetWorkManager.getInstance().isWifiConnected()) {
            if (mIsForeGround) {
                showTip();
            } else {
                mShowTipWhenResume = true;
            }
        }
    }

    public void changeMute(int scene, boolean mute) {
        mSceneVoice.put(scene, mute);
    }

    public boolean getMute(int scene) {
        Boolean mute = mSceneVoice.get(scene);
        // A scene that never called changeMute counts as muted.
        return mute == null ? true : mute;
    }
}
