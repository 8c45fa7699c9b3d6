/*
 * A home-feed item view with an operation button. OperationBtnClickListener captures the listener,
 * data, action and the view to animate when it is constructed. On click it starts an endless spin
 * on that view for request-type actions, then reports the click with the base view's module id and
 * index.
 */
package com.qq.ac.android.view.dynamicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.uistandard.custom.HomeItemBaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public class HomeItemOperationView extends HomeItemBaseView<DynamicViewData, HomeItemOperationView.OnClickListener> {

    public HomeItemOperationView(@NotNull Context context) {
        super(context);
    }

    public HomeItemOperationView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public interface OnClickListener {
        public abstract void onOperationClick(@Nullable DynamicViewData data, @Nullable ViewAction action, @NotNull String moduleId, int moduleIdx);
    }

    public final class OperationBtnClickListener implements View.OnClickListener {

        public HomeItemOperationView.OnClickListener listener;
        public DynamicViewData data;
        public ViewAction action;
        public View view;

        public OperationBtnClickListener(@Nullable HomeItemOperationView.OnClickListener listener,
                                        @Nullable DynamicViewData data, @Nullable ViewAction action, @Nullable View view) {
            this.listener = listener;
            this.data = data;
            this.action = action;
            this.view = view;
        }

        @Override
        public void onClick(@NotNull View v) {
            // A click without an action does nothing at all, not even the callback.
            if (action != null) {
                // Only actions whose name contains "request:" spin the view; the callback below
                // runs for every non-null action either way.
                if (action != null && action.getName() != null
                        && action.getName().contains("request:")) {
                    startRotateAnimation(view);
                }
                // 调用定好位置的 点击回调
                if (listener != null) {
                    listener.onOperationClick(data, action, getModuleId(), getModuleIndex());
                }
            }
        }
    }

    /**
     * Skipped when the network is down or there is no view. Otherwise the view spins a full turn
     * about its own centre (pivot type 1 is relative to self, at 0.5, 0.5) every 500 ms at
     * constant speed. It repeats until the animation is cleared on the view.
     */
    public final void startRotateAnimation(View view) {
        // 开始刷新动画
        if (NetWorkManager.getInstance().isNetworkAvailable() && view != null) {
            RotateAnimation ra = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            ra.setInterpolator(new LinearInterpolator());
            ra.setRepeatCount(Animation.INFINITE);
            ra.setFillAfter(true);
            ra.setDuration(500L);

            // 设置动画变换
            view.startAnimation(ra);
        }
    }
}
