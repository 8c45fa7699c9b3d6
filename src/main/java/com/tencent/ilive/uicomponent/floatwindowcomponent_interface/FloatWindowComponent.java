/*
 * Declares the floating window contract: a host initializes it with a Context, then drives show
 * and dismiss with integer type codes, and can ask whether show was requested, whether the window
 * is actually showing, drag state and a show time.
 */
package com.tencent.ilive.uicomponent.floatwindowcomponent_interface;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.ilive.uicomponent.UIOuter;

public interface FloatWindowComponent extends UIOuter {

  /**
   * 显示浮窗
   */
  void show(int showType);

  /**
   * 关闭浮窗
   */
  void dismiss(int dismissType);

  /**
   * 初始化浮窗
   */
  void init(@NonNull Context context);

  /**
   * 判断是否调用过show方法，与浮窗是否真正显示出来无关
   */
  boolean isCalledShow();

  /**
   * 判断浮窗是否显示出来
   */
  boolean isReallyShow();

  /**
   * 设置浮窗处理回调
   */
  void setHandleCallback(@NonNull FloatWindowHandleCallback callback);

  /**
   * 返回本次拖拽是否结束
   */
  boolean isDragEnd();

  long getShowTime();
}
