/*
 * Keeps the landscape player immersive and toggles the bottom control bar (R.id.land_bottom_view).
 * The bar toggles on a touch-down on the player or when the system bars reappear, and a delayed
 * runnable on the decor view hides it 5 seconds after each show. The flags mNeedActive,
 * mSystemBussnis and needHide are shared by the event observers, the system UI listener and that
 * runnable. Observers and the listener are attached in onCreate and on switching to landscape, and
 * detached on switching to portrait. turnToPortrait shows the system bars again, cancels the timer
 * and requests portrait orientation.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.TurnToPortraitEvent;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.PlayerTouchEvent;

/**
 * 横屏幕全屏模块
 * <p>
 * 约定：
 * I. 控制UI全屏和非全屏切换
 * II. 横屏需要对屏幕点击做响应
 */
public class LandscapeModule extends RoomBizModule {
    /**
     * Used when leaving landscape: the bars are shown, but the layout flags stay set so content
     * keeps laying out under the bars as it does when they are hidden.
     */
    private static final int SYSTEM_UI_VISIBILITY_SHOW = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    /**
     * Adds FULLSCREEN and HIDE_NAVIGATION to the shown set, and with IMMERSIVE_STICKY a swipe
     * reveals the bars only briefly. Both showing and hiding the control bar apply this set, so
     * the bars stay hidden while in landscape.
     */
    private static final int SYSTEM_UI_VISIBILITY_HIDE =  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * Delay in milliseconds passed to postDelayed for the auto-hide runnable.
     */
    private static final int AUTO_HIDE_WIDGET_TIME = 5000;

    public Activity mActivity;
    public View mDecorView = null;
    public View mLandscapeBizView = null;

    /**
     * Becomes false after a touch-down toggles the bar, and while it is false the system UI
     * listener ignores changes; hideLandscapeWidget sets it back to true.
     */
    private boolean mNeedActive = true;
    // 为true时忽略下一次系统UI可见性变化
    private boolean mSystemBussnis = false;
    /**
     * True while an auto-hide is pending. Hide and turnToPortrait clear it, so a runnable that was
     * already posted does nothing when it fires.
     */
    private boolean needHide = false;

    private Runnable autoHideWidgetRunnable = new Runnable() {
        @Override
        public void run() {
            if (needHide){
                hideLandscapeWidget();
            }
        }
    };//看直播一段时间后自动隐藏横屏界面

    private Observer<PlayerTouchEvent> playerTouchEvent = new Observer<PlayerTouchEvent>() {
        @Override
        public void onChanged(@Nullable PlayerTouchEvent playerTouchEvent) {
            if (playerTouchEvent == null) {
                return;
            }
            // Only ACTION_DOWN toggles, so one tap toggles once instead of also on its move and up
            // events.
            if (playerTouchEvent.motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                return;
            }
            // Stops the system UI listener from toggling the bar again for the same tap until the
            // bar is hidden.
            mNeedActive = false;
            switchLandscapeWidget();
        }
    };

