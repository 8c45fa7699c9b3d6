/*
 * Defines the contract every dynamic view follows: implementers must supply setData and getData,
 * and the other methods default to static helpers in DefaultImpls. Those helpers give fixed layout
 * params for shown and collapsed items, an on-screen check, a fresh empty child list, and no-op
 * hooks for the host view, title and teardown. Companion turns a ViewAction into a ViewJumpAction
 * for navigation.
 */
package com.qq.ac.android.view.dynamicview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * 动态VIEW对应的接口
 */
public interface DynamicViewBase {

    public static final class DefaultImpls {
        /**
         * True when any part of the view is currently visible in a window; the visible rectangle
         * itself is discarded, so only the yes/no result matters.
         */
        public static boolean isVisibleOnScreen(DynamicViewBase $this, View view) {
            Rect globalPosition = new Rect();
            return view.getGlobalVisibleRect(globalPosition);
        }

        // 获取一个默认的正常的布局属性
        public static RecyclerView.LayoutParams getNormalLayoutParams(@NotNull DynamicViewBase $this) {
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return layoutParams;
        }

        // 获取一个默认的隐藏的布局属性
        public static RecyclerView.LayoutParams getGoneLayoutParams(@NotNull DynamicViewBase $this) {
            // Starts from the normal wrap_content params and zeroes both sizes, so a collapsed
            // item takes 0x0 in the list.
            RecyclerView.LayoutParams layoutParams = getNormalLayoutParams($this);
            layoutParams.height = 0;
            layoutParams.width = 0;
            return layoutParams;
        }

        // 用于设置容器的属性
        public static void setIView(@NotNull DynamicViewBase $this, @NotNull IView iView) {

        }

        public static void onDestroyView(@NotNull DynamicViewBase $this) {

        }

        // 设置父View的Title
        public static void setBarTitle(@NotNull DynamicViewBase $this, int type) {

        }

        /**
         * A new empty list on each call, so a caller can add to it without affecting anyone else.
         */
        public static java.util.ArrayList<DySubViewActionBase> getVisiableChildList(@NotNull DynamicViewBase $this) {
            java.util.ArrayList<DySubViewActionBase> arrayList = new java.util.ArrayList<DySubViewActionBase>();
            return arrayList;
        }
    }

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        /**
         * Accepts a null action, and the result then carries a null name and null params. A
         * missing receiver becomes an empty string rather than null.
         */
        public final ViewJumpAction toViewJumpAction(ViewAction viewAction) {
            String action = viewAction != null ? viewAction.getName() : null;
            ActionParams actionParams = viewAction != null ? viewAction.getParams() : null;
            String receiver = viewAction != null ? viewAction.getReceiver() : null;
            return new ViewJumpAction(action, actionParams, null, receiver != null ? receiver : "");
        }
    }

    public static final Companion INSTANCE = Companion.INSTANCE;

    /**
     * Static shortcut to the same conversion on the shared Companion instance.
     */
    static ViewJumpAction toViewJumpAction(ViewAction viewAction) {
        return Companion.INSTANCE.toViewJumpAction(viewAction);
    }

    default boolean isVisibleOnScreen(View view) {
        return DefaultImpls.isVisibleOnScreen(this, view);
    }

    default RecyclerView.LayoutParams getNormalLayoutParams() {
        return DefaultImpls.getNormalLayoutParams(this);
    }

    default RecyclerView.LayoutParams getGoneLayoutParams() {
        return DefaultImpls.getGoneLayoutParams(this);
    }

    default void setBarTitle(int type) {
        DefaultImpls.setBarTitle(this, type);
    }

    default void onDestroyView() {
        DefaultImpls.onDestroyView(this);
    }

    /**
     * setData and getData have no default, so each implementer must supply them.
     */
    public void setData(@NotNull DynamicViewData dynamicViewData);

    public DynamicViewData getData();

    default void setIView(@NotNull IView iView) {
        DefaultImpls.setIView(this, iView);
    }

    @NotNull
    default ArrayList<DySubViewActionBase> getVisiableChildList() {
        return DefaultImpls.getVisiableChildList(this);
    }
}
