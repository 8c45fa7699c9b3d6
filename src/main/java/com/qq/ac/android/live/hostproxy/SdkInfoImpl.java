/*
 * Answers the live SDK's configuration queries for the host. Most methods return fixed values, and
 * floatWindowPermissionRequestResult ignores its argument. isTestEnv defers to LiveManager, and
 * isFloatWindowShowWhenRoomFinish consults the engine's float-window config and permission
 * services along with a stored flag.
 */
package com.qq.ac.android.live.hostproxy;

import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.LiveSharePreferenceUtil;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface;
import com.tencent.falco.base.libapi.hostproxy.SdkInfoInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;

import kotlin.jvm.internal.Intrinsics;

public final class SdkInfoImpl
  implements SdkInfoInterface
{
  @Override
  public boolean aekitResAsyncLoad()
  {
    return true;
  }
  
  @Override
  public boolean disableExternalMiniCard()
  {
    return true;
  }
  
  @Override
  public void floatWindowPermissionRequestResult(boolean granted) {}
  
  @Override
  public boolean isBackgroundPlay()
  {
    return false;
  }
  
  @Override
  public boolean isFloatWindowEnabled()
  {
    return true;
  }
  
  @Override
  public boolean isFloatWindowShowWhenAppInBackground()
  {
    return false;
  }
  
  @Override
  public boolean isFloatWindowShowWhenRoomFinish()
  {
    // Checks run in order and the first decisive one wins. The enabled-once config flag gives
    // true, a live that is not ready gives false, and a held float-window permission gives true;
    // otherwise the answer is true only while the permission prompt has not been shown. For
    // example, no flag, a ready live, no permission and a prompt already shown gives false.
    BizEngineMgr engineMgr = BizEngineMgr.getInstance();
    Intrinsics.checkNotNullExpressionValue(engineMgr, "BizEngineMgr.getInstance()");
    ServiceBaseInterface configService = engineMgr.getLiveEngine().getService(FloatWindowConfigServiceInterface.class);
    // These Intrinsics checks throw NullPointerException when the engine manager or config service
    // is missing; the permission service lookup below is not checked.
    Intrinsics.checkNotNullExpressionValue(configService, "BizEngineMgr.getInstance…iceInterface::class.java)");
    if (((FloatWindowConfigServiceInterface)configService).getFloatWindowEnabledOnce()) {
      return true;
    }
    if (!LiveManager.INSTANCE.isLiveReady()) {
      return false;
    }
    BizEngineMgr permissionEngineMgr = BizEngineMgr.getInstance();
    Intrinsics.checkNotNullExpressionValue(permissionEngineMgr, "BizEngineMgr.getInstance()");
    if (permissionEngineMgr.getLiveEngine().getService(FloatWindowPermissionInterface.class).hasFWPermission()) {
      return true;
    }
    // XOR with true negates the stored permission-asked flag.
    return LiveSharePreferenceUtil.INSTANCE.isFloatWindowPermissionShowed() ^ true;
  }
  
  @Override
  public boolean isTestEnv()
  {
    return LiveManager.INSTANCE.isTestEnv();
  }
  
  @Override
  public boolean isWebActivityShowFloatWindow()
  {
    return false;
  }
  
  @Override
  public boolean stopPlayingWhenRoomActivityStop()
  {
    return true;
  }
}
