/*
 * Base for the page shown when a live stream ends; subclasses supply the ViewStub id, build the
 * end-page component and report the display. onCreate finds the stub, walks up the view tree to
 * the top_container ancestor and keeps it, then calls initComponent and starts listening for
 * ShowLiveOverEvent. Each event is forwarded to showLiveOver, which is empty here. hideLogicLayer
 * relies on the kept container, and showNotify puts up a one-button dialog.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.OverPageExitEvent;
import com.tencent.ilive.pages.room.events.ShowLiveOverEvent;

/**
 * 直播结束
 */
public abstract class BaseLiveOverModule extends RoomBizModule {

    private ViewGroup vg;
    public boolean mIsShowLiveOver;
    public ShowLiveOverEvent.Source source;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        ViewStub viewStub = (ViewStub) getRootView().findViewById(getViewSlotId());
        // Walks up from the stub's parent until it reaches the ancestor with id top_container;
        // hideLogicLayer later keeps only that view visible.
        vg = (ViewGroup) viewStub.getParent();
        while (vg.getId() != R.id.top_container) {
            vg = (ViewGroup) vg.getParent();
        }
        // Called with the ViewStub itself; the subclass decides whether and how to inflate it.
        initComponent(viewStub);
        initEventListener();
    }

    /**
     * 初始化Event监听器
     */
    private void initEventListener() {
        getEvent().observe(ShowLiveOverEvent.class, new Observer<ShowLiveOverEvent>() {
            @Override
            public void onChanged(@Nullable ShowLiveOverEvent showLiveOverEvent) {
                // Events that arrive once context is null are dropped.
                if (context == null) {
                    return;
                }
                showLiveOver(showLiveOverEvent.notify, showLiveOverEvent.source);
            }
        });
    }

    /**
     * 必须设置组件module的id
     *
     * @return 结束页面组件所在ViewStub的id
     */
    @IdRes
    public abstract int getViewSlotId();

    /**
     * 初始化播放结束页面组件
     *
     * @param inflatedView 组件的插槽视图
     */
    public abstract void initComponent(View inflatedView);

    /**
     * 上报直播结束页面展示
     *
     * @param type 结束页面类型
     */
    public abstract void reportLiveOverShow(int type);

    /**
     * 获取时间字符串
     *
     * @param second 秒数
     * @return 格式化后的时间
     */
    public String getTimeString(int second) {
        // Splits seconds into hours, minutes and seconds. For 3725 that is 1 h 2 m 5 s, formatted
        // as "01:02:05"; 125 gives "02:05" because the hour field is left out when it is zero.
        int hh = second / 3600;
        int mm = (second % 3600) / 60;
        int ss = (second % 3600) % 60;
        String strTime = "";
        if (hh == 0) {
            strTime = String.format("%02d:%02d", mm, ss);
        } else {
            strTime = String.format("%02d:%02d:%02d", hh, mm, ss);
        }
        return strTime;
    }

    /**
     * 展示直播结束页面，由子类实现
     */
    public void showLiveOver(String notify, ShowLiveOverEvent.Source notifySource) {
    }

    /**
     * 隐藏逻辑层内容
     */
    public void hideLogicLayer() {
        // Hides every sibling of top_container under its parent and leaves top_container itself
        // visible.
        ViewGroup viewGroup = (ViewGroup) vg.getParent();
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child != vg) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 结束页面关闭按钮点击处理
     */
    public void onCloseClick() {
        // Closing is only announced as an OverPageExitEvent; this module does not close anything
        // itself.
        getEvent().post(new OverPageExitEvent());
    }

    public void showNotify(String notify) {
        if (TextUtils.isEmpty(notify)) {
            return;
        }

        if (context == null) {
            return;
        }

        try {
            // Assumes context is a FragmentActivity. A failed cast or a failure while showing the
            // dialog is caught below and logged.
            FragmentActivity activity = (FragmentActivity) context;
            DialogUtil
                    .createOneBtnDialog(
                            activity,
                            null,
                            notify,
                            activity.getString(R.string.ilive_ok),
                            new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn button) {
                                    // The single button only dismisses the dialog.
                                    dialog.dismiss();
                                }
                            }
                    ).setRightBtnColor(activity.getResources().getColor(R.color.app_theme_color)).show(activity.getSupportFragmentManager(), "");
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }
}
