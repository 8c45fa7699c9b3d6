/*
 * Receives live SDK callbacks for the host, and most of them only log a tag or do nothing. Four
 * have effects. onBackPressed may post a RoomCloseStayEvent based on the current room's video
 * status, and onChargeJump shows a recharge dialog on the top activity. onEnterRoomSuccess
 * refreshes the balance and posts an EnterRoomEvent, and onStartEnterRoom tears down the current
 * live through LiveManager. The ServiceAccessor passed in by HostProxyServiceImpl is shared by the
 * recharge and balance paths.
 */
package com.qq.ac.android.live.hostproxy;

import android.app.Activity;
import android.util.Log;

import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.LiveSharePreferenceUtil;
import com.qq.ac.android.live.eventbus.EnterRoomEvent;
import com.qq.ac.android.live.eventbus.RoomCloseStayEvent;
import com.qq.ac.android.live.gift.BalanceHelper;
import com.qq.ac.android.live.gift.ReChargeDialog;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.hostproxy.HostChargeCallback;
import com.tencent.falco.base.libapi.hostproxy.SdkEventInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveVideoStatus;
import com.tencent.ilivesdk.roomservice_interface.model.LiveWatchMediaInfo;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class SdkEventImpl
  implements SdkEventInterface
{
  /**
   * Created on the first charge jump and reused afterwards; nothing here clears it.
   */
  public ReChargeDialog rechargeDialog;
  public final ServiceAccessor serviceAccessor;
  
  static
  {
    new Companion(null);
  }
  
  public SdkEventImpl(ServiceAccessor serviceAccessor)
  {
    this.serviceAccessor = serviceAccessor;
  }
  
  @Override
  public boolean onBackPressed()
  {
    BizEngineMgr engineMgr = BizEngineMgr.getInstance();
    // Throws NullPointerException with this text if the engine manager or user engine is missing;
    // getCurrentRoomEngine() itself is not checked.
    Intrinsics.checkNotNullExpressionValue(engineMgr, "BizEngineMgr.getInstance()");
    UserEngine userEngine = engineMgr.getUserEngine();
    Intrinsics.checkNotNullExpressionValue(userEngine, "BizEngineMgr.getInstance().userEngine");
    RoomServiceInterface roomService = userEngine.getCurrentRoomEngine().getService(RoomServiceInterface.class);
    LiveInfo liveInfo;
    LiveWatchMediaInfo watchMediaInfo;
    LiveVideoStatus videoStatus;
    // If the room service, live info or watch media info is missing, videoStatus ends up null.
    // Null matches neither Stop nor Unknown, so the stay-prompt path below is taken as if video
    // were playing.
    if ((roomService != null) && ((liveInfo = roomService.getLiveInfo()) != null)
        && ((watchMediaInfo = liveInfo.watchMediaInfo) != null)) {
      videoStatus = watchMediaInfo.mVideoStatus;
    } else {
      videoStatus = null;
    }
    // While a video is still playing, ask the user to stay before leaving the room
    if ((videoStatus != LiveVideoStatus.Stop) && (videoStatus != LiveVideoStatus.Unknown))
    {
      // Returns true only after a RoomCloseStayEvent is built and passed on. Once
      // isCloseRoomStayShowed reports true, the method returns false and the prompt is not raised
      // again.
      if (LiveSharePreferenceUtil.INSTANCE.isCloseRoomStayShowed()) {
        return false;
      }
      EventBus.getDefault().post(new RoomCloseStayEvent());
      return true;
    }
    return false;
  }
  
  @Override
  public void onChargeJump(HostChargeCallback callback)
  {
    Log.d("SdkEventImpl", "onChargeJump");
    // Each jump replaces the stored callback, so only the most recent caller's callback stays
    // attached to the shared dialog.
    ReChargeDialog dialog = this.rechargeDialog;
    if (dialog == null) {
      this.rechargeDialog = new ReChargeDialog(callback);
    } else if (dialog != null) {
      dialog.setCallback(callback);
    }
    ReChargeDialog currentDialog = this.rechargeDialog;
    if (currentDialog != null) {
      // Marks the insufficient-balance state on every jump, including when the dialog is reused.
      currentDialog.setInsufficientBalance(true);
    }
    ServiceAccessor accessor = this.serviceAccessor;
    ActivityLifeService activityLifeService;
    Activity topActivity;
    // topActivity stays null when there is no accessor or no ActivityLifeService, and showSafely
    // is still called with that null.
    if ((accessor != null) && ((activityLifeService = accessor.getService(ActivityLifeService.class)) != null)) {
      topActivity = activityLifeService.getTopActivity();
    } else {
      topActivity = null;
    }
    ReChargeDialog dialogToShow = this.rechargeDialog;
    if (dialogToShow != null) {
      dialogToShow.showSafely(topActivity);
    }
  }
  
  @Override
  public void onCoreUILoaded() {}
  
  @Override
  public void onCreateRoom()
  {
    Log.d("SdkEventImpl", "onCreateRoom");
  }
  
  @Override
  public void onDestroyRoom()
  {
    Log.d("SdkEventImpl", "onDestroyRoom");
  }
  
  @Override
  public void onEnterRoomFail(long roomId, int errorCode, boolean isFloatWindow, boolean isSwitchRoom, String errorMsg, HashMap<String, Object> map)
  {
    // Failure only logs; it triggers no balance query and posts no event.
    Log.d("SdkEventImpl", "onEnterRoomFailed");
  }
  
  @Override
  public void onEnterRoomSuccess(long roomId, boolean isFloatWindow, boolean isSwitchRoom, String source, HashMap<String, Object> map)
  {
    Log.d("SdkEventImpl", "onEnterRoomSuccess");
    // Each successful entry refreshes the balance through the shared accessor and then announces
    // the room id on the event bus.
    BalanceHelper.INSTANCE.queryBalance(this.serviceAccessor);
    EventBus.getDefault().post(new EnterRoomEvent(roomId));
  }
  
  @Override
  public void onExitLive()
  {
    Log.d("SdkEventImpl", "onExitLive");
  }
  
  @Override
  public void onExitRoom()
  {
    Log.d("SdkEventImpl", "onExitRoom");
  }
  
  @Override
  public void onFirstFrame(boolean isFloatWindow, String source, HashMap<String, Object> map) {}
  
  @Override
  public void onLoginFail(String source, int errorCode, String errorMsg, HashMap<String, Object> map) {}
  
  @Override
  public void onLoginSuccess(long uid, String source, String extra, HashMap<String, Object> map) {}
  
  @Override
  public void onPlayError(boolean isFloatWindow, int errorCode, String errorMsg, HashMap<String, Object> map) {}
  
  @Override
  public void onStartEnterRoom(long roomId, boolean isFloatWindow, boolean isSwitchRoom, String source, HashMap<String, Object> map)
  {
    Log.d("SdkEventImpl", "onStartEnterRoom");
    // The previous live is destroyed at the start of every room entry, before success or failure
    // is known.
    LiveManager.INSTANCE.destroyLive();
  }
  
  @Override
  public void onStartLive()
  {
    Log.d("SdkEventImpl", "onStartLive");
  }
  
  @Override
  public void onStartLogin(String source, String extra, HashMap<String, Object> map) {}
  
  @Override
  public void onTransferWebViewAction(String action, Runnable runnable, Map<String, String> map)
  {
    Log.d("SdkEventImpl", "onTransferWebViewAction");
  }
  
  @Override
  public void overridePendingTransition(Activity activity) {}
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
