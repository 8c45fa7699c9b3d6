/*
 * A stateless class with no fields. The handlers ignore every activity, context and uid they
 * receive, so each call behaves the same for any argument and never calls back into the live SDK.
 */
package com.qq.ac.android.live.hostproxy;

import android.app.Activity;
import android.content.Context;

import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;

/**
 * Every callback does nothing, and the boolean ones always return false whatever the argument.
 */
public final class NoOpClickEventImpl
  implements ClickEventInterface
{
  @Override
  public void onClickCancelAuthFloatPermission() {}
  
  @Override
  public void onClickLiveOverClose(Activity activity) {}
  
  @Override
  public boolean onClickMiniCardAvatar(long uid)
  {
    return false;
  }
  
  @Override
  public boolean onClickRoomAudienceList(Context context)
  {
    return false;
  }
  
  @Override
  public boolean onLivePrepareBackPressed(Activity activity)
  {
    return false;
  }
}
