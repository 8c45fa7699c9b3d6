/*
 * Shifts the room's root view up by the soft keyboard's height whenever a global layout pass shows
 * the keyboard is open. onCreate registers the module on the Activity's decor view, and onDestroy
 * unregisters it. While the keyboard is up, the room pager is kept from scrolling.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

/**
 * 监听软键盘的弹出
 */
public class SoftKeyBoardAdjustModule extends RoomBizModule implements ViewTreeObserver.OnGlobalLayoutListener{

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        if (rootView != null && rootView.getContext() instanceof Activity) {
            // The decor view is kept so onDestroy can remove this same listener; it stays null
            // when the root view's context is not an Activity.
            decorView = ((Activity) rootView.getContext()).getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public View decorView;

    @Override
    public void onGlobalLayout() {
        // Stays 0 when the keyboard is hidden, which resets the translation to 0 and lets the
        // pager scroll again.
        int heightDifference = 0;

        //判断软键盘是否弹出
        if (rootView != null && rootView.getContext() instanceof Activity) {
            Activity activity = (Activity) rootView.getContext();
            if (KeyboardUtil.isKeyboardShown(activity)) {
                View decor = activity.getWindow().getDecorView();
                Rect displayFrame = new Rect();
                decor.getWindowVisibleDisplayFrame(displayFrame);
                int navBarHeight = UIUtil.getNavigationBarHeight(activity);
                if (UIUtil.isNavigationBarVisible(activity.getWindow())) {
                    // Example with the navigation bar visible: decor height 2340, visible frame
                    // bottom 1500 and bar height 120 give 720, and after subtracting 10 the result
                    // is 710.
                    heightDifference = decor.getHeight() - displayFrame.bottom - navBarHeight;
                } else {
                    heightDifference = decor.getHeight() - displayFrame.bottom;
                }
                heightDifference -= 10;
            }

            // The view and the pager are touched only when the offset changes, so repeated layout
            // passes with the same keyboard height do nothing.
            if (rootView.getTranslationY() != -heightDifference) {
                rootView.setTranslationY(-heightDifference);
                //键盘弹出时禁止房间滑动
                if(getAudienceRoomPager() != null) {
                    // Scrolling is forbidden only while the offset is above 10 pixels; for the
                    // example above, 710 forbids it.
                    getAudienceRoomPager().setScrollForbidden(heightDifference > 10);
                }
            }
        }
    }
}