    // 退出全屏界面
    private Observer<TurnToPortraitEvent> turnToPortraitEvent = new Observer<TurnToPortraitEvent>() {

        @Override
        public void onChanged(@Nullable TurnToPortraitEvent portraitEvent) {
            turnToPortrait();
        }
    };

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The context must be an Activity or this cast throws; orientation and soft input mode are
        // set on it later.
        mActivity = (Activity) context;
        mDecorView = mActivity.getWindow().getDecorView();
        mLandscapeBizView = getRootView().findViewById(R.id.land_bottom_view);
        // Entering the module shows the bar, hides the system bars and starts the 5 second
        // auto-hide timer.
        showLandscapeWidget();
        if (mDecorView != null) {
            mDecorView.setOnSystemUiVisibilityChangeListener(mSystemVisibilityChangeListener);
        }
        getEvent().observe(PlayerTouchEvent.class, playerTouchEvent);
        getEvent().observe(TurnToPortraitEvent.class, turnToPortraitEvent);
    }

    @Override
    public void onPlayOver() {
        turnToPortrait();
        super.onPlayOver();
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        super.onActivityPause(owner);
        // 忽略暂停后到来的下一次系统UI可见性变化
        mSystemBussnis = true;
    }

    @Override
    public void onActivityStop(LifecycleOwner owner) {
        super.onActivityStop(owner);
    }

    @Override
    public void onDestroy() {
        // Requests portrait with the system bars shown on teardown, so the activity is not left in
        // the landscape state this module set up.
        turnToPortrait();
        super.onDestroy();
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        if (isLandscape) {
            if (mDecorView != null) {
                mDecorView.setOnSystemUiVisibilityChangeListener(mSystemVisibilityChangeListener);
            } // 监听系统UI可见性变化
            showLandscapeWidget(); // 设置为横屏时，显示底部操作条

            // Removing before observing keeps each observer registered once, even when landscape
            // is entered repeatedly.
            getEvent().removeObserver(PlayerTouchEvent.class, playerTouchEvent);
            getEvent().removeObserver(TurnToPortraitEvent.class, turnToPortraitEvent);
            getEvent().observe(PlayerTouchEvent.class, playerTouchEvent);
            getEvent().observe(TurnToPortraitEvent.class, turnToPortraitEvent);

        } else {
            if (mDecorView != null) {
                // In portrait, changes to the system bars no longer toggle the landscape bar.
                mDecorView.setOnSystemUiVisibilityChangeListener(null);
            } // 取消监听系统UI可见性变化
            hideLandscapeWidget(); // 切小屏时，隐藏标题栏和底部操作条

            getEvent().removeObserver(PlayerTouchEvent.class, playerTouchEvent);
            getEvent().removeObserver(TurnToPortraitEvent.class, turnToPortraitEvent);
        }
    }

    // 退出横屏界面
    @SuppressLint("SourceLockedOrientationActivity")
    public void turnToPortrait() {
        showStatusAndNavigationBar(); // 设置为竖屏时，显示系统状态栏和导航栏
        if (mDecorView != null) {
            mDecorView.removeCallbacks(autoHideWidgetRunnable);
            needHide = false;
        }
        // This is the same room-state flag that SwitchScreenModule sets before it requests
        // landscape; here it is raised before requesting portrait.
        roomBizContext.getRoomState().isSwitchRoom = true;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Restores resize behaviour for the soft keyboard in portrait.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private boolean hasNavigationBar(){
        if(mActivity == null || ViewConfiguration.get(mActivity) == null) {
            return true;
        }
        boolean hasPermanentMenuKey = ViewConfiguration.get(mActivity).hasPermanentMenuKey();
        boolean deviceHasKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !(hasPermanentMenuKey || deviceHasKey);
    }


    // 隐藏系统状态栏和系统导航栏
    private void hideStatusAndNavigationBar() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        if(mDecorView != null) {
            mDecorView.setSystemUiVisibility(SYSTEM_UI_VISIBILITY_HIDE);
        }
    }

    // 显示系统状态栏和系统导航栏
    private void showStatusAndNavigationBar() {
        if(mDecorView != null) {
            mDecorView.setSystemUiVisibility(SYSTEM_UI_VISIBILITY_SHOW);
        }
    }

    // 关注全局系统的UI变化
    public View.OnSystemUiVisibilityChangeListener mSystemVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Consumes the one-shot flag set in onActivityPause, whatever the visibility value is.
            if (mSystemBussnis) {
                mSystemBussnis = false;
                return;
            }
            if (!mNeedActive) {
                return;
            }
            // Zero means none of the hide flags are set, so the system bars were revealed; the
            // control bar is then toggled.
            if (visibility == 0) {
                // 系统显示状态条
                switchLandscapeWidget();
            }
        }
    };



    // 切换显示/隐藏底部用户操作栏
    private void switchLandscapeWidget() {
        // Both branches end with the system bars hidden, because show and hide each call
        // hideStatusAndNavigationBar.
        if (mLandscapeBizView.getVisibility() == View.VISIBLE) {
            hideLandscapeWidget();
        } else {
            showLandscapeWidget();
        }
    }

    // 显示底部用户操作栏
    public void showLandscapeWidget() {
        hideStatusAndNavigationBar();
        mLandscapeBizView.setVisibility(View.VISIBLE);
        if (mDecorView != null) {
            // Removing first leaves at most one runnable pending, so each show restarts the
            // countdown. For example, a second show at 3 s moves the hide from 5 s to 8 s.
            mDecorView.removeCallbacks(autoHideWidgetRunnable);
            mDecorView.postDelayed(autoHideWidgetRunnable, AUTO_HIDE_WIDGET_TIME);
            needHide = true;
        }
    }

    // 隐藏底部用户操作栏
    public void hideLandscapeWidget() {
        hideStatusAndNavigationBar();
        // Re-enables the system UI listener, so revealing the bars can show the control bar again.
        mNeedActive = true;
        mLandscapeBizView.setVisibility(View.GONE);
        needHide = false;
    }
}
