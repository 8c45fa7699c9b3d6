/*
 * Supplies the live SDK with the host's helper objects. The constructor builds one SdkInfoImpl,
 * one SdkEventImpl sharing the given ServiceAccessor and one NoOpClickEventImpl, and the matching
 * getters return those same instances on every call. The anchor-tag, auth, app-resource, login and
 * report getters return null, while the lifecycle hooks and clearEventOutput do nothing.
 */
package com.qq.ac.android.live.hostproxy;

import android.content.Context;
import android.util.SparseArray;

import com.tencent.falco.base.libapi.hostproxy.AnchorTagInterface;
import com.tencent.falco.base.libapi.hostproxy.AuthInterface;
import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostAppResInterface;
import com.tencent.falco.base.libapi.hostproxy.HostLoginInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.hostproxy.HostReportInterface;
import com.tencent.falco.base.libapi.hostproxy.SdkEventInterface;
import com.tencent.falco.base.libapi.hostproxy.SdkInfoInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import java.util.HashMap;

public final class HostProxyServiceImpl
  implements HostProxyInterface
{
  public final NoOpClickEventImpl clickEventCallback;
  /**
   * Kept here and also handed to SdkEventImpl, which uses it for service lookups and balance
   * queries.
   */
  public final ServiceAccessor serviceAccessor;
  public final SdkEventImpl sdkEvent;
  public final SdkInfoImpl sdkInfo;
  
  public HostProxyServiceImpl(ServiceAccessor serviceAccessor)
  {
    this.serviceAccessor = serviceAccessor;
    this.sdkInfo = new SdkInfoImpl();
    this.sdkEvent = new SdkEventImpl(serviceAccessor);
    this.clickEventCallback = new NoOpClickEventImpl();
  }
  
  @Override
  public AnchorTagInterface getAnchorTagInterface()
  {
    return null;
  }
  
  @Override
  public SparseArray<String> getBizCommitData(HostProxyInterface.BizCommitScene scene)
  {
    // Fills a fresh array on each call. ENTER_ROOM, and any scene other than EXIT_ROOM or CHAT,
    // get an empty array; EXIT_ROOM gets keys 2 and 22, and CHAT gets keys 3 and 33, each with
    // fixed string values.
    SparseArray<String> array = new SparseArray<>();
    if (HostProxyInterface.BizCommitScene.ENTER_ROOM != scene)
    {
      if (HostProxyInterface.BizCommitScene.EXIT_ROOM == scene)
      {
        array.put(2, "enterRoom");
        array.put(22, "2222222");
      }
      else if (HostProxyInterface.BizCommitScene.CHAT == scene)
      {
        array.put(3, "enterRoom");
        array.put(33, "333333");
      }
    }
    return array;
  }
  
  @Override
  public AuthInterface getAuthInterface()
  {
    return null;
  }
  
  @Override
  public ClickEventInterface getClickEventInterface()
  {
    return this.clickEventCallback;
  }
  
  @Override
  public HostAppResInterface getHostAppResInterface()
  {
    return null;
  }
  
  @Override
  public HostLoginInterface getLoginInterface()
  {
    return null;
  }
  
  @Override
  public HostReportInterface getReportInterface()
  {
    return null;
  }
  
  @Override
  public SdkEventInterface getSdkEventInterface()
  {
    return this.sdkEvent;
  }
  
  @Override
  public SdkInfoInterface getSdkInfoInterface()
  {
    return this.sdkInfo;
  }
  
  @Override
  public HashMap<String, Object> getSwitchRoomSessions(long roomId, String source, HashMap<String, Object> map)
  {
    // Ignores its arguments and returns a new empty map each time.
    return new HashMap<>();
  }
  
  @Override
  public void clearEventOutput() {}
  
  @Override
  public String isUserHostBeacon()
  {
    // Returns the same constant regardless of the current user.
    return "1";
  }
  
  @Override
  public void onCreate(Context context) {}
  
  @Override
  public void onDestroy() {}
}
