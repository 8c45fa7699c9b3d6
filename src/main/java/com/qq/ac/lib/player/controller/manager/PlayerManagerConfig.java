/*
 * Holds a lazily created singleton that sets up the SuperPlayer SDK. init installs a log bridge to
 * LogUtils, initialises the SDK with a player root under external storage, and registers platform
 * info built from the package name. The same platform number goes to both SDK calls.
 */
package com.qq.ac.lib.player.controller.manager;

import android.app.Application;
import android.os.Environment;

import com.qq.ac.lib.player.controller.util.LogUtils;
import com.tencent.superplayer.api.SuperPlayerSDKMgr;
import com.tencent.superplayer.api.TVideoPlatformInfo;

/**
 * 播放器管理器配置
 */
public class PlayerManagerConfig {


  /** 是否完成初始化 */
  public boolean initialized = false;



  /**
   * 单例模块持有者
   */
  public static final class SingleTone {
    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * guarantees the instance is created once.
     */
    public static final PlayerManagerConfig INSTANCE = new PlayerManagerConfig();
  }

  /**
   * 获取当前单例
   */
  public static PlayerManagerConfig getInstance() {
    return SingleTone.INSTANCE;
  }

  /**
   * 私有构造方法
   */
  private PlayerManagerConfig() {

  }

  public void init(Application context, boolean isEnableLog) {
    // The flag is set before the SDK calls, so a second call returns early even if the first one
    // threw partway.
    if (initialized) return;
    initialized = true;
    // 设置日志
    setLogEnabled(isEnableLog);
    // 初始化播放sdk
    SuperPlayerSDKMgr.initSDK(
            context,
            510303,
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/player_root",
            null);
    // 注册视频平台信息
    SuperPlayerSDKMgr.registerTVideoPlatformInfo(
            new TVideoPlatformInfo.Builder()
                    .pkgName(context.getPackageName())
                    .platform(510303)
                    .sdtfrom("5197")
                    .appKey("YOUR_APP_KEY")
                    .build());
  }

  public final void setLogEnabled(boolean isEnableLog) {
    // The listener captures isEnableLog when it is created; when that is false every level drops
    // the message, and each method returns 0 either way.
    SuperPlayerSDKMgr.setOnLogListener(new SuperPlayerSDKMgr.ILogListener() {
      @Override
      public int d(String tag, String msg) {
        if (isEnableLog) {
          // Messages are logged under this class's tag with the SDK tag as prefix, so tag Net and
          // msg open become Net:open.
          LogUtils.debug("PlayerManagerConfig", tag + ":" + msg);
        }
        return 0;

      }

      @Override
      public int i(String tag, String msg) {
        if (isEnableLog) {
          LogUtils.info("PlayerManagerConfig", tag + ":" + msg);
        }
        return 0;
      }

      @Override
      public int w(String tag, String msg) {
        if (isEnableLog) {
          LogUtils.warn("PlayerManagerConfig", tag + ":" + msg);
        }
        return 0;
      }

      @Override
      public int e(String tag, String msg) {
        if (isEnableLog) {
          LogUtils.error("PlayerManagerConfig", tag + ":" + msg);
        }
        return 0;
      }

      @Override
      public int v(String tag, String msg) {
        if (isEnableLog) {
          LogUtils.verbose("PlayerManagerConfig", tag + ":" + msg);
        }
        return 0;
      }


    });

  }
}
